/*
 * Command that asks the server to create or find the SDK user for a Google account, sending the
 * Google account id as googleId and parsing the reply as a CreateGoogleUserResponse.
 */
package com.selterix.sdk.arcane.mobblokit.service;

import com.google.gson.JsonObject;

//================================================================================================
public class CreateGoogleUserCommand extends CreateUserCommand
{
	//------------------------------------------------------------------------------------------------
	private String m_sUserId = null;

	public CreateGoogleUserCommand()
	{
		// CreateGoogleUser becomes the cmd value in the request body.
		super("CreateGoogleUser");
	}

	@Override
	protected Response createResponse()
	{
		return new CreateGoogleUserResponse();
	}

	@Override
	protected JsonObject makeRequestJson()
	{
		JsonObject jeReq = super.makeRequestJson();

		// Set before run(); if it is unset, the field is sent as JSON null.
		jeReq.addProperty("googleId", m_sUserId);

		return jeReq;
	}

	public String getUserId() {return m_sUserId;}
	public void setUserId(String sUserId) {m_sUserId = sUserId;}
	//------------------------------------------------------------------------------------------------
	
}
//================================================================================================

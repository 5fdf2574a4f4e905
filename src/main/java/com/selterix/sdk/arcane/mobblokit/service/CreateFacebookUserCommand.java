/*
 * Command that asks the server to create or find the SDK user for a Facebook account. It adds the
 * Facebook app id and user id to the request built by its superclass chain, and parses the reply
 * as a CreateFacebookUserResponse, from which FacebookSelterix reads the server user id and
 * secret.
 */
package com.selterix.sdk.arcane.mobblokit.service;

import com.google.gson.JsonObject;

//================================================================================================
public class CreateFacebookUserCommand extends CreateUserCommand
{
	//------------------------------------------------------------------------------------------------
	private String m_sAppId = null;
	/**
	 * The Facebook user id, sent as fbId.
	 */
	private String m_sUserId = null;

	//------------------------------------------------------------------------------------------------
	public CreateFacebookUserCommand()
	{
		// CreateFacebookUser becomes the cmd value in the request body.
		super("CreateFacebookUser");
	}

	//------------------------------------------------------------------------------------------------
	@Override
	protected Response createResponse()
	{
		// Command fills this object from the server's reply in onResponse.
		return new CreateFacebookUserResponse();
	}

	//------------------------------------------------------------------------------------------------
	@Override
	protected JsonObject makeRequestJson()
	{
		JsonObject jeReq = super.makeRequestJson();
		
		// Both values must be set before run(), since the body is built when the request is sent;
		// an unset value goes out as JSON null.
		jeReq.addProperty("fbAppId", m_sAppId);
		jeReq.addProperty("fbId", m_sUserId);

		return jeReq;
	}

	//------------------------------------------------------------------------------------------------
	public String getAppId() {return m_sAppId;}
	public void setAppId(String sAppId) {m_sAppId = sAppId;}
	public String getUserId() {return m_sUserId;}
	public void setUserId(String sUserId) {m_sUserId = sUserId;}
	//------------------------------------------------------------------------------------------------
	
}
//================================================================================================

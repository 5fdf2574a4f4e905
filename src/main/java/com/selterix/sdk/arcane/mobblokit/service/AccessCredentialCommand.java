/*
 * Base for API commands that must prove which user is calling: at construction it copies the
 * current Selterix user's id and access secret, and every request body it builds carries both next
 * to the cmd field. Setters can replace the copied values before run() sends the request.
 */
package com.selterix.sdk.arcane.mobblokit.service;

import com.google.gson.JsonObject;
import com.selterix.sdk.arcane.mobblokit.Selterix;
import com.selterix.sdk.arcane.mobblokit.User;

//================================================================================================
public abstract class AccessCredentialCommand extends Command
{
	//------------------------------------------------------------------------------------------------
	private String m_sUserId = null;
	/**
	 * Both stay null when no user is logged in at construction time.
	 */
	private String m_sAccessSecret = null;

	//------------------------------------------------------------------------------------------------
	public AccessCredentialCommand(String sCommand)
	{
		super(sCommand);
		// The credentials are copied once here, so a later login or logout does not change a
		// command that already exists.
		User user = Selterix.getInstance().getCurrentUser();
		if (user != null)
		{
			m_sUserId = user.getUserId();
			m_sAccessSecret = user.getAccessSecret();
		}
	}

	//------------------------------------------------------------------------------------------------
	@Override
	protected JsonObject makeRequestJson()
	{
		// Adds userId and accessSecret to the cmd object from Command; null values are added as
		// JSON null.
		JsonObject jeReq = super.makeRequestJson();
		jeReq.addProperty("userId", m_sUserId);
		jeReq.addProperty("accessSecret", m_sAccessSecret);
		return jeReq;
	}

	//------------------------------------------------------------------------------------------------
	public String getUserId() {return m_sUserId;}
	/**
	 * Must be called before run() to affect the request, because the body is built when the
	 * request is sent.
	 */
	public void setUserId(String sUserId) {m_sUserId = sUserId;}
	public String getAccessSecret() {return m_sAccessSecret;}
	public void setAccessSecret(String sAccessSecret) {m_sAccessSecret = sAccessSecret;}
	//------------------------------------------------------------------------------------------------
	
}
//================================================================================================

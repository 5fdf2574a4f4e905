/*
 * Shared reply for the create-user commands: after the base Response handles the body, it reads
 * the server-issued userId and userSecret, which the Facebook and Google login flows pass to
 * Selterix.loginUser.
 */
package com.selterix.sdk.arcane.mobblokit.service;

import com.selterix.sdk.arcane.mobblokit.GsonUtil;

//================================================================================================
public abstract class CreateUserResponse extends Response
{
	//------------------------------------------------------------------------------------------------
	private String m_sUserId = null;
	/**
	 * Both stay null until handleBody runs.
	 */
	private String m_sUserSecret = null;

	//------------------------------------------------------------------------------------------------
	@Override
	protected void handleBody()
	{
		// The base class handles the body first, which gives it access to the content object in
		// m_jeContent.
		super.handleBody();
		// Field extraction goes through GsonUtil, and the result is kept as the string it returns.
		m_sUserId = GsonUtil.getAsString(m_jeContent, "userId");
		m_sUserSecret = GsonUtil.getAsString(m_jeContent, "userSecret");
	}

	//------------------------------------------------------------------------------------------------
	public String getUserId() {return m_sUserId;}
	public String getUserSecret() {return m_sUserSecret;}
	//------------------------------------------------------------------------------------------------
	
}
//================================================================================================

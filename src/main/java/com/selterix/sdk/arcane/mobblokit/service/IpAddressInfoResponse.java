/*
 * Reply that reads country code, country name and an enabled flag from the server's content
 * object. It also keeps the whole content as JSON text, so callers can pass the raw reply on
 * without parsing it again.
 */
package com.selterix.sdk.arcane.mobblokit.service;

import com.selterix.sdk.arcane.mobblokit.GsonUtil;

//================================================================================================
public class IpAddressInfoResponse extends Response
{
	//------------------------------------------------------------------------------------------------
	public static final int kResult_NoInfo = 101;

	//------------------------------------------------------------------------------------------------
	private String m_sCountryCode = null;
	/**
	 * All values stay at their defaults until handleBody runs.
	 */
	private String m_sCountryName = null;
	/**
	 * A boxed Boolean that starts as false and is replaced by whatever GsonUtil.getAsBoolean
	 * returns.
	 */
	private Boolean m_bEnabled = false;
	private String m_JoResultString = null;

	//------------------------------------------------------------------------------------------------
	public IpAddressInfoResponse()
	{
		super();
	}

	//------------------------------------------------------------------------------------------------
	@Override
	protected void handleBody()
	{
		// Base handling runs first, which gives access to m_jeContent.
		super.handleBody();
		m_sCountryCode = GsonUtil.getAsString(m_jeContent, "countryCode");
		m_sCountryName = GsonUtil.getAsString(m_jeContent, "countryName");
		m_bEnabled =  GsonUtil.getAsBoolean(m_jeContent, "enabled");
		// The complete content object is kept as text, including any fields not read above.
		m_JoResultString = m_jeContent.toString();
	}

	//------------------------------------------------------------------------------------------------
	public String getCountryCode() {return m_sCountryCode;}
	public String getCountryName() {return m_sCountryName;}
	public String getJoResultString() {return m_JoResultString;}
	public Boolean getEnabled() {return m_bEnabled;}

	//------------------------------------------------------------------------------------------------

}
//================================================================================================

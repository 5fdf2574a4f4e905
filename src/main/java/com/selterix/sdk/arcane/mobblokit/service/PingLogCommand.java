/*
 * Command that measures network reachability and reports it: while its request body is being
 * built, it runs the system ping against the configured host and packet count, then sends the
 * summary line as pingData under the PingLog command.
 */
package com.selterix.sdk.arcane.mobblokit.service;

import com.google.gson.JsonObject;
import com.selterix.sdk.arcane.mobblokit.Util;

//================================================================================================
public class PingLogCommand extends Command
{
	//------------------------------------------------------------------------------------------------
	private String m_sUrl = null;
	/**
	 * Passed to ping's -c option; it stays 0 unless setPacketCount is called.
	 */
	private int m_nPacketCount = 0;

	//------------------------------------------------------------------------------------------------
	public PingLogCommand()
	{
		// PingLog becomes the cmd value in the request body.
		super("PingLog");
	}

	//------------------------------------------------------------------------------------------------
	@Override
	protected Response createResponse()
	{
		return new PingLogResponse();
	}

	//------------------------------------------------------------------------------------------------
	@Override
	protected JsonObject makeRequestJson()
	{
		JsonObject jeReq = super.makeRequestJson();

		// Command builds the body when the request is sent, so ping runs then and the request
		// waits until ping finishes; pingData holds "" if ping could not run and null if no
		// summary line was found.
		jeReq.addProperty("pingData", Util.sendPing(m_sUrl, m_nPacketCount));
		return jeReq;
	}

	//------------------------------------------------------------------------------------------------
	public void setUrl(String sUrl) {m_sUrl = sUrl;}
	/**
	 * Both setters must be called before run() to affect the ping.
	 */
	public void setPacketCount(int nPacketCount) {m_nPacketCount = nPacketCount;}
	//------------------------------------------------------------------------------------------------

}
//================================================================================================

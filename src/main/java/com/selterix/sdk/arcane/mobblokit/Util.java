/*
 * Helpers used across the SDK: two turn a Throwable into printable stack-trace text, and one runs
 * the system ping command and returns its summary line. Command uses the trace helper in
 * traceError, and PingLogCommand uses the ping helper while building its request body.
 */
package com.selterix.sdk.arcane.mobblokit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

//================================================================================================
public class Util
{
	/**
	 * Returns null for a null throwable; otherwise returns the text that printStackTrace writes,
	 * captured through a StringWriter.
	 */
	public static String getStackTrace(Throwable throwable)
	{
		if (throwable == null) {return null;}
		StringWriter sw = new StringWriter();
		throwable.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/**
	 * Joins the throwable's trace and, after a newline, its direct cause's trace; deeper causes
	 * get no separate block of their own.
	 */
	public static String toString(Throwable throwable)
	{
		if (throwable == null) {return null;}
		StringBuilder sb = new StringBuilder();
		sb.append(getStackTrace(throwable));
		if (throwable.getCause() != null)
		{
			sb.append('\n');
			sb.append(getStackTrace(throwable.getCause()));
		}
		return sb.toString();
	}

	public static String sendPing(String sUrl, int nPacketCount)
	{
		try
		{
			// Pass the host as a single argument so it cannot inject extra ping options
			Process p = Runtime.getRuntime().exec(new String[] {"ping", "-c", String.valueOf(nPacketCount), String.valueOf(sUrl)});
			BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));

			// Reads ping's stdout line by line and stops at the first non-empty line containing
			// "avg"; if ping ends without one, readLine yields null and that null is returned.
			String inputLineStr = stdInput.readLine();

			// Skip lines until the summary line containing "avg"
			while ((inputLineStr != null) && ((inputLineStr.length() <= 0) || !inputLineStr.contains("avg"))) {
				inputLineStr = stdInput.readLine();
			}
			// The process is destroyed once the summary line is found or output ends.
			p.destroy();
			return inputLineStr;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// Any exception, such as failing to start the process or to read it, is printed and turned
		// into an empty string, so callers get "" on failure and null when no summary line
		// appeared.
		return "";
	}

}
//================================================================================================

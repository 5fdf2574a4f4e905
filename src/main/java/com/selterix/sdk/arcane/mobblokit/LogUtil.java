/*
 * Forwards messages to android.util.Log at five levels (verbose, debug, info, warning and error)
 * under the fixed tag kTag, and returns Log's int result unchanged. Each level also has an
 * overload that logs a Throwable with the message.
 */
package com.selterix.sdk.arcane.mobblokit;

import android.util.Log;

public class LogUtil {
	
	/**
	 * One shared tag lets all of the kit's log output be filtered together in logcat.
	 */
	public static final String kTag = "SelterixKit";

	public static int v(String sMsg) {
		return Log.v(LogUtil.kTag, sMsg);
	}

	public static int v(String sMsg, Throwable tr) {
		return Log.v(LogUtil.kTag, sMsg, tr);
	}

	public static int d(String sMsg) {
		return Log.d(LogUtil.kTag, sMsg);
	}

	public static int d(String sMsg, Throwable tr) {
		return Log.d(LogUtil.kTag, sMsg, tr);
	}

	public static int i(String sMsg) {
		return Log.i(LogUtil.kTag, sMsg);
	}

	public static int i(String sMsg, Throwable tr) {
		return Log.i(LogUtil.kTag, sMsg, tr);
	}

	public static int w(String sMsg) {
		return Log.w(LogUtil.kTag, sMsg);
	}

	public static int w(String sMsg, Throwable tr) {
		return Log.w(LogUtil.kTag, sMsg, tr);
	}

	public static int e(String sMsg) {
		return Log.e(LogUtil.kTag, sMsg);
	}

	public static int e(String sMsg, Throwable tr) {
		return Log.e(LogUtil.kTag, sMsg, tr);
	}

}//class LogUtil

/*
 * Wraps android.util.Log so every message goes out under one fixed tag; each method passes its
 * text, and its throwable if given, straight through and returns the Log call's result.
 */
package norbelor.sdk;

import android.util.Log;

public class LogUtil {

	/**
	 * Tag used by all ten methods; changing it moves every message to a different logcat filter.
	 */
	public static final String kTag = "ARCANE";

	public static int v(String sMsg) {
		return Log.v(kTag,sMsg);
	}

	public static int v (String sMsg, Throwable tr) {
		return Log.v(kTag,sMsg,tr);
	}

	public static int d(String sMsg) {
		return Log.d(kTag,sMsg);
	}

	public static int d (String sMsg, Throwable tr) {
		return Log.d(kTag,sMsg,tr);
	}

	public static int i(String sMsg) {
		return Log.i(kTag,sMsg);
	}

	public static int i (String sMsg, Throwable tr) {
		return Log.i(kTag,sMsg,tr);
	}

	public static int w(String sMsg) {
		return Log.w(kTag,sMsg);
	}

	public static int w (String sMsg, Throwable tr) {
		return Log.w(kTag,sMsg,tr);
	}
	
	public static int e(String sMsg) {
		return Log.e(kTag,sMsg);
	}

	public static int e (String sMsg, Throwable tr) {
		return Log.e(kTag,sMsg,tr);
	}
  
}

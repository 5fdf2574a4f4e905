// Stand-in for Tapjoy's logger (ad service, not rebuilt here): writes to the Android log.
package com.tapjoy;

import android.util.Log;

public class TapjoyLog {
	public static void i(String tag, String message) {
		Log.i(tag, message);
	}
}

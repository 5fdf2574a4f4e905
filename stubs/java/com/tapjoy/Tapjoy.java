// Stand-in for the Tapjoy SDK (ad service, not rebuilt here): connect reports success on the main
// looper; tracking and user level are only logged.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

/**
 * Connect with a listener always reports success on the main looper, and every other call only
 * logs or does nothing, so no real SDK work happens, unlike Tapjoy.
 */
public class Tapjoy {
	static final Handler sMain = new Handler(Looper.getMainLooper());

	public static void loadSharedLibrary() {
	}

	public static void connect(Context context, String sdkKey) {
		TapjoyLog.i("Tapjoy", "connect " + sdkKey);
	}

	public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags, final TJConnectListener listener) {
		TapjoyLog.i("Tapjoy", "connect " + sdkKey + " " + flags);
		sMain.post(new Runnable() {
			public void run() {
				listener.onConnectSuccess();
			}
		});
	}

	public static void setGcmSender(String sender) {
		TapjoyLog.i("Tapjoy", "setGcmSender " + sender);
	}

	public static void setDebugEnabled(boolean enabled) {
	}

	public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
	}

	public static void setTapjoyViewListener(TJViewListener listener) {
	}

	public static void setVideoListener(TJVideoListener listener) {
	}

	public static void onActivityStart(Activity activity) {
	}

	public static void onActivityStop(Activity activity) {
	}

	public static void setUserLevel(int level) {
		TapjoyLog.i("Tapjoy", "setUserLevel " + level);
	}

	public static void trackEvent(String category, String name, String parameter1, String parameter2,
			String value1name, long value1, String value2name, long value2, String value3name, long value3) {
		TapjoyLog.i("Tapjoy", "trackEvent " + category + "|" + name + "|" + parameter1 + "|" + parameter2 + "|"
				+ value1name + "=" + value1 + "|" + value2name + "=" + value2 + "|" + value3name + "=" + value3);
	}
}

// Stand-in for the GCM client library (push service, not rebuilt here): register records the
// senders, the registration id arrives later through GCMBaseIntentService, unregister clears it.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public class GCMRegistrar {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	static void setRegistrationId(Context context, String registrationId) {
		prefs(context).edit().putString("regId", registrationId).commit();
	}

	public static void register(Context context, String... senderIds) {
		prefs(context).edit().putString("senders", String.join(",", senderIds)).commit();
	}

	public static void unregister(Context context) {
		setRegistrationId(context, "");
	}
}

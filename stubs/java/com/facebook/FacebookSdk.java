// Stand-in for the Facebook SDK (sign-in service, not rebuilt here): keeps the application id.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
	private static String sApplicationId = null;

	public static void sdkInitialize(Context context) {
	}

	public static void setApplicationId(String applicationId) {
		sApplicationId = applicationId;
	}

	public static String getApplicationId() {
		return sApplicationId;
	}
}

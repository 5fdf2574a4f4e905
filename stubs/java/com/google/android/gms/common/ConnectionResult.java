// Stand-in for Google Play services' connection result (sign-in service, not rebuilt here).
package com.google.android.gms.common;

public class ConnectionResult {
	private final String mErrorMessage;

	public ConnectionResult(String errorMessage) {
		mErrorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}
}

// Stand-in for a Google account (sign-in service, not rebuilt here).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
	private final String mId;

	GoogleSignInAccount(String id) {
		mId = id;
	}

	public String getId() {
		return mId;
	}
}

// Stand-in for Google's sign-in result (sign-in service, not rebuilt here).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
	private final GoogleSignInAccount mAccount;

	GoogleSignInResult(GoogleSignInAccount account) {
		mAccount = account;
	}

	public boolean isSuccess() {
		return mAccount != null;
	}

	public String getStatus() {
		return isSuccess() ? "SUCCESS" : "SIGN_IN_FAILED";
	}

	public GoogleSignInAccount getSignInAccount() {
		return mAccount;
	}
}

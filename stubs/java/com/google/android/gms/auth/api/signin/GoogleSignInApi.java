// Stand-in for Google sign-in (sign-in service, not rebuilt here): the sign-in screen's intent, and
// a result that succeeds when the screen returned an account id in kExtra_AccountId.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {
	public static final String kAction_SignIn = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
	public static final String kExtra_AccountId = "google_account_id";

	public void signOut(GoogleApiClient client) {
	}

	public Intent getSignInIntent(GoogleApiClient client) {
		return new Intent(kAction_SignIn);
	}

	public GoogleSignInResult getSignInResultFromIntent(Intent data) {
		String accountId = (data == null) ? null : data.getStringExtra(kExtra_AccountId);
		return new GoogleSignInResult(accountId == null ? null : new GoogleSignInAccount(accountId));
	}
}

// Stand-in for Facebook's callback manager (sign-in service, not rebuilt here): turns the login
// screen's result into the registered callback's onSuccess or onCancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
	private FacebookCallback<LoginResult> mLoginCallback = null;

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
		mLoginCallback = callback;
	}

	/**
	 * Unlike the Facebook SDK, this stub takes only a user id from kExtra_UserId and builds the
	 * token from that.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != LoginManager.kRequestCode_Login || mLoginCallback == null)
			return false;
		String userId = (data == null) ? null : data.getStringExtra(LoginManager.kExtra_UserId);
		if (resultCode == Activity.RESULT_OK && userId != null)
			mLoginCallback.onSuccess(new LoginResult(new AccessToken(FacebookSdk.getApplicationId(), userId)));
		else if (resultCode == Activity.RESULT_CANCELED)
			mLoginCallback.onCancel();
		else
			mLoginCallback.onError(new FacebookException("login failed: " + resultCode));
		return true;
	}
}

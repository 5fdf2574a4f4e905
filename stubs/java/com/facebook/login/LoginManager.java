// Stand-in for Facebook's login manager (sign-in service, not rebuilt here): starts the login
// screen for a result; the screen answers with the Facebook user id in kExtra_UserId.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
	public static final int kRequestCode_Login = 64206;
	public static final String kAction_Login = "com.facebook.LOGIN";
	public static final String kExtra_UserId = "facebook_user_id";

	private static LoginManager s_instance = null;

	public static LoginManager getInstance() {
		if (s_instance == null)
			s_instance = new LoginManager();
		return s_instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.registerLoginCallback(callback);
	}

	public void logOut() {
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Intent intent = new Intent(kAction_Login);
		intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
		activity.startActivityForResult(intent, kRequestCode_Login);
	}
}

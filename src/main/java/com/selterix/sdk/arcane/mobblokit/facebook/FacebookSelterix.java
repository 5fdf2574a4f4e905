/*
 * Connects Facebook login to the SDK's own user accounts through a lazily created singleton.
 * initSDK initializes the Facebook SDK once and registers success, cancel and error handlers on a
 * callback manager; login() clears any current session and opens Facebook's login with
 * public_profile and email read permissions. The host activity must forward results to
 * onActivityResult, which passes them to that callback manager, so initSDK has to run first. On
 * success, a CreateFacebookUserCommand sends the Facebook app id and user id to the API server,
 * and its finish listener either reports an error to Selterix or logs in with the returned user id
 * and secret.
 */
package com.selterix.sdk.arcane.mobblokit.facebook;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.selterix.sdk.arcane.mobblokit.LogUtil;
import com.selterix.sdk.arcane.mobblokit.Selterix;
import com.selterix.sdk.arcane.mobblokit.SelterixException;
import com.selterix.sdk.arcane.mobblokit.service.Command;
import com.selterix.sdk.arcane.mobblokit.service.CreateFacebookUserCommand;
import com.selterix.sdk.arcane.mobblokit.service.CreateFacebookUserResponse;

import java.util.Arrays;

//================================================================================================
public class FacebookSelterix
{
	//------------------------------------------------------------------------------------------------
	private static FacebookSelterix s_instance = null;
	//------------------------------------------------------------------------------------------------
	private boolean m_bSDKInitialized = false;
	/**
	 * Created in initSDK and null until then; it receives activity results and dispatches them to
	 * the login callback registered there.
	 */
	private CallbackManager m_callbackManager = null;

	//------------------------------------------------------------------------------------------------
	public boolean sdkInitialized() {return m_bSDKInitialized;}

	//------------------------------------------------------------------------------------------------
	private FacebookSelterix()
	{

	}

	//------------------------------------------------------------------------------------------------
	public void initSDK(String sFacebookAppId)
	{
		LogUtil.d(getClass().getName() + ".initSDK");
		// Later calls are no-ops, so the app id from the first call is the one kept and the
		// callback is registered only once.
		if (!m_bSDKInitialized)
		{
			// Uses the application context of Selterix's current activity, so Selterix must
			// already have an activity set.
			FacebookSdk.sdkInitialize(Selterix.getInstance().getActivity().getApplicationContext());
			FacebookSdk.setApplicationId(sFacebookAppId);
			m_callbackManager = CallbackManager.Factory.create();
			LoginManager.getInstance().registerCallback(m_callbackManager, new FacebookCallback<LoginResult>()
			{
				@Override
				public void onSuccess(LoginResult loginResult) {FacebookLogin_onSuccess(loginResult);}

				@Override
				public void onCancel() {FacebookLogin_onCancel();}

				@Override
				public void onError(FacebookException exception) {FacebookLogin_onError(exception);}
			});

			m_bSDKInitialized = true;
		}
	}

	//------------------------------------------------------------------------------------------------
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Returns whether the callback manager handled this request code; m_callbackManager is
		// null until initSDK has run.
		return m_callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	//------------------------------------------------------------------------------------------------
	private void FacebookLogin_onSuccess(LoginResult loginResult)
	{
		LogUtil.d(getClass().getName() + ".FacebookLogin_onSuccess");
		Command.FinishListener listener = new Command.FinishListener()
		{
			@Override
			public void onFinished(Command sender)
			{
				LogUtil.d(getClass().getName() + ".onFinished");
				CreateFacebookUserCommand cmd = (CreateFacebookUserCommand) sender;
				// Failure is checked at two levels: the command itself (network error or
				// unparseable reply) and then the server's result inside a parsed response.
				if (!cmd.isOK())
				{
					LogUtil.e(cmd.traceError());
					Selterix.getInstance().onLoginError(cmd.getError());
				}
				else
				{
					CreateFacebookUserResponse res = (CreateFacebookUserResponse) cmd.getResponse();
					if (!res.isOK())
					{
						LogUtil.e(res.trace());
						Selterix.getInstance().onLoginError(new SelterixException("Facebook사용자 생성 실패. : " + res.getResult()));
					}
					else
					{
						// Only when both levels report OK does the server-issued user id and
						// secret become the logged-in Selterix user.
						Selterix.getInstance().loginUser(res.getUserId(), res.getUserSecret());
					}
				}
			}
		};

		CreateFacebookUserCommand cmd = new CreateFacebookUserCommand();
		cmd.setFinishListener(listener);
		// Both ids come from the access token Facebook returned for this login.
		cmd.setAppId(loginResult.getAccessToken().getApplicationId());
		cmd.setUserId(loginResult.getAccessToken().getUserId());
		cmd.run();
		// run() only hands the request to RequestManager and returns, so the progress dialog shows
		// while the listener above is still pending.
		Selterix.getInstance().showProgressDialog();
	}

	//------------------------------------------------------------------------------------------------
	private void FacebookLogin_onCancel()
	{
		LogUtil.d(getClass().getName() + ".FacebookLogin_onCancel");
		// A cancelled Facebook login is passed straight to Selterix as a login cancel, with no
		// server call.
		Selterix.getInstance().onLoginCancel();
	}

	//------------------------------------------------------------------------------------------------
	private void FacebookLogin_onError(FacebookException exception)
	{
		LogUtil.d(getClass().getName() + ".FacebookLogin_onError");
		Selterix.getInstance().onLoginError(exception);
	}

	//------------------------------------------------------------------------------------------------
	public void login()
	{
		// Logging out first clears any current Facebook session, so each call starts a new login
		// flow.
		LoginManager.getInstance().logOut();

		LoginManager.getInstance().logInWithReadPermissions(Selterix.getInstance().getActivity(), Arrays.asList("public_profile", "email"));
	}

	//------------------------------------------------------------------------------------------------
	public static FacebookSelterix getInstance()
	{
		// Lazy creation with no synchronization, so the first call creates the shared instance.
		if (s_instance == null)
		{
			s_instance = new FacebookSelterix();
		}
		return s_instance;
	}
	//------------------------------------------------------------------------------------------------
}
//================================================================================================

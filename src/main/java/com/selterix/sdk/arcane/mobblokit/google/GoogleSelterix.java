/*
 * Connects Google sign-in to the SDK's own user accounts through a lazily created singleton.
 * initSDK builds a GoogleApiClient once, requesting the user's email and tying the client to
 * Selterix's activity, with this object receiving connection failures. login() signs out and
 * starts Google's sign-in activity under request code 9001; the host activity must pass results to
 * onActivityResult, which handles only that code. A successful sign-in sends the Google account id
 * through a CreateGoogleUserCommand, whose finish listener either reports an error to Selterix or
 * logs in with the returned user id and secret; any unsuccessful sign-in is reported as a cancel
 * and connection failures as errors.
 */
package com.selterix.sdk.arcane.mobblokit.google;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.selterix.sdk.arcane.mobblokit.LogUtil;
import com.selterix.sdk.arcane.mobblokit.Selterix;
import com.selterix.sdk.arcane.mobblokit.SelterixException;
import com.selterix.sdk.arcane.mobblokit.service.Command;
import com.selterix.sdk.arcane.mobblokit.service.CreateGoogleUserCommand;
import com.selterix.sdk.arcane.mobblokit.service.CreateGoogleUserResponse;

//================================================================================================
public class GoogleSelterix implements GoogleApiClient.OnConnectionFailedListener
{
	//------------------------------------------------------------------------------------------------
	public static final int kRequestCode_Login = 9001;

	//------------------------------------------------------------------------------------------------
	private static GoogleSelterix s_instance = null;
	//------------------------------------------------------------------------------------------------
	private boolean m_bSDKInitialized = false;
	/**
	 * Built in initSDK and null until then; login() needs it, so initSDK must run first.
	 */
	private GoogleApiClient m_apiClient = null;

	//------------------------------------------------------------------------------------------------
	public boolean sdkInitialized() {return m_bSDKInitialized;}

	//------------------------------------------------------------------------------------------------
	private GoogleSelterix()
	{

	}

	//------------------------------------------------------------------------------------------------
	public void initSDK()
	{
		LogUtil.d(getClass().getName() + ".initSDK");
		// Later calls are no-ops, so the client is built against whichever activity Selterix held
		// on the first call.
		if (!m_bSDKInitialized)
		{
			GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
			// enableAutoManage needs a FragmentActivity, so the cast throws a ClassCastException
			// if Selterix's activity is not one; it also routes connection failures to
			// onConnectionFailed on this object.
			m_apiClient = new GoogleApiClient.Builder(Selterix.getInstance().getActivity())
					.enableAutoManage((FragmentActivity)Selterix.getInstance().getActivity(), this)
					.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
					.build();
			m_bSDKInitialized = true;
		}
	}

	//------------------------------------------------------------------------------------------------
	public void login()
	{
		// Signing out first means the sign-in intent below asks the user to choose an account
		// again instead of silently reusing the last one.
		Auth.GoogleSignInApi.signOut(m_apiClient);
		Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(m_apiClient);
		// The result comes back to the host activity's onActivityResult under kRequestCode_Login,
		// which must then call this class's onActivityResult.
		Selterix.getInstance().getActivity().startActivityForResult(signInIntent, kRequestCode_Login);
	}

	//------------------------------------------------------------------------------------------------
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only kRequestCode_Login is consumed; the return value tells the caller whether this
		// class handled the result.
		switch (requestCode)
		{
			case kRequestCode_Login:
				GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
				handleSignInResult(result);
				return true;
		}
		// Any other request code is left for other handlers, such as
		// FacebookSelterix.onActivityResult.
		return false;
	}

	//------------------------------------------------------------------------------------------------
	private void handleSignInResult(GoogleSignInResult result)
	{
		LogUtil.d(getClass().getName() + ".handleSignInResult : isSuccess = " + result.isSuccess());
		LogUtil.d("status = " + result.getStatus());
		// Every unsuccessful result, whatever its status, goes down the cancel path; the status is
		// only written to the log above.
		if (result.isSuccess())
		{
			GoogleLogin_onSuccess(result.getSignInAccount());
		}
		else
		{
			GoogleLogin_onCancel();
		}
	}

	//------------------------------------------------------------------------------------------------
	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		LogUtil.e(getClass().getName() + ".onConnectionFailed : " + result);
		// The connection result's error message is wrapped in a SelterixException and reported to
		// Selterix as a login error.
		GoogleLogin_onError(result.getErrorMessage());
	}

	//------------------------------------------------------------------------------------------------
	private void GoogleLogin_onSuccess(GoogleSignInAccount signInAccount)
	{
		LogUtil.d(getClass().getName() + ".GoogleLogin_onSuccess");
		Command.FinishListener listener = new Command.FinishListener()
		{
			@Override
			public void onFinished(Command sender)
			{
				LogUtil.d(getClass().getName() + ".onFinished");
				CreateGoogleUserCommand cmd = (CreateGoogleUserCommand) sender;
				// Failure is checked at two levels: the command itself (network error or
				// unparseable reply) and then the server's result inside a parsed response.
				if (!cmd.isOK())
				{
					LogUtil.e(cmd.traceError());
					Selterix.getInstance().onLoginError(cmd.getError());
				}
				else
				{
					CreateGoogleUserResponse res = (CreateGoogleUserResponse) cmd.getResponse();
					if (!res.isOK())
					{
						LogUtil.e(res.trace());
						Selterix.getInstance().onLoginError(new SelterixException("Google사용자 생성 실패. : " + res.getResult()));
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

		CreateGoogleUserCommand cmd = new CreateGoogleUserCommand();
		cmd.setFinishListener(listener);
		// The Google account id is the only value sent; no token from the sign-in is included in
		// the request.
		cmd.setUserId(signInAccount.getId());
		cmd.run();
		// run() only queues the request, so the progress dialog shows while the listener above is
		// still pending.
		Selterix.getInstance().showProgressDialog();
	}

	//------------------------------------------------------------------------------------------------
	private void GoogleLogin_onCancel()
	{
		LogUtil.d(getClass().getName() + ".GoogleLogin_onCancel");
		Selterix.getInstance().onLoginCancel();
	}

	//------------------------------------------------------------------------------------------------
	private void GoogleLogin_onError(String sErrorMessage)
	{
		LogUtil.d(getClass().getName() + ".GoogleLogin_onError");
		Selterix.getInstance().onLoginError(new SelterixException(sErrorMessage));
	}

	//------------------------------------------------------------------------------------------------
	public static GoogleSelterix getInstance()
	{
		// Lazy creation with no synchronization, so the first call creates the shared instance.
		if (s_instance == null)
		{
			s_instance = new GoogleSelterix();
		}
		return s_instance;
	}
	//------------------------------------------------------------------------------------------------
}
//================================================================================================

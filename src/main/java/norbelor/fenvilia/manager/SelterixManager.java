/*
 * Wraps the Selterix account SDK in a lazily created singleton. SetActivity stores the activity,
 * and init then starts the SDK with it, registers init and login listeners, starts the Facebook
 * and Google add-ons, and calls Selterix init last. Login outcomes are passed on to
 * SDKProcessManager as success, cancel or failure, while init outcomes are only logged. Other
 * methods return the current SDK user and use Gson to read an IP-check JSON response for a result
 * code, country code, continent id and enabled flag.
 */
package norbelor.fenvilia.manager;

import android.app.Activity;
import android.util.Log;

import norbelor.sdk.LogUtil;
import norbelor.sdk.SDKProcessManager;
import norbelor.sdk.Util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selterix.sdk.arcane.mobblokit.Selterix;
import com.selterix.sdk.arcane.mobblokit.User;
import com.selterix.sdk.arcane.mobblokit.facebook.FacebookSelterix;
import com.selterix.sdk.arcane.mobblokit.google.GoogleSelterix;

public class SelterixManager {
	private static SelterixManager m_Instance = null;
	/**
	 * Activity that init passes to the SDK; null until SetActivity is called.
	 */
	private Activity m_mainActivity = null;

	
	/**
	 * Creates the shared instance on the first call and returns that same instance on later calls.
	 */
	public static SelterixManager GetInstance()
	{
		if( m_Instance == null )
		{
			m_Instance = new SelterixManager();
		}
		
		return m_Instance;
	}
	
	/**
	 * Should run before init, which passes this activity to initSDK.
	 */
	public void SetActivity( Activity mainActiv )
	{
		this.m_mainActivity = mainActiv;
	}
	
	public void init()
	{
		// The account server's URL can be set with the system property selterix.apiServerUrl.
		Selterix.getInstance().initSDK(m_mainActivity,
				System.getProperty("selterix.apiServerUrl", "https://api.example/Api.ashx"));
		
		Log.d("kkkkkkkkk Selterix.getInstance().initSDK after1", "kkkkkkkkk Selterix.getInstance().initSDK after1");

		// Both listeners are registered before the add-on SDKs and before the final Selterix
		// init() call at the end of this method; each callback uses SelterixManager.this to
		// forward to a private handler of this instance.
		Selterix.getInstance().setInitListener(new Selterix.InitListener() {
			@Override
			public void onSuccess() {
				// Selterix SDK 초기화 성공.				
				Log.d("kkkkkkkkk Selterix.getInstance().initSDK after2", "kkkkkkkkk Selterix.getInstance().initSDK afte2r");
				SelterixManager.this.SelterixInit_onSuccess();

			}

			@Override
			public void onError(Exception e) {
				// Selterix SDK 초기화 오류.
				Log.d("kkkkkkkkk Selterix.getInstance().initSDK after3", "kkkkkkkkk Selterix.getInstance().initSDK after3");
				SelterixManager.this.SelterixInit_onError(e);
			}
		});

		Selterix.getInstance().setLoginListener(new Selterix.LoginListener() {
			@Override
			public void onSuccess() {
				// Selterix SDK 로그인 성공.
				Log.d("kkkkkkkkk Selterix.getInstance().initSDK after3", "kkkkkkkkk Selterix.getInstance().initSDK afte3");
				SelterixManager.this.SelterixLogin_onSuccess();
			}

			@Override
			public void onCancel() {
				// Selterix SDK 로그인 취소.
				Log.d("kkkkkkkkk Selterix.getInstance().initSDK after4", "kkkkkkkkk Selterix.getInstance().initSDK afte4");
				SelterixManager.this.SelterixLogin_onCancel();
			}

			@Override
			public void onError(Exception e) {
				// Selterix SDK 로그인 오류.
				Log.d("kkkkkkkkk Selterix.getInstance().initSDK after5", "kkkkkkkkk Selterix.getInstance().initSDK afte5");
				SelterixManager.this.SelterixLogin_onError(e);
			}
		});
		Log.d("kkkkkkkkk Selterix.getInstance().initSDK after6", "kkkkkkkkk Selterix.getInstance().initSDK afte6");

		FacebookSelterix.getInstance().initSDK("YOUR_FACEBOOK_APP_ID"); // 사용하는 경우 호출
		Log.d("kkkkkkkkk Selterix.getInstance().initSDK after7", "kkkkkkkkk Selterix.getInstance().initSDK afte7");

		GoogleSelterix.getInstance().initSDK(); // 사용하는 경우 호출
		Log.d("kkkkkkkkk Selterix.getInstance().initSDK after8", "kkkkkkkkk Selterix.getInstance().initSDK afte8");
		
		// 모블로 초기화
		Selterix.getInstance().init();
		Log.d("kkkkkkkkk Selterix.getInstance().initSDK after9", "kkkkkkkkk Selterix.getInstance().initSDK afte9");

	}
	
	/**
	 * Logs the success; when the SDK already reports a current user, that user's type, id and
	 * access secret are appended to a local message string.
	 */
	private void SelterixInit_onSuccess()
	{
		LogUtil.d(getClass().getName() + ".SelterixInit_onSuccess");

		String sMessage = "\ufffd\ufffd\ufffd\ufffd \ufffd\u02b1\ufffd\u022d \ufffd\ufffd\ufffd\ufffd.\n";
		User user = Selterix.getInstance().getCurrentUser();
		if (user != null)
		{
			sMessage += "# UserType : " + user.getUserType() + "\n"
					+ "# UserId : " + user.getUserId() + "\n"
					+ "# AccessSecret : " + user.getAccessSecret();
		}
	}

	/**
	 * Logs the exception text through Util.toString; init errors are not passed to
	 * SDKProcessManager.
	 */
	private void SelterixInit_onError(Exception e)
	{
		LogUtil.d(getClass().getName() + ".SelterixInit_onError");
		LogUtil.e(Util.toString(e));

		String sMessage = "\ufffd\ufffd\ufffd\ufffd \ufffd\u02b1\ufffd\u022d \ufffd\ufffd\ufffd\ufffd\n"
				+ e.getMessage();

	}

	/**
	 * Notifies SDKProcessManager before logging, then builds a message from the current user's
	 * type, id and access secret.
	 */
	private void SelterixLogin_onSuccess()
	{
		SDKProcessManager.GetInstance().onSuccessSelterixLogin();
     	LogUtil.d(getClass().getName() + ".SelterixLogin_onSuccess");

		User user = Selterix.getInstance().getCurrentUser();

		String sMessage = "\ufffd\u03b1\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd.\n"
				+ "# UserType : " + user.getUserType() + "\n"
				+ "# UserId : " + user.getUserId() + "\n"
				+ "# AccessSecret : " + user.getAccessSecret();
	}

	/**
	 * The cancel and error paths each call their own SDKProcessManager method; the error path also
	 * logs the exception text.
	 */
	private void SelterixLogin_onCancel()
	{
		SDKProcessManager.GetInstance().OnCancelSelterixLogin();
		LogUtil.d(getClass().getName() + ".SelterixLogin_onCancel");
	}

	private void SelterixLogin_onError(Exception e)
	{
		SDKProcessManager.GetInstance().OnFailSelterixLogin();
		LogUtil.d(getClass().getName() + ".SelterixLogin_onError");
		LogUtil.e(Util.toString(e));

		String sMessage = "\ufffd\u03b1\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\n"
				+ e.getMessage();

	}
	
	public User GetUser()
	{
		return Selterix.getInstance().getCurrentUser();
	}
	
	//인증 체크
	public boolean GetCheckIPResult( String sResponse )
	{
		if( sResponse == null )
		{
			return false;
		}
			
		Gson gson = new Gson();
		
		JsonObject result = gson.fromJson(sResponse, JsonObject.class);
		if( result == null )
		{
			return false;
		}
		
		// A missing "result" key is a failure. Only a value of exactly "0" is success, because
		// matches needs the whole string.
		JsonElement elResult = result.get( "result" );
		if( elResult != null && elResult.getAsString().matches("0" ))
			return true;
		else
			return false;
	}
	
	/**
	 * Expects a response that parses to a JSON object containing a countryCode key; for
	 * {"countryCode":"KR"} it returns "KR". No null checks are made, so the caller must pass such
	 * a response.
	 */
	public String GetCheckIPContryCode( String sResponse )
	{
		Gson gson = new Gson();
		
		JsonObject result = gson.fromJson(sResponse, JsonObject.class);
		
		JsonElement elResult = result.get( "countryCode" );
		return elResult.getAsString();
	}
	
	/**
	 * Follows the same pattern for continentId: {"continentId":3} returns "3".
	 */
	public String GetCheckIPContinentId( String sResponse )
	{
		Gson gson = new Gson();
		
		JsonObject result = gson.fromJson(sResponse, JsonObject.class);
		
		JsonElement elResult = result.get( "continentId" );
		return elResult.getAsString();
	}
	
	/**
	 * Returns false for a null response or for one that Gson parses to null; otherwise the enabled
	 * key must be present. {"enabled":true} and {"enabled":"true"} give true, while "True" or
	 * false give false, because matches is case-sensitive and needs the whole string.
	 */
	public boolean GetCheckIPEnable( String sResponse )
	{
		if( sResponse == null )
		{
			return false;
		}
			
		Gson gson = new Gson();
		
		JsonObject result = gson.fromJson(sResponse, JsonObject.class);
		if( result == null )
		{
			return false;
		}
		
		JsonElement elResult = result.get( "enabled" );
		if( elResult.getAsString().matches("true" ))
			return true;
		else
			return false;
	}
	
}

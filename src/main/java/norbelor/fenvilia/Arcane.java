/*
 * Hosts the game in a single FragmentActivity. onCreate stores the instance in a static field that
 * static callers read through GetInstance or getContext, then hands the activity to the native
 * bridge and to each SDK manager. The lifecycle overrides then forward each stage to those
 * managers. onStart, onResume and onRestart call super first and notify the managers after it;
 * onStop, onPause and onDestroy notify the managers before super. Every activity result is passed
 * on to three receivers.
 */
package norbelor.fenvilia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import norbelor.fenvilia.manager.ArcaneJniManager;
import norbelor.fenvilia.manager.SelterixManager;
import norbelor.fenvilia.tapjoy.TapJoyManager;
import norbelor.fenvilia.tapjoy.TapJoyTracking;
import norbelor.sdk.JniHandler;
import norbelor.sdk.SDKProcessManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.fenvilia.manager.FenviliaManager;
import com.selterix.sdk.arcane.mobblokit.facebook.FacebookSelterix;
import com.selterix.sdk.arcane.mobblokit.google.GoogleSelterix;

import org.cocos2dx.lib.Cocos2dxHelper;

import jp.norlelor.arcane.GCMIntentService;

/**
 * The game's one activity. onCreate joins the SDK managers to it; its lifecycle and activity
 * results are forwarded to them.
 */
public class Arcane extends FragmentActivity {
	/**
	 * Set in onCreate and never cleared in this class, so it is null before the first onCreate,
	 * and a recreated activity replaces the previous one.
	 */
	private static Arcane mInstance = null;

	public static Arcane GetInstance() {
		return mInstance;
	}

	/**
	 * Returns the same object as GetInstance, typed as a Context for callers that only need one;
	 * it is null before onCreate.
	 */
	public static Context getContext() {
		return mInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before the managers below run, so any of them that reads GetInstance or
		// getContext during its setup gets this activity, not null or an earlier instance.
		mInstance = this;

		Cocos2dxHelper.init(this);
		ArcaneJniManager.setRef(this);
		new JniHandler(this).Handler();
		SDKProcessManager.GetInstance().SetActivity(this);
		// The activity is handed to this manager before init is called on it.
		SelterixManager.GetInstance().SetActivity(this);
		SelterixManager.GetInstance().init();
		FenviliaManager.GetInstance().init(this);
		TapJoyManager.getInstance().init(this);
		TapJoyTracking.getInstance().setActivity(this);

		// Starts Adjust with this context, an app token and the sandbox environment; the onResume
		// and onPause overrides below continue its session tracking.
		Adjust.onCreate(new AdjustConfig(this, "YOUR_APP_TKN", AdjustConfig.ENVIRONMENT_SANDBOX));

		GCMIntentService.setRegId(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		TapJoyManager.getInstance().onStart();
		FenviliaManager.GetInstance().onStart();
	}

	@Override
	protected void onStop() {
		// The managers are stopped before super.onStop, the reverse of onStart, where super runs
		// first.
		TapJoyManager.getInstance().onStop();
		FenviliaManager.GetInstance().onStop();
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		FenviliaManager.GetInstance().onResume();
		Adjust.onResume();
	}

	@Override
	protected void onPause() {
		// As in onStop, the managers and Adjust are paused before super.onPause.
		FenviliaManager.GetInstance().onPause();
		Adjust.onPause();
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		FenviliaManager.GetInstance().onRestart();
	}

	@Override
	protected void onDestroy() {
		// The manager is told about destruction before the activity itself is torn down by super.
		FenviliaManager.GetInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result goes to all three receivers, whatever its requestCode, after super has
		// handled it.
		FenviliaManager.GetInstance().onActivityResult(requestCode, resultCode, data);
		FacebookSelterix.getInstance().onActivityResult(requestCode, resultCode, data);
		GoogleSelterix.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks the native game to open its version change popup.
	 */
	public void checkOldVersionWithOpenPopup() {
		ArcaneJniManager.openVersionChangePopup();
	}
}

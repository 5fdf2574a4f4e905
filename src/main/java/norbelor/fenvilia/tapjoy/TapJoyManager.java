/*
 * Singleton front end for the Tapjoy integration. init shares the activity with the placement,
 * connect, billing and push singletons, loads the Tapjoy library, connects, and then sets the push
 * sender. onStart and onStop pass the activity lifecycle on to Tapjoy. showAdPopup switches
 * between showing and requesting on each call, and showPopupMessage shows a centred toast. The
 * placement, currency and key callbacks do nothing here.
 */
package norbelor.fenvilia.tapjoy;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import norbelor.fenvilia.Arcane;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyLog;

public class TapJoyManager  implements View.OnKeyListener, TJGetCurrencyBalanceListener, TJPlacementListener {

	public static final String TAG = "TapJoyManager";
	private static Arcane arcaneActivity = null;
	private static TapJoyManager instance = null;

	/**
	 * Counts calls to showAdPopup, starting at 0, and decides whether each call shows or requests.
	 */
	private int requestcount = 0;
	
	public static TapJoyManager getInstance() {
		if (instance == null) {
			instance = new TapJoyManager();
		}
		return instance;
	}
	
	public void init(Arcane arcane) {
		arcaneActivity = arcane;

        // Every helper needs the activity before connect runs, because TapJoyConnect.connect
        // passes its stored activity to Tapjoy. The library is loaded after the activity is shared
        // and before the connect call.
        TapJoyPlacement.getInstance().setActivity(arcane);
        TapJoyConnect.getInstance().setActivity(arcane);
        TapJoyBilling.getInstance().setActivity(arcane);

        TapJoyPush.getInstance().setActivity(arcane);

        // 탭죠이 SDK Load
        Tapjoy.loadSharedLibrary();
		// 탭죠이 접속
        TapJoyConnect.getInstance().connect();
        //탭죠이 Push Send
        TapJoyPush.getInstance().setGCMSender("YOUR_GCM_PROJECT_NUMBER");
	}
	
    public void onStart() {
        Tapjoy.onActivityStart(arcaneActivity);
    }

    public void onStop() {
        Tapjoy.onActivityStop(arcaneActivity);
    }

	// 팝업 광고 출력
	public void showAdPopup() {
		// 호출 횟수가 짝수면 보여주고, 홀수면 다시 요청한다.
		boolean isPlay = false;
		
        // Trace: a count of 0 shows, 1 requests "App Open", 2 shows, and so on, so shows fall on
        // the 1st, 3rd and 5th calls. After the int wraps to a negative number, odd values give
        // -1, which still takes the request branch, so the alternation holds.
        if (requestcount % 2 == 0) {
        	isPlay = true;
        }
        
        if (isPlay == false) {
        	TapJoyPlacement.getInstance().requestPlacement("App Open");
        } else {
        	TapJoyPlacement.getInstance().showPlacement();
        }

        requestcount++;
	}
	
	public void showPopupMessage( final String text ) {
		// The Toast is built and shown on the UI thread, so callers on any thread can use this;
		// text is final so the Runnable can capture it.
		arcaneActivity.runOnUiThread( new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(arcaneActivity.getApplicationContext(), text, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}
	
	public void requestContent() {
		TapjoyLog.i(TAG, "Requesting placement content");
		// Only logs and hands the request to TapJoyPlacement, which owns the placement state.
		TapJoyPlacement.getInstance().requestContent();
	}

	//TJPlacementListener
	@Override
	public void onContentDismiss(TJPlacement placement) {
	}

	/**
	 * This and the other listener callbacks below have empty bodies, so the events reaching this
	 * object are ignored.
	 */
	@Override
	public void onContentReady(TJPlacement placement) {
	}

	@Override
	public void onContentShow(TJPlacement placement) {
	}

	@Override
	public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
	}

	@Override
	public void onGetCurrencyBalanceResponseFailure(String error) {
	}

	@Override
	public void onPurchaseRequest(TJPlacement placement,
			TJActionRequest request, String productId) {
	}

	@Override
	public void onRequestFailure(TJPlacement placement, TJError error) {
	}

	@Override
	public void onRequestSuccess(TJPlacement placement) {
	}

	@Override
	public void onRewardRequest(TJPlacement placement, TJActionRequest request,
			String itemId, int quantity) {
	}

	@Override
	public boolean onKey(View v, int tempKeyCode, KeyEvent event){
		// Returning false leaves the key event unconsumed, so the view's normal key handling still
		// runs.
		return false;
	}
	
}

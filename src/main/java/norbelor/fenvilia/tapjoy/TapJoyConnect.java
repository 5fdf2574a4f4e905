/*
 * Connects to the Tapjoy SDK using the activity stored by setActivity, so setActivity has to come
 * before connect. The connect listener calls back through getInstance and so reaches the same
 * singleton. On success it registers the currency, view and video listeners and then asks
 * TapJoyPlacement for a fixed list of placements. On failure it only logs. The earned-currency
 * listener flips a flag on this shared instance.
 */
package norbelor.fenvilia.tapjoy;

import android.util.Log;

import norbelor.fenvilia.Arcane;

import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJVideoListener;
import com.tapjoy.TJViewListener;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyLog;

import java.util.Hashtable;

public class TapJoyConnect {
	public static final String TAG = "TapJoyConnect";
	private static Arcane mainActivity = null;
	private static TapJoyConnect instance = null;
	public static TapJoyConnect getInstance() {
		if (instance == null) {
			instance = new TapJoyConnect();
		}
		return instance;
	}
	
	/**
	 * Starts false and becomes true when the earned-currency listener fires, which can only happen
	 * after a successful connect.
	 */
	private boolean earnedCurrency = false;
	
	public void setActivity(Arcane act) {
		mainActivity = act;
	}
	
	public void connect() {
		String sdk_key = "YOUR_TAPJOY_SDK_KEY";

		// The first connect passes only the key. The later call adds the option flags and the
		// listener that leads to onConnectSuccess or onConnectFail.
		Tapjoy.connect(mainActivity,
				sdk_key);

		// The push sender and SDK debug logging are set between the two connect calls, so they are
		// in place before the listener-backed connect.
		Tapjoy.setGcmSender("YOUR_GCM_PROJECT_NUMBER"); // GCM Allow to Send Push Notification
		Tapjoy.setDebugEnabled(true); // Debug Log Enable

		// For debug purposes, enabled logging.  Disable for production.
		
		
		Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
		// The option value is passed as the string "true", not as a Boolean.
		connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
		
		// Tapjoy Connect 웹 서버와 통신하고 초기화를 한다.
		Tapjoy.connect(mainActivity, sdk_key, connectFlags, new TJConnectListener() {
			
			@Override
			public void onConnectFailure() {
				TapJoyConnect.getInstance().onConnectFail();
			}
			
			@Override
			public void onConnectSuccess() {
				TapJoyConnect.getInstance().onConnectSuccess();
			}

		});
		
		
	}

	/**
	 * The listeners are registered only here, after the connection succeeds, so no currency, view
	 * or video event is handled before that point. The placement requests also come after the
	 * listeners.
	 */
	public void onConnectSuccess() {
		//Connect Success...
		//리스너를 등록한다.
		Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {
			@Override
			public void onEarnedCurrency(String currencyName, int amount) {
				// Sets the outer instance's field, not a copy, because the anonymous listener
				// writes to the enclosing TapJoyConnect.
				earnedCurrency = true;
				TapjoyLog.i(TAG, "You've just earned " + amount + " " + currencyName);
			}
		});
		
		// Tapjoy 오퍼월과 배너가 열리고 닫힐때 발생하는 이벤트를 리스닝한다.
		Tapjoy.setTapjoyViewListener(new TJViewListener() {
			@Override
			public void onViewWillOpen(int viewType) {
				TapjoyLog.i(TAG, getViewName(viewType) + " is about to open");
			}

			@Override
			public void onViewWillClose(int viewType) {
				TapjoyLog.i(TAG, getViewName(viewType) + " is about to close");
			}

			@Override
			public void onViewDidOpen(int viewType) {
				TapjoyLog.i(TAG, getViewName(viewType) + " did open");
			}

			@Override
			public void onViewDidClose(int viewType) {
				TapjoyLog.i(TAG, getViewName(viewType) + " did close");
			}
		});

		// Tapjoy 배너 동영상 재생을 위해서 setVideoListener 리스너를 등록 하자.
		Tapjoy.setVideoListener(new TJVideoListener() {
			@Override
			public void onVideoStart() {
		      Log.i(TAG, "video has started");
		    }

		    @Override
		    public void onVideoError(int statusCode) {
		      Log.i(TAG, "there was an error with the video: " + statusCode);
		    }

		    @Override
		    public void onVideoComplete() {
		      Log.i(TAG, "video has completed");
		    }
			
		});
		
		// Standard placement names go through requestPlacement and are passed exactly as written;
		// TapJoyPlacement decides what each name loads.
		TapJoyPlacement.getInstance().requestPlacement("App Open");
		TapJoyPlacement.getInstance().requestPlacement("App Close");
		TapJoyPlacement.getInstance().requestPlacement("Shop Open");
		TapJoyPlacement.getInstance().requestPlacement("Events Open");
		TapJoyPlacement.getInstance().requestPlacement("Activities Open");
		TapJoyPlacement.getInstance().requestPlacement("Dungeons Open");
		TapJoyPlacement.getInstance().requestPlacement("Dailies Open");
		TapJoyPlacement.getInstance().requestPlacement("Character Open");
		TapJoyPlacement.getInstance().requestPlacement("News Open");
		TapJoyPlacement.getInstance().requestPlacement("Support Open");
		TapJoyPlacement.getInstance().requestPlacement("Website Open");
		TapJoyPlacement.getInstance().requestPlacement("Abandon Purchase");
		TapJoyPlacement.getInstance().requestPlacement("Insufficient Ruby");
				
		//Custom Event.
		TapJoyPlacement.getInstance().requestPlacementEx("Game Main1");
		// Custom event names go through the separate requestPlacementEx path, not
		// requestPlacement.
		TapJoyPlacement.getInstance().requestPlacementEx("Game Main2");
		TapJoyPlacement.getInstance().requestPlacementEx("Game Main3");
		TapJoyPlacement.getInstance().requestPlacementEx("Event Banner1");
		TapJoyPlacement.getInstance().requestPlacementEx("Event Banner2");
		TapJoyPlacement.getInstance().requestPlacementEx("Event Banner3");
		TapJoyPlacement.getInstance().requestPlacementEx("Game World");
		TapJoyPlacement.getInstance().requestPlacementEx("Game World2");
		TapJoyPlacement.getInstance().requestPlacementEx("Game World3");
		
	}

	public void onConnectFail() {
		Log.e(TAG, "Tapjoy connect call failed");
	}

	// this is a helper method to return the appropriate string for the given view type
	public String getViewName(int viewType) {  
		String viewName = null;
		// Maps a view type to a log label. For example, 1 gives "offer wall ad" and 5 falls to the
		// default, giving "undefined type: 5".
		switch (viewType) {
		case 0:
			viewName = "placement";
			break;
		case 1:
			viewName = "offer wall ad";
			break;
		case 2:
			viewName = "other ad";
			break;
		default:
			viewName = "undefined type: " + viewType;
			break;
		}

		return viewName;
	}
	
}

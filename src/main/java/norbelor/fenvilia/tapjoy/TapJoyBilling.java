/*
 * Singleton that takes the in-app purchase result passed on by the activity and logs the result
 * code. For a successful result it parses the purchase data as JSON and reads its productId.
 */
package norbelor.fenvilia.tapjoy;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import norbelor.fenvilia.Arcane;

import org.json.JSONException;
import org.json.JSONObject;

public class TapJoyBilling {
	public static final String TAG = "TapJoyBilling";
	
	private static Arcane mainActivity = null;
	private static TapJoyBilling instance = null;
	public static TapJoyBilling getInstance() {
		if (instance == null) {
			instance = new TapJoyBilling();
		}
		return instance;
	}

	public void setActivity(Arcane activity) {
		mainActivity = activity;
	}
	
	/*
	-  회원이 선택한 아이템의 결제 결과를 처리한다.
	*/
	public void onBilling(int requestCode, int resultCode, Intent data){
		Log.d(TAG, "onActivity Result Code : " + resultCode);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		data.getStringExtra("INAPP_DATA_SIGNATURE");
		// Only RESULT_OK gets parsed. Bad JSON, a missing productId or a null purchase string is
		// caught here and printed, not rethrown, so billing errors never reach the caller.
		if(resultCode==Activity.RESULT_OK) {
				try {
					JSONObject jo = new JSONObject(purchaseData);
					jo.getString("productId");
					//결제는 진행됐지만 영수증 검증은 하지 않는다.
				}
				catch(JSONException e) {
					e.printStackTrace();
				}catch(NullPointerException e){
					e.printStackTrace();
				}
		}
	}
}

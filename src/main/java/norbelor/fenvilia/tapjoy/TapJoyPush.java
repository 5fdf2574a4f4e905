/*
 * Keeps one lazily created shared object that stores the activity and passes a sender id straight
 * to Tapjoy.setGcmSender for push messaging.
 */
package norbelor.fenvilia.tapjoy;

import norbelor.fenvilia.Arcane;

import com.tapjoy.Tapjoy;

public class TapJoyPush {
	public static final String TAG = "TapJoyPush";
	private static Arcane mainActivity = null;
	private static TapJoyPush instance = null;
	public static TapJoyPush getInstance() {
		if(instance == null) {
			instance = new TapJoyPush();
		}
		return instance;
	}
	public void setActivity(Arcane activity) {
		mainActivity = activity;
	}
	public void setGCMSender(String sender) {
		Tapjoy.setGcmSender (sender);
	}	
}

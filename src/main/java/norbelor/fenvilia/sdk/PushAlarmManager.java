/*
 * Lazily created singleton that keeps the main activity in a static field. Its init stores the
 * activity and starts push registration through GCMIntentService.setRegId.
 */
package norbelor.fenvilia.sdk;

import norbelor.fenvilia.Arcane;

public class PushAlarmManager {

	private static Arcane mainActivity = null;
	private static PushAlarmManager instance = null;
	public static PushAlarmManager getInstance() {
		if (instance == null) {
			instance = new PushAlarmManager();
		}
		return instance;
	}
	
	public void init(Arcane activity) {
		mainActivity = activity;
		GCMIntentService GCMintent  = new GCMIntentService();
		GCMintent.setRegId(mainActivity);
	}
	
	public Arcane getActivity() {
		return mainActivity;
	}
	
}

/*
 * Checks that push intents handled by the game's GCM services reach the native side and the
 * notification tray. Each delivery builds the intent service with Robolectric and handles the
 * intent on the test thread, so its effects can be asserted as soon as the call returns. Native
 * calls are read through calls(), and notifications are read from the shadow NotificationManager,
 * which keeps every one posted until it is cancelled. The last test also runs the PushAlarmManager
 * registration path and TapJoyBilling's result handler, checked only through a stored preference
 * and a log line.
 */
package arcane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fenvilia.gcm.FenviliaGCMIntentService;
import com.google.android.gcm.GCMBaseIntentService;

import jp.norlelor.arcane.GCMIntentService;

import norbelor.fenvilia.Arcane;
import norbelor.fenvilia.sdk.PushAlarmManager;
import norbelor.fenvilia.tapjoy.TapJoyBilling;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class PushTest extends RunningArcane {
	private void deliver(Intent intent) {
		// Messages go to the game's own service in jp.norlelor.arcane by default; the other
		// overload lets a test pick another service.
		deliver(GCMIntentService.class, intent);
	}

	private void deliver(Class<? extends GCMBaseIntentService> service, Intent intent) {
		// create() then handleIntent() runs onHandleIntent directly, with no worker thread.
		Robolectric.buildIntentService(service, intent).create().handleIntent();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) run.arcane.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void registrationIdReachesNativeNowAndAtTheNextSetRegId() throws Exception {
		deliver(new Intent(GCMBaseIntentService.kAction_Registration).putExtra("registration_id", "reg-42"));
		assertEquals(List.of("setRegId(reg-42)"), calls());
		// Calling setRegId again sends the id kept from the registration, so the list holds the
		// same call twice.
		GCMIntentService.setRegId(run.arcane);
		assertEquals(List.of("setRegId(reg-42)", "setRegId(reg-42)"), calls());
	}

	@Test
	public void aMessageWithATitleNotifiesAndOpensArcaneWithItsPayload() throws Exception {
		deliver(new Intent(GCMBaseIntentService.kAction_Receive).putExtra("message", "no title"));
		// A message with no title posts no notification.
		assertEquals(0, notifications().size());

		deliver(new Intent(GCMBaseIntentService.kAction_Receive).putExtra("title", "Event").putExtra("message", "Double drops")
				.putExtra("payload", "event=7"));
		assertEquals(1, notifications().size());
		Notification notification = notifications().get(0);
		assertEquals("Event", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Double drops", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// getSavedIntent gives the intent the PendingIntent wraps, so the activity it opens and
		// its payload extra can be checked.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Arcane.class.getName(), opens.getComponent().getClassName());
		assertEquals("event=7", opens.getStringExtra("payload"));

		// The other two push services notify too, opening the launcher activity.
		Intent message = new Intent(GCMBaseIntentService.kAction_Receive).putExtra("title", "Sale").putExtra("payload", "sale=1");
		for (Class<? extends GCMBaseIntentService> service : List.of(FenviliaGCMIntentService.class, norbelor.fenvilia.sdk.GCMIntentService.class)) {
			((NotificationManager) run.arcane.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
			deliver(service, message);
			assertEquals(service.getName(), 1, notifications().size());
			opens = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
			assertEquals(Arcane.class.getName(), opens.getComponent().getClassName());
			assertEquals("sale=1", opens.getStringExtra("payload"));
		}
	}

	@Test
	public void secondRegistrationPathAndTapjoyBillingRun() throws Exception {
		Context app = run.arcane.getApplicationContext();
		// Clearing the GCM preferences first means the senders value read below can only come from
		// init.
		app.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).edit().clear().commit();
		PushAlarmManager.getInstance().init(run.arcane);
		assertEquals("YOUR_GCM_PROJECT_NUMBER", app.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).getString("senders", null));

		Intent result = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"gem.1\"}").putExtra("INAPP_DATA_SIGNATURE", "sig");
		TapJoyBilling.getInstance().onBilling(1001, Activity.RESULT_OK, result);
		TapJoyBilling.getInstance().onBilling(1001, Activity.RESULT_OK, new Intent());
		// -1 is Activity.RESULT_OK; only this log line is checked, after one call with purchase
		// data and one with an empty intent.
		assertTrue(logs("TapJoyBilling").contains("onActivity Result Code : -1"));
	}
}

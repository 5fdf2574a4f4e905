/*
 * Receives push messages through the GCM base service and turns each message that carries a
 * "title" extra into a system notification that reopens the Arcane activity. The static setRegId
 * checks device and manifest support and starts registration only when no registration id is
 * stored yet. The error, registration and unregistration callbacks only write to the log.
 */
package norbelor.fenvilia.sdk;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import norbelor.fenvilia.Arcane;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import jp.norlelor.arcane.R;

public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * The no-argument form hands a fixed sender id to the sender-id constructor, so both paths
	 * reach the base service the same way.
	 */
	public GCMIntentService() {
		this("YOUR_DEFAULT_GCM_SENDER_ID");
	}

	public GCMIntentService(String senderId) {
		super(senderId);
	}

	public static void setRegId(Arcane activity) {
		// Both checks run before any registration id is read, so a device or manifest without GCM
		// support stops here before registration starts.
		GCMRegistrar.checkDevice(activity);
		GCMRegistrar.checkManifest(activity);
		// 푸시 등록 아이디가 있는지 확인한다.
		String reg_ID = GCMRegistrar.getRegistrationId(activity);
		Log.d("GCMIntentService1 ", "GCMIntentService1" + reg_ID);
		// An empty stored id means the device is not registered yet. The new id comes back later
		// through onRegistered, so the value read right after register can still be empty.
		if (reg_ID.equals("")) {
			// 자신의 프로젝트 번호 적용
			GCMRegistrar.unregister(Arcane.getContext());
			GCMRegistrar.register(activity, "YOUR_GCM_PROJECT_NUMBER");
			reg_ID = GCMRegistrar.getRegistrationId(Arcane.getContext());
			Log.d("GCMIntentService2 ", "GCMIntentService2" + reg_ID);
		}
	}
	

	@Override
	protected void onError(Context context, String errorId) {
		Log.d("GCMIntentService","onError. errorId : " + errorId);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onMessage(Context context, Intent intent) {

		Bundle bData = intent.getExtras();

		// A message without a "title" extra produces no notification and is dropped silently.
		if (bData.containsKey("title")) {
			// Tapping the notification opens Arcane with the message's "payload" extra. CLEAR_TOP
			// with SINGLE_TOP reuses a running Arcane instead of stacking a new copy.
			Intent noti = new Intent(this, Arcane.class);
			noti.putExtra("payload",bData.getString("payload"));
			noti.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|
					Intent.FLAG_ACTIVITY_CLEAR_TOP|
					Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// The current time, cut to an int, gives each PendingIntent its own request code.
			// Extras do not count when Android matches pending intents, so a newer payload cannot
			// fall back onto an older one-shot intent.
			int requestID = (int) System.currentTimeMillis();
			PendingIntent pIntent = PendingIntent.getActivity(context, requestID, noti,PendingIntent.FLAG_ONE_SHOT);

			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder_zone = new Notification.Builder(
					getApplicationContext());
			context.getResources();

			// The ticker and the body both show "message". The vibration pattern waits 700 ms and
			// then vibrates for 700 ms, and auto-cancel clears the notification once it is tapped.
			builder_zone
					.setContentIntent(pIntent)
					.setSmallIcon(R.drawable.noti_icon)
					// 왼쪽 하단의 작은 아이콘
					.setTicker(bData.getString("message"))
					// 왼쪽 상단의 알림 문구
					.setWhen(System.currentTimeMillis())
					// 알림 출력 시간
					.setVibrate(new long[] { 700, 700 })
					.setAutoCancel(true)
					// title (notification area)
					.setContentTitle(bData.getString("title"))
					.setContentText(bData.getString("message"));
			// A time-based id makes each message post its own notification instead of replacing
			// the one before.
			nm.notify((int) System.currentTimeMillis(), builder_zone.build());

		}

	}
	
	 /**
	  * The base class's return value decides whether a retry follows; this override only adds a
	  * log line.
	  */
	 @Override
     protected boolean onRecoverableError(Context context, String errorId) {
             // log message
             Log.d("GCMIntentService", "onRecoverableError. errorId : " + errorId);
             return super.onRecoverableError(context, errorId);
     }

	/**
	 * The id is only logged here; it is not stored or sent anywhere.
	 */
	@Override
	protected void onRegistered(Context context, String regId) {
		Log.d("GCMIntentService","onRegistered. regId : " +  regId);
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		Log.d("GCMIntentService","onUnregistered. regId : " +  regId);
		// 푸시값 해제 할때 사용
	}
	
}

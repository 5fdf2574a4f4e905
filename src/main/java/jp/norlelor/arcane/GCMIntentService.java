/*
 * Handles GCM push messages and registration. setRegId checks that the device and manifest support
 * GCM, then either passes the stored registration id to ArcaneJniManager or starts a new
 * registration. Registration finishes asynchronously, and the new id arrives in onRegistered,
 * which also passes it on. onMessage turns any message that has a title into a notification that
 * opens Arcane with the message payload.
 */
package jp.norlelor.arcane;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import norbelor.fenvilia.manager.ArcaneJniManager;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import norbelor.fenvilia.Arcane;

public class GCMIntentService extends GCMBaseIntentService{
	public GCMIntentService() {
		// The sender id is handed to the base service.
		this("YOUR_GCM_SENDER_ID");	// ProjectNumber
	}

	public GCMIntentService(String senderId) {
		super(senderId);
	}
	
	public static void setRegId(Context activity) {
		// The GCM library's checks throw when the device cannot use GCM or the manifest lacks the
		// required entries.
		GCMRegistrar.checkDevice(activity);
		GCMRegistrar.checkManifest(activity);
		String sRegistrationId = GCMRegistrar.getRegistrationId(activity);
		Log.d("GCMIntentService1 ", "aGCMIntentService1"+sRegistrationId);
		// An empty string means no registration id is stored yet.
		if (sRegistrationId.equals("")) {
			//** register기기 등록
			GCMRegistrar.unregister(activity);
			//** Application에 등록 // Google's ProjectNumber 등록
			GCMRegistrar.register(activity, "YOUR_GCM_SENDER_ID"); 
			//** 등록된 Id 가져오기
			sRegistrationId = GCMRegistrar.getRegistrationId(activity);
			// Registration is asynchronous, so this read may still be empty; the id reaches
			// ArcaneJniManager later through onRegistered.
			Log.d("GCMIntentService2 ", "aGCMIntentService2"+sRegistrationId);
		} else {
			//** Id값 저장
			ArcaneJniManager.setRegistId(sRegistrationId);
		}
	}	 
	
	@Override
	protected void onError(Context context, String errorId) {
		Log.d("GCMIntentService", "onError. errorId : " + errorId);

	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onMessage(Context context, Intent intent) {			
		//** Notification 정보 수신
		Bundle bData = intent.getExtras();
		// Only messages with a "title" extra produce a notification; all others are ignored.
		if(bData.containsKey("title")){
			//** 수신된 Notification의 타입에 정의된 클레스를 실행시킬 Intent
			Intent notificationIntent = new Intent(this, Arcane.class);
			notificationIntent.putExtra("payload", bData.getString("payload"));
			// CLEAR_TOP together with SINGLE_TOP reuses an Arcane instance already on top, which
			// receives the payload through onNewIntent instead of a new activity being created.
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
			    | Intent.FLAG_ACTIVITY_CLEAR_TOP
			    | Intent.FLAG_ACTIVITY_SINGLE_TOP);	
			//** Notification이 중복되어도 각각 따로 처리되도록 RequestCode 생성
			int requestID = (int) System.currentTimeMillis();
			
			//** Notification클릭시 실행할 Intent 지정
			PendingIntent contentIntent = PendingIntent.getActivity(context, requestID, notificationIntent,
			    PendingIntent.FLAG_ONE_SHOT);
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder = new Notification.Builder(getApplicationContext());
			context.getResources();
			
			builder.setContentIntent(contentIntent)
		            .setSmallIcon(R.drawable.noti_icon)            
		            .setTicker(bData.getString("message"))            
		            .setWhen(System.currentTimeMillis())
		            .setVibrate(new long[]{700, 700})
		            .setAutoCancel(true)
		            .setContentTitle(bData.getString("title"))
		            .setContentText(bData.getString("message"));
			
			// A time-based id makes each message a separate notification instead of replacing the
			// last one; two messages in the same millisecond would share an id.
			nm.notify((int) System.currentTimeMillis(), builder.build());
		}
	}
	
	@Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.d("GCMIntentService", "onRecoverableError. errorId : " + errorId);
        // The base class decides whether the operation is retried.
        return super.onRecoverableError(context, errorId);
    }

	@Override
	protected void onRegistered(Context context, String sRegistrationId) {
		Log.d("GCMIntentService", "onRegistered. regId : " + sRegistrationId);
		// Completes the registration started in setRegId by handing the new id to the native
		// manager.
		ArcaneJniManager.setRegistId(sRegistrationId);
	}

	@Override
	protected void onUnregistered(Context context, String sRegistrationId) {
		Log.d("GCMIntentService", "onUnregistered. regId : " + sRegistrationId);
	}
	
}

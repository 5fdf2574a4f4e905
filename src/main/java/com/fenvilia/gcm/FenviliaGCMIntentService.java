/*
 * Registers the device with Google Cloud Messaging and turns incoming messages that carry a title
 * into status bar notifications. FenviliaManagerGcm.init calls setRegId, which asks for
 * registration only when no registration ID is stored yet. The GCM library then reports results
 * and messages through this service's overrides. onMessage builds a notification that, when
 * tapped, opens the app's launcher activity with the message's "payload" extra; the remaining
 * callbacks only log.
 */
package com.fenvilia.gcm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.belnera.R;

public class FenviliaGCMIntentService extends GCMBaseIntentService {
       /**
        * Android creates services through a no-argument constructor, so this one supplies the
        * sender ID that GCMBaseIntentService requires.
        */
       public FenviliaGCMIntentService() {
              this("YOUR_GCM_SENDER_ID");
       }
       
       public static void setRegId(Activity activity)
       {
    	      // These checks run before any registration; they throw if the device or the manifest
    	      // cannot support GCM, which ends the method early.
    	      GCMRegistrar.checkDevice(activity);
              GCMRegistrar.checkManifest(activity);
              String sRegId = GCMRegistrar.getRegistrationId(activity);
              Log.d("FenviliaGCMIntentService ", "FenviliaGCMIntentService" + sRegId);
              
              // An empty ID means none is stored. Registration is asynchronous, so the ID read
              // right after register may still be empty; the real ID arrives later in
              // onRegistered.
              if (sRegId.equals("")) {
                 GCMRegistrar.unregister(activity);
                 GCMRegistrar.register(activity,
                 "YOUR_GCM_SENDER_ID");
                 sRegId = GCMRegistrar.getRegistrationId(activity);
                 Log.d("GCMIntentService2 ", "GCMIntentService2" + sRegId);
              }
       }

       public FenviliaGCMIntentService(String senderId) {
              super(senderId);
       }
       

       // Background 에서 Message 를 수신한 경우
       @SuppressLint("NewApi")
       @Override
       protected void onMessage(Context context, Intent intent) {

              Bundle bData = intent.getExtras();
              
              // Only messages with a "title" extra produce a notification; any other message is
              // ignored without logging.
              if (bData.containsKey("title"))
       		  {
	              // The payload extra is handed to the app's launcher activity. The flags reuse an
	              // existing top instance instead of stacking a new one.
	              Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	              notificationIntent.putExtra("payload", bData.getString("payload"));
	              notificationIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
	              | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	              
	              // Each notification gets its own request code, taken from the current time
	              // truncated to int, so its PendingIntent keeps its own payload rather than being
	              // merged with an earlier one. FLAG_ONE_SHOT lets it fire once.
	              int iRequestID = (int) System.currentTimeMillis();
	              PendingIntent contentIntent = PendingIntent.getActivity(context,
	              iRequestID, // requestCode
	              notificationIntent, PendingIntent.FLAG_ONE_SHOT);
	
	              NotificationManager nm = (NotificationManager) context
	              .getSystemService(Context.NOTIFICATION_SERVICE);
	            Notification.Builder notifi = new Notification.Builder(getApplicationContext());
	            context.getResources();
            	// The ticker and the body text both come from the "message" extra. The vibrate
            	// pattern waits 700 ms and then vibrates for 700 ms. Auto-cancel removes the
            	// notification when it is tapped.
            	notifi.setContentIntent(contentIntent).setSmallIcon(R.drawable.noti_icon).setTicker(bData.getString("message")).setWhen(System.currentTimeMillis()).setVibrate(new long[]{700L, 700L}).setAutoCancel(true).setContentTitle(bData.getString("title")).setContentText(bData.getString("message"));
	            
				Notification n = notifi.build();
	            // A time-based ID makes each message a new notification instead of replacing the
	            // previous one.
	            nm.notify((int) System.currentTimeMillis(), n); // 노티 바에 등록
       		 }
       }

       @Override
       protected void onError(Context context, String errorId) {
              Log.d("GCMIntentService", "onError. errorId : " + errorId);
       }

       @Override
       protected void onRegistered(Context context, String registrationId) {
              Log.d("GCMIntentService", "onRegistered. regId : " + registrationId);
       }

       @Override
       protected boolean onRecoverableError(Context context, String errorId) {
              Log.d("GCMIntentService", "onRecoverableError. errorId : " + errorId);
              // The superclass's return value decides whether the library retries the operation.
              return super.onRecoverableError(context, errorId);
       }

       @Override
       protected void onUnregistered(Context context, String registrationId) {
              Log.d("GCMIntentService", "onUnregistered. regId : " + registrationId);
       }

}

// Stand-in for the GCM client library (push service, not rebuilt here): dispatches the push
// service's RECEIVE intent to onMessage and its REGISTRATION intent to onRegistered (keeping the id
// for GCMRegistrar.getRegistrationId), onUnregistered or onError.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Routes RECEIVE to onMessage and REGISTRATION to onError, onUnregistered or onRegistered; unlike
 * the library, every error goes to onError and onRecoverableError is never called, so nothing is
 * retried.
 */
public abstract class GCMBaseIntentService extends IntentService {
	public static final String kAction_Receive = "com.google.android.c2dm.intent.RECEIVE";
	public static final String kAction_Registration = "com.google.android.c2dm.intent.REGISTRATION";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + String.join(",", senderIds));
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (kAction_Receive.equals(intent.getAction())) {
			onMessage(context, intent);
		} else if (kAction_Registration.equals(intent.getAction())) {
			String error = intent.getStringExtra("error");
			String unregistered = intent.getStringExtra("unregistered");
			if (error != null) {
				onError(context, error);
			} else if (unregistered != null) {
				GCMRegistrar.setRegistrationId(context, "");
				onUnregistered(context, unregistered);
			} else {
				String registrationId = intent.getStringExtra("registration_id");
				GCMRegistrar.setRegistrationId(context, registrationId);
				onRegistered(context, registrationId);
			}
		}
	}
}

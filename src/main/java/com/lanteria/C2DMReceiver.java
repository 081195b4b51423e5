package com.lanteria;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Cloud to Device Messaging: asks the Google services for a registration id once, stores the id
 * it gets (PushMessageManager.PREFS_KEY_REG_ID; sent to the server on login) and hands received
 * messages to PushMessageManager.
 */
public class C2DMReceiver extends BroadcastReceiver {

	private static final String TAG = "C2DMReceiver";

	public static final String ACTION_REGISTER = "com.google.android.c2dm.intent.REGISTER";
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String GSF_PACKAGE = "com.google.android.gsf";
	public static final String SENDER_ID = "push@app-host.example";

	/**
	 * Registers unless an id is stored already.
	 */
	public static void tryRegister(Context context) {
		if (ComponentManager.getDatabaseHelper().getStringExtra(PushMessageManager.PREFS_KEY_REG_ID) != null) {
			Debug.logD(TAG, "already registered");
			return;
		}
		Intent registrationIntent = new Intent(ACTION_REGISTER);
		registrationIntent.setPackage(GSF_PACKAGE);
		registrationIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		registrationIntent.putExtra("sender", SENDER_ID);
		try {
			if (context.startService(registrationIntent) == null) {
				Debug.logW(TAG, "C2DM service not available");
			}
		} catch (RuntimeException e) {
			Debug.logE(TAG, "C2DM registration not possible: ", e);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Declared for the older app in the one manifest: under the app's Application there is no
		// ComponentManager.
		if (!(context.getApplicationContext() instanceof DatingApplication)) {
			return;
		}
		if (ACTION_REGISTRATION.equals(intent.getAction())) {
			handleRegistration(intent);
		} else if (ACTION_RECEIVE.equals(intent.getAction())) {
			ComponentManager.getPushMessageManager().handleNotification(context, intent);
		}
	}

	private void handleRegistration(Intent intent) {
		String registrationId = intent.getStringExtra("registration_id");
		if (intent.getStringExtra("error") != null) {
			Debug.logE(TAG, "registration error: " + intent.getStringExtra("error"));
		} else if (intent.getStringExtra("unregistered") != null) {
			ComponentManager.getDatabaseHelper().removeExtra(PushMessageManager.PREFS_KEY_REG_ID);
		} else if (registrationId != null) {
			Debug.logD(TAG, "registered: " + registrationId);
			ComponentManager.getDatabaseHelper().putExtra(PushMessageManager.PREFS_KEY_REG_ID, registrationId);
			if (DatingApplication.isLogged()) {
				ComponentManager.getNetworkManager().requestSendC2DMId(registrationId, null);
			}
		}
	}
}

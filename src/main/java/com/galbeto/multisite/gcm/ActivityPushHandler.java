/*
 * Handles an activity push by asking the application's fragment mediator to show its activity
 * notification; the intent's extras are not read.
 */
package com.galbeto.multisite.gcm;

import android.content.Context;
import android.content.Intent;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.gcm.NotificationReceiver;
import com.galbeto.sdk.util.Logger;

public class ActivityPushHandler extends NotificationReceiver {

	private final String tag = "ShowActivityPushMessage";

	public ActivityPushHandler(int code, int priority, String action) {
		super(code, priority, action);
	}

	@Override
	public void handle(Context context, Intent intent) {
		// The application context must be a DatingApplication, or the cast throws
		// ClassCastException.
		Logger.info(tag, "=== Activity notification ===");
		((DatingApplication) context.getApplicationContext()).getFragmentMediator().showActivityNotification();
	}

}

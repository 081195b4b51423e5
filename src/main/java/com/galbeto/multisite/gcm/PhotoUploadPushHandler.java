/*
 * Handles a photo-upload push by having the application's fragment mediator show its photo-upload
 * notification, whatever the intent holds.
 */
package com.galbeto.multisite.gcm;

import android.content.Context;
import android.content.Intent;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.gcm.NotificationReceiver;
import com.galbeto.sdk.util.Logger;

public class PhotoUploadPushHandler extends NotificationReceiver {

	private final String tag = "ShowPhotoUploadPushMessage";

	public PhotoUploadPushHandler(int code, int priority, String action) {
		super(code, priority, action);
	}

	@Override
	public void handle(Context context, Intent intent) {
		// Logs first, then reaches the mediator through the application context, which must be a
		// DatingApplication for the cast to hold.
		Logger.info(tag, "=== Photo upload notification ===");
		((DatingApplication) context.getApplicationContext()).getFragmentMediator().showPhotoUploadNotification();
	}

}

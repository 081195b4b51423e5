/*
 * Passes an install referrer from a broadcast to the tracking manager. The referrer is URL-decoded
 * first. The broadcast is ignored when the application is not a DatingApplication, when the
 * referrer extra is missing or empty, or when decoding fails.
 */
package com.galbeto.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.util.Logger;

import java.net.URLDecoder;

public class AnalyticsReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!(context.getApplicationContext() instanceof DatingApplication)) {
			return;
		}
		Logger.log("AnalyticsReceiver", "analytics receiver");
		DatingApplication app = (DatingApplication) context.getApplicationContext();
		Bundle extras = intent.getExtras();
		if (extras == null || !extras.containsKey("referrer") || TextUtils.isEmpty(extras.getString("referrer"))) {
			Log
					.v("AnalyticsReceiver",
							"Referrer is empty");
			return;
		}

		String referrer;
		try {
			// The one-argument decode uses the platform default charset. It throws
			// IllegalArgumentException on malformed escapes such as "%zz", which ends processing
			// here.
			referrer = URLDecoder.decode(extras.getString("referrer"));
		} catch (IllegalArgumentException e) {
			Log.v("AnalyticsReceiver", "Referrer could not be decoded");
			return;
		}
		if (referrer != null)
			app.getTrackingManager().onReferrerReceived(referrer);
	}

}

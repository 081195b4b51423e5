/*
 * Derives a stable per-device identifier string by folding device identifiers into a UUID; is4plus
 * chooses between a three-identifier recipe and an Android-ID-only recipe.
 */
package com.lanteria.external;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class SponsormobHelper {
	
	protected static String getUserHash(Activity activity) {
		final TelephonyManager tm = (TelephonyManager) activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		String id = "";
		if (is4plus()) {
			final String tmDevice, tmSerial, androidId;
			// Prefixing with "" turns a null identifier into the text "null", so the hashCode
			// calls below never see null.
			tmDevice = "" + tm.getDeviceId();
			tmSerial = "" + tm.getSimSerialNumber();
			androidId = "" + android.provider.Settings.Secure.getString(activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

			// The Android ID hash fills the high 64 bits; the device ID hash, shifted up 32 bits,
			// is ORed with the SIM serial hash for the low 64 bits.
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
			id = deviceUuid.toString();
		} else {
			final String androidId;
			androidId = "" + android.provider.Settings.Secure.getString(activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			// Only the Android ID contributes here; the low 64 bits are zero.
			UUID deviceUuid = new UUID(androidId.hashCode(), 0);
			id = deviceUuid.toString();
		}
		return id;
	}
	
	protected static boolean is4plus() {
		// True for any SDK string other than "3".
		return !"3".equals(android.os.Build.VERSION.SDK);
	}

}

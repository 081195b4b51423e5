/*
 * Reads the referrer extra from a broadcast, URL-decodes it and extracts its ukey parameter. A
 * non-empty value is saved as the user key in the app's preferences and posted on the default
 * EventBus as a UKeyReceivedEvent. A missing, empty or undecodable referrer is ignored.
 */
package com.galbeto.multisite.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galbeto.multisite.DatingApplicationMS;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;

import tn.multisite.api.event.UKeyReceivedEvent;

public class UKeyReceiver extends BroadcastReceiver {
    private DatingApplicationMS app;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!(context.getApplicationContext() instanceof DatingApplicationMS)) {
            return;
        }
        app = (DatingApplicationMS) context.getApplicationContext();
        Bundle bundle = intent.getExtras();

        if (bundle != null && bundle.containsKey("referrer") && !TextUtils.isEmpty(bundle.getString("referrer"))) {
            String referrer;
            try {
                // A malformed percent escape throws IllegalArgumentException, which ends handling
                // with nothing stored.
                referrer = URLDecoder.decode(bundle.getString("referrer"));
            } catch (IllegalArgumentException e) {
                Log.v("AnalyticsReceiver", "Referrer could not be decoded");
                return;
            }
            Log.d("AnalyticsReceiver", "old referrer string = " + referrer);

            StringBuilder sb = new StringBuilder();
            extractReferrerValue(referrer, "ukey", sb);
            // sb stays empty when ukey is absent or has no value, and in that case nothing is
            // stored.
            if (sb.length() > 0) {
                Log.d("AnalyticsReceiver", "got userkey");
                String ukey = sb.toString();
                if (ukey != null) {
                    app.getVManager().setUserKey(ukey);
                    de.greenrobot.event.EventBus.getDefault().post(new UKeyReceivedEvent(ukey));
                }
            }
        }

    }

    // Appends the value of the given key to value and returns the input without that parameter
    private static String extractReferrerValue(String input, String key, StringBuilder value) {
        // This is a plain substring search, so the first occurrence wins, even when it sits inside
        // a longer name or a value.
        int beginIndex = input.indexOf(key);

        if (beginIndex >= 0) {
            StringBuilder sb = new StringBuilder();

            int endIndex = input.indexOf("&", beginIndex + key.length());
            if (beginIndex > 0) {
                sb.append(input.substring(0, beginIndex));
            }
            if (endIndex > 0) {
                sb.append(input.substring(endIndex + 1, input.length()));
            }

            int index = endIndex < 0 ? input.length() : endIndex;
            // The +1 skips the '='. Example: "a=1&ukey=XYZ&b=2" gives beginIndex 4 and endIndex
            // 12, so the value is "XYZ" and the remainder is "a=1&b=2".
            if (beginIndex + key.length() + 1 <= index) {
                value.append(input.substring(beginIndex + key.length() + 1, index));
            }

            // This happens when the key was the last parameter: "a=1&ukey=XYZ" leaves "a=1&",
            // which is trimmed to "a=1".
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '&') {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }

        return input;
    }
}

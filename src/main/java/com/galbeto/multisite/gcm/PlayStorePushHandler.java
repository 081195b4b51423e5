/*
 * Reacts to a push carrying an "open_url" extra by passing that URL to the fragment mediator's
 * openPlayStoreUrl; pushes without it are ignored.
 */
package com.galbeto.multisite.gcm;

import android.content.Context;
import android.content.Intent;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.gcm.NotificationReceiver;
import com.galbeto.sdk.util.Logger;

public class PlayStorePushHandler extends NotificationReceiver {

    private final String tag = "ShowPlayStorePushMessage";

    public PlayStorePushHandler(int code, int priority, String action) {
        super(code, priority, action);
    }

    @Override
    public void handle(Context context, Intent intent) {
        if (intent.hasExtra("open_url")) {
            // hasExtra only proves the key exists, so url is null when the extra was stored with a
            // null or non-String value.
            String url = intent.getStringExtra("open_url");
            Logger.info(tag, "=== Show Play Store notification ===");
            ((DatingApplication) context.getApplicationContext()).getFragmentMediator().openPlayStoreUrl(url);
        }
    }

}

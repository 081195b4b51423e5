/*
 * Handles a home notification by logging it and telling the application's fragment mediator to
 * show the home screen, ignoring the intent's contents.
 */
package com.galbeto.sdk.gcm;

import android.content.Context;
import android.content.Intent;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.util.Logger;

/**
 * Home notification handler
 */
public class HomePushHandler extends NotificationReceiver {

    /**
     * Used as the log tag.
     */
    private final String actionName = "ShowHomePushMessage";

    public HomePushHandler(int requestFlags, int intentFlags, String action) {
        super(requestFlags, intentFlags, action);
    }

    @Override
    public void handle(Context context, Intent intent) {
        Logger.log(actionName, "=== Home notification ===");
        ((DatingApplication) context.getApplicationContext()).getFragmentMediator().showHome();
    }
}

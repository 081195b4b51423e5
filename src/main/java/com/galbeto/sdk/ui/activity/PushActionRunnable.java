package com.galbeto.sdk.ui.activity;

import android.content.Intent;

import com.galbeto.sdk.gcm.NotificationReceiver;
import com.galbeto.sdk.manager.PushBaseManager;

/**
 * Runs the push opened from a notification: the push is tracked, then the payload stored under the
 * push manager's extra key handles the intent on the main screen.
 */
class PushActionRunnable implements Runnable {
    final MainActivity activity;
    final Intent intent;
    final PushBaseManager pushManager;

    PushActionRunnable(final MainActivity activity, final Intent intent, final PushBaseManager pushManager) {
        this.activity = activity;
        this.intent = intent;
        this.pushManager = pushManager;
    }

    @Override
    public void run() {
        pushManager.trackPushAction(intent);
        NotificationReceiver payload = (NotificationReceiver) intent.getSerializableExtra(pushManager.getExtraKey());
        if (payload != null) {
            payload.handle(activity, intent);
        }
    }
}

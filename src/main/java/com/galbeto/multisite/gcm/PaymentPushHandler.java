/*
 * Reacts to a payment push by opening the side-menu payment flow through the fragment mediator,
 * but only when the intent carries a "package" extra.
 */
package com.galbeto.multisite.gcm;

import android.content.Context;
import android.content.Intent;

import com.galbeto.multisite.ui.FragmentMediator;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.gcm.NotificationReceiver;
import com.galbeto.sdk.util.Logger;

public class PaymentPushHandler extends NotificationReceiver {

    private final String tag = "ShowPaymentPushMessage";

    public PaymentPushHandler(int code, int priority, String action) {
        super(code, priority, action);
    }

    @Override
    public void handle(Context context, Intent intent) {
        // Without the "package" extra the push is dropped silently; the extra's value is never
        // read, only its presence.
        if (intent.hasExtra("package")) {
            Logger.info(tag, "=== Show Play Store notification ===");
            ((FragmentMediator) ((DatingApplication) context.getApplicationContext()).getFragmentMediator())
                    .startSideMenuPayment();
        }
    }

}

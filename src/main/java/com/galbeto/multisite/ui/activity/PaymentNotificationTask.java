package com.galbeto.multisite.ui.activity;

import com.galbeto.multisite.payment.checkout.NotificationHelper;
import com.galbeto.sdk.model.NotificationData;

/**
 * Shows the payment notification unless the payment screen has gone meanwhile.
 */
class PaymentNotificationTask implements Runnable {

    final PaymentActivity activity;
    final NotificationHelper helper;
    final NotificationData notificationData;

    PaymentNotificationTask(PaymentActivity activity, NotificationHelper helper, NotificationData notificationData) {
        this.activity = activity;
        this.helper = helper;
        this.notificationData = notificationData;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            helper.show(notificationData);
        }
    }
}

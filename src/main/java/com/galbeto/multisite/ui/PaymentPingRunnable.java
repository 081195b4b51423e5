package com.galbeto.multisite.ui;

/**
 * Requests the membership status, so a payment completed meanwhile updates the profile.
 */
class PaymentPingRunnable implements Runnable {

    final DialogManager parent;

    PaymentPingRunnable(DialogManager parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.delayedTaskManager.cancel(parent.paymentPingTag);
        parent.app.getNetworkManager().getMembershipPaymentStatus();
    }
}

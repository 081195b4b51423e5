package com.galbeto.multisite.ui.activity;

import com.galbeto.multisite.payment.checkout.BillingHelper;
import com.galbeto.multisite.payment.model.PurchaseResult;
import com.galbeto.multisite.payment.model.PurchaseTag;

/**
 * A verified purchase was consumed: the payment succeeded, or consuming it failed.
 */
class ConsumeFinishedListener implements BillingHelper.OnConsumeFinishedListener {

    final PaymentActivity activity;

    ConsumeFinishedListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsumeFinished(PurchaseTag purchase, PurchaseResult result) {
        if (result.isSuccess()) {
            activity.onPaymentSuccess(purchase.getSku());
        } else {
            activity.onPaymentError(result.getMessage());
        }
    }
}

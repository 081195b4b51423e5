package com.galbeto.multisite.ui.activity;

import com.galbeto.multisite.payment.checkout.BillingHelper;
import com.galbeto.multisite.payment.model.PurchaseResult;
import com.galbeto.multisite.payment.model.PurchaseTag;

import tn.multisite.api.actions.UpdatePurchaseMsAction;

/**
 * A purchase the server took without verification was consumed; the server's answer decides the
 * outcome.
 */
class UnverifiedConsumeListener implements BillingHelper.OnConsumeFinishedListener {

    final PaymentActivity activity;
    final UpdatePurchaseMsAction action;

    UnverifiedConsumeListener(PaymentActivity activity, UpdatePurchaseMsAction action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onConsumeFinished(PurchaseTag purchase, PurchaseResult result) {
        if (result.isSuccess() && action.isSuccess()) {
            activity.onPaymentSuccess(purchase.getSku());
        } else {
            activity.onPaymentError(result.getMessage());
        }
    }
}

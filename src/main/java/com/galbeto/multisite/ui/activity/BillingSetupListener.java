package com.galbeto.multisite.ui.activity;

import com.galbeto.multisite.payment.checkout.BillingHelper;
import com.galbeto.multisite.payment.model.PurchaseResult;

import tn.multisite.api.data.Packages;

/**
 * Shows the packages once billing is set up; a failed setup ends in the payment error screen.
 */
class BillingSetupListener implements BillingHelper.OnSetupFinishedListener {

    final PaymentActivity activity;
    final Packages packages;

    BillingSetupListener(PaymentActivity activity, Packages packages) {
        this.activity = activity;
        this.packages = packages;
    }

    @Override
    public void onSetupFinished(PurchaseResult result) {
        // A helper disposed meanwhile (activity destroyed) reports nothing.
        if (activity.billingHelper == null) {
            return;
        }
        if (result.isSuccess()) {
            activity.showPackagesFragment(packages);
        } else {
            activity.logError(result.getResponseCode(), "Problem setting up in-app billing: " + result.getMessage(), null, null);
            activity.onPaymentError(result.getMessage());
        }
    }
}

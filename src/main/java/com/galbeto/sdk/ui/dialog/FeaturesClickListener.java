/*
 * On a tap, starts payment for the FEATURE_DIALOG zone, then dismisses the dialog if it is still
 * showing. It reads the dialog's application field, which the dialog's onCreate fills.
 */
package com.galbeto.sdk.ui.dialog;

import android.view.View;

import com.galbeto.sdk.model.payment.PaymentZone;

class FeaturesClickListener implements View.OnClickListener {
    final GoToFeaturesDialog dialog;

    FeaturesClickListener(GoToFeaturesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.application.getPaymentManager().startPaymentForZone(PaymentZone.FEATURE_DIALOG);
        dialog.dismissIfShowing();
    }
}

package com.galbeto.multisite.payment.ui.fragments;

import android.view.View;

/**
 * Asks the host to retry the purchase.
 */
class TryAgainClickListener implements View.OnClickListener {

    final FailedPaymentFragment fragment;

    TryAgainClickListener(FailedPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onRetryClicked();
    }
}

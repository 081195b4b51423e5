package com.galbeto.multisite.payment.ui.fragments;

import android.view.View;

/**
 * Closes the payment screen.
 */
class FinishClickListener implements View.OnClickListener {

    final FailedPaymentFragment fragment;

    FinishClickListener(FailedPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onCloseClicked();
    }
}

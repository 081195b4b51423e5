/*
 * Forwards a click to the fragment's trialEndListener, which is read at click time, so it must be
 * set by then.
 */
package com.galbeto.multisite.payment.ui.fragments;

import android.view.View;

class TrialEndClickListener implements View.OnClickListener {

    final PaymentUsernameFragment fragment;

    TrialEndClickListener(PaymentUsernameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.trialEndListener.onTrialEnd();
    }
}

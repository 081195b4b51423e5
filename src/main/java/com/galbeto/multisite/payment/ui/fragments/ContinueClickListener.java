package com.galbeto.multisite.payment.ui.fragments;

import android.view.View;

/**
 * Buys the selected membership with the chosen payment option.
 */
class ContinueClickListener implements View.OnClickListener {

    final MembershipFragment fragment;

    ContinueClickListener(MembershipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitPayment();
    }
}

package com.galbeto.multisite.payment.ui.fragments;

import android.view.View;

/**
 * Leaves the membership screen as the back key does.
 */
class CloseClickListener implements View.OnClickListener {

    final MembershipFragment fragment;

    CloseClickListener(MembershipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}

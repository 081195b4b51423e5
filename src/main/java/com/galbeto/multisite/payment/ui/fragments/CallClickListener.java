package com.galbeto.multisite.payment.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the support hotline.
 */
class CallClickListener implements View.OnClickListener {

    final FailedPaymentFragment fragment;
    final String phone;

    CallClickListener(FailedPaymentFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}

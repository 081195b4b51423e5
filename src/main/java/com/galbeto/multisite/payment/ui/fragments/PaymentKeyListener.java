package com.galbeto.multisite.payment.ui.fragments;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back in the payment page goes back in the page first.
 */
class PaymentKeyListener implements View.OnKeyListener {

    final PaymentWebFragment fragment;

    PaymentKeyListener(PaymentWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            fragment.handleBack();
            return true;
        }
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}

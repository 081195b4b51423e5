package com.galbeto.multisite.ui.activity;

import android.view.View;

/**
 * The payment bar's back button.
 */
class BackClickListener implements View.OnClickListener {

    final PaymentActivity activity;

    BackClickListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

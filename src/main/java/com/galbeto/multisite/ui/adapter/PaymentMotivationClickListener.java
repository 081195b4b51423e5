package com.galbeto.multisite.ui.adapter;

import android.view.View;

/**
 * A tap on a locked photo page opens the payment for the profile shown.
 */
class PaymentMotivationClickListener implements View.OnClickListener {

    final LikeOrNotPhotosAdapterWithBlur adapter;

    PaymentMotivationClickListener(LikeOrNotPhotosAdapterWithBlur adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.openPayment(adapter.sourceName);
    }
}

package com.galbeto.multisite.ui.chat;

import android.view.View;

import com.galbeto.sdk.model.payment.PaymentZone;

/**
 * A click only records the SEND_PHOTOS payment zone. Nothing is sent here.
 */
class SendPhotosClickListener implements View.OnClickListener {
    final ActivePrivateChatFragment fragment;

    SendPhotosClickListener(ActivePrivateChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getApp().getPaymentManager().startPaymentForZone(PaymentZone.SEND_PHOTOS);
    }
}

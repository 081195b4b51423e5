package com.galbeto.multisite.ui.chat;

import android.view.View;

import com.galbeto.sdk.model.payment.PaymentZone;

/**
 * The button of the photo banner (UpToSendPhotoBanner): opens the payment of the SEND_PHOTOS zone.
 * Nothing is sent here.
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

/*
 * Click handler that starts the payment flow for the READ_MESSAGE_STATUS zone through the app's
 * payment manager; it uses the fragment only to reach the app.
 */
package com.galbeto.multisite.ui.chat;

import android.view.View;

import com.galbeto.sdk.model.payment.PaymentZone;

class ReadStatusClickListener implements View.OnClickListener {
    final ActivePrivateChatFragment fragment;

    ReadStatusClickListener(ActivePrivateChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getApp().getPaymentManager().startPaymentForZone(PaymentZone.READ_MESSAGE_STATUS);
    }
}

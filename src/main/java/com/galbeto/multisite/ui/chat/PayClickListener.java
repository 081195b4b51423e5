package com.galbeto.multisite.ui.chat;

import android.view.View;

/**
 * The pay button of the payment layer: opens the payment for this chat.
 */
class PayClickListener implements View.OnClickListener {
    private final ActivePrivateChatFragment chat;

    PayClickListener(ActivePrivateChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(View v) {
        chat.openPaymentLayer();
    }
}

package com.galbeto.multisite.ui.chat;

import android.view.View;

/**
 * A tap on the read-messages promotion: opens the payment for this chat.
 */
class PromotionClickListener implements View.OnClickListener {
    private final ActivePrivateChatFragment chat;

    PromotionClickListener(ActivePrivateChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(View v) {
        chat.openPaymentLayer();
    }
}

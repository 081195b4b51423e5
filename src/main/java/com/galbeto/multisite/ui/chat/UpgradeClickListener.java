package com.galbeto.multisite.ui.chat;

import android.view.View;

/**
 * The upgrade button of the photo-send layer: opens the payment for this chat.
 */
class UpgradeClickListener implements View.OnClickListener {
    private final ActivePrivateChatFragment chat;

    UpgradeClickListener(ActivePrivateChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(View v) {
        chat.openPaymentLayer();
    }
}

package com.galbeto.multisite.ui.chat;

import android.view.View;

/**
 * Closes the read-messages promotion.
 */
class ClosePromotionClickListener implements View.OnClickListener {
    private final ActivePrivateChatFragment chat;

    ClosePromotionClickListener(ActivePrivateChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(View v) {
        chat.promotionLayer.setVisibility(View.GONE);
    }
}

package com.galbeto.multisite.ui.chat;

import android.view.View;

/**
 * Drops the chat mate's profile from the user manager, then re-evaluates whether the promotion
 * shows.
 */
class RemoveItemClickListener implements View.OnClickListener {
    final ActivePrivateChatFragment fragment;

    RemoveItemClickListener(ActivePrivateChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getApp().getUserManager().removeProfile(fragment.chatMate);
        fragment.updatePromotionVisibility();
    }
}

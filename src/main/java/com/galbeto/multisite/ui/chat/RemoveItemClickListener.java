package com.galbeto.multisite.ui.chat;

import android.view.View;

/**
 * Asks the server for the report reasons for the chat mate, then re-evaluates whether the
 * promotion shows.
 */
class RemoveItemClickListener implements View.OnClickListener {
    final ActivePrivateChatFragment fragment;

    RemoveItemClickListener(ActivePrivateChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getApp().getUserManager().requestReportReasons(fragment.chatMate);
        fragment.updatePromotionVisibility();
    }
}

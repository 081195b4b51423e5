package com.galbeto.multisite.ui.chat;

import android.view.View;

/**
 * A tap on the unread badge: scrolls to the newest message and clears the badge.
 */
class UnreadClickListener implements View.OnClickListener {
    private final ActiveChatBaseFragment chat;

    UnreadClickListener(ActiveChatBaseFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(View v) {
        chat.messages.clear();
        chat.updateUnreadCount();
        if (chat.adapter.getItemCount() > 0) {
            chat.recyclerView.smoothScrollToPosition(chat.adapter.getItemCount() - 1);
        }
    }
}

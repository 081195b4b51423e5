package com.galbeto.multisite.ui.chat;

import android.support.v7.widget.RecyclerView;

/**
 * Once the newest message is scrolled into view, the messages that arrived meanwhile count as
 * seen: the unread badge is cleared.
 */
class ChatScrollHandler extends RecyclerView.OnScrollListener {
    private final ActiveChatBaseFragment chat;

    ChatScrollHandler(ActiveChatBaseFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!chat.messages.isEmpty() && chat.isLastItemVisible()) {
            chat.messages.clear();
            chat.updateUnreadCount();
        }
    }
}

package com.galbeto.multisite.ui.chat;

import com.galbeto.sdk.ui.communications.ChatItem;

import java.util.Comparator;

/**
 * Orders the chat's items by time, oldest first.
 */
class ChatItemComparator implements Comparator<ChatItem> {
    private final ActivePrivateChatFragment chat;

    ChatItemComparator(ActivePrivateChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public int compare(ChatItem a, ChatItem b) {
        long left = a.getMessage().getTime();
        long right = b.getMessage().getTime();
        return left < right ? -1 : (left == right ? 0 : 1);
    }
}

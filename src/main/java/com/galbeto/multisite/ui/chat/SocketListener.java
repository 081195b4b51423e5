package com.galbeto.multisite.ui.chat;

import com.galbeto.sdk.ui.communications.ChatBindListener;
import com.galbeto.sdk.ui.communications.ChatItem;

/**
 * Each shown row gets its sender's profile once it is known.
 */
class SocketListener implements ChatBindListener {
    private final ActiveChatBaseFragment fragment;

    SocketListener(ActiveChatBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemBound(ChatItem item) {
        fragment.resolveSender(item);
    }
}

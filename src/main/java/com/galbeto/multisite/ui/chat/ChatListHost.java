package com.galbeto.multisite.ui.chat;

import com.galbeto.sdk.ui.communications.CommunicationsChat;

/**
 * Callbacks from the private chat list to the fragment that hosts it.
 */
public interface ChatListHost {
    /**
     * The list holds chats now (called once its views exist, and once the stored chats are first
     * all in).
     */
    void onChatsAvailable();

    void onChatAdded(CommunicationsChat chat);

    void onChatSelected(CommunicationsChat chat);
}

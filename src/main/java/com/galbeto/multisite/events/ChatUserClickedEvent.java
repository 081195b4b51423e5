package com.galbeto.multisite.events;

import com.galbeto.sdk.ui.communications.CommunicationsChat;

/**
 * Posted when a chat partner was picked from the chat user list.
 */
public class ChatUserClickedEvent {

    private final CommunicationsChat chat;

    public ChatUserClickedEvent(CommunicationsChat chat) {
        this.chat = chat;
    }

    public CommunicationsChat getChat() {
        return chat;
    }
}

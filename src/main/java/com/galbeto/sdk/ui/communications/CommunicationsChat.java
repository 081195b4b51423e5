package com.galbeto.sdk.ui.communications;

import com.galbeto.sdk.ui.fragments.ChatType;

/**
 * A conversation in the communications screen: a private chat, whose id is the chat mate's user
 * id, or a chat room, whose id is the room id.
 */
public class CommunicationsChat {

    private ChatType type;
    private String chatId;
    private ChatItem lastMessage;

    public ChatType getType() {
        return type;
    }

    public void setType(ChatType type) {
        this.type = type;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public ChatItem getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(ChatItem lastMessage) {
        this.lastMessage = lastMessage;
    }
}

package com.galbeto.multisite.events;

import com.galbeto.multisite.model.chat.ChatRoom;

/**
 * Posted when a chat room was picked from the room list.
 */
public class ChatRoomSelectedEvent {

    private final ChatRoom chatRoom;

    public ChatRoomSelectedEvent(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    public ChatRoom getChatRoom() {
        return chatRoom;
    }
}

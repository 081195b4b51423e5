package com.galbeto.multisite.events.chat;

/**
 * Posted when the room reported the current user as unavailable in a room, so the chat screen
 * joins it again.
 */
public class ChatTypingEvent {

    private final String roomJid;

    public ChatTypingEvent(String roomJid) {
        this.roomJid = roomJid;
    }

    public String getRoomJid() {
        return roomJid;
    }
}

package com.galbeto.multisite.events.chat;

import java.util.List;

/**
 * Posted when the current user has joined a chat room (the room echoed the user's presence).
 */
public class ChatFocusEvent {

    private final String roomJid;
    private List<String> userIds;

    public ChatFocusEvent(String roomJid) {
        this.roomJid = roomJid;
    }

    public String getRoomJid() {
        return roomJid;
    }

    /**
     * The occupants known when the room was joined; null when none were reported (they arrive as
     * ChatUserJoinedEvent).
     */
    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }
}

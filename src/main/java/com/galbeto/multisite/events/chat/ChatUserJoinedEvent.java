package com.galbeto.multisite.events.chat;

/**
 * Posted when another user joined a chat room; the user id is the occupant's nick.
 */
public class ChatUserJoinedEvent {

    private String roomJid;
    private String userId;

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}

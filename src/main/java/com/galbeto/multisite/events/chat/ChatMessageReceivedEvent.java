package com.galbeto.multisite.events.chat;

/**
 * Posted for a message received in a chat room; the sender is the occupant's nick (the user id).
 */
public class ChatMessageReceivedEvent {

    private String roomJid;
    private String nick;
    private String body;
    private final long time = System.currentTimeMillis();

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSenderId() {
        return nick;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    /**
     * Time of arrival, ms.
     */
    public long getTime() {
        return time;
    }
}

package com.galbeto.multisite.model.chat;

/**
 * A chat room of the XMPP chat service: its room JID (the id) and its display name.
 */
public class ChatRoom {

    private String id;
    private String name;

    public ChatRoom() {
    }

    public ChatRoom(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

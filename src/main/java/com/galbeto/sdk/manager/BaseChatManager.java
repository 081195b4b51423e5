package com.galbeto.sdk.manager;

import java.util.List;

/**
 * Chat rooms: joining and leaving them, their list, their messages and the display names of their
 * members.
 */
public abstract class BaseChatManager {

    public abstract void startVCardLoader();

    public abstract void stopVCardLoader();

    public abstract void addPendingVCard(String jid);

    public abstract void joinRoom(String roomJid);

    public abstract void leaveRoom(String roomJid);

    public abstract void requestRoomList();

    public abstract void notifyRoomsChanged(String roomJid);

    public abstract void quitChatRooms();

    public abstract void sendChatRoomMessage(String roomJid, String text);

    public abstract CharSequence getDisplayName(String jid);

    public abstract void setDisplayName(String jid, CharSequence displayName);

    public abstract List<?> getChatRooms();
}

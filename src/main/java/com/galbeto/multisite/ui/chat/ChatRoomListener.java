/*
 * Callbacks from the chat room list to its host.
 */
package com.galbeto.multisite.ui.chat;

import com.galbeto.multisite.model.chat.ChatRoom;

public interface ChatRoomListener {
    void onChatRoomSelected(ChatRoom chatRoom);

    void onChatRoomsChanged();
}

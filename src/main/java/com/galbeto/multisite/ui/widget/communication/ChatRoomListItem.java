package com.galbeto.multisite.ui.widget.communication;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.model.chat.ChatRoom;

/**
 * A row of the chat room list: the room's name; a tap selects the room.
 */
public class ChatRoomListItem extends FrameLayout {

    ChatRoom chatRoom;
    private final TextView nameView;

    public ChatRoomListItem(Context context) {
        super(context);
        inflate(context, LayoutResources.list_item_communications_chat_room, this);
        nameView = (TextView) findViewById(ViewIds.public_chat_room_name);
        setOnClickListener(new ItemClickListener(this));
    }

    public void bind(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
        nameView.setText(chatRoom.getName());
    }
}

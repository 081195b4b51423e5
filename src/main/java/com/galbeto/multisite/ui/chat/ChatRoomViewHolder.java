package com.galbeto.multisite.ui.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds one chat room row of the adapter; the row view handles its own taps.
 */
class ChatRoomViewHolder extends RecyclerView.ViewHolder {

    final ChatRoomListAdapter adapter;

    ChatRoomViewHolder(ChatRoomListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}

package com.galbeto.sdk.ui.communications;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a chat row; the row itself is the BaseMessageView.
 */
class ChatViewHolder extends RecyclerView.ViewHolder {
    final ActiveChatAdapter adapter;

    ChatViewHolder(ActiveChatAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}

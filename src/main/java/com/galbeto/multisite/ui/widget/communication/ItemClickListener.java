package com.galbeto.multisite.ui.widget.communication;

import android.view.View;

import com.galbeto.multisite.events.ChatRoomSelectedEvent;
import com.galbeto.sdk.DatingApplication;

/**
 * A click posts a ChatRoomSelectedEvent for this row's chatRoom through the application's
 * getEventBus().
 */
class ItemClickListener implements View.OnClickListener {

    final ChatRoomListItem item;

    ItemClickListener(ChatRoomListItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        ((DatingApplication) item.getContext().getApplicationContext()).getEventBus().post(new ChatRoomSelectedEvent(item.chatRoom));
    }

}

/*
 * Click handler for a chat-user list row: it reads the CommunicationsChat stored as the clicked
 * view's tag and posts it as a ChatUserClickedEvent on the owning item's application event bus.
 */
package com.galbeto.multisite.ui.widget;

import android.view.View;

import com.galbeto.multisite.events.ChatUserClickedEvent;
import com.galbeto.sdk.ui.communications.CommunicationsChat;

class ChatUserListItemClickListener implements View.OnClickListener {

    final ChatUserListItemMs item;

    ChatUserListItemClickListener(ChatUserListItemMs item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        CommunicationsChat chat = (CommunicationsChat) v.getTag();
        item.app.getEventBus().post(new ChatUserClickedEvent(chat));
    }
}

/*
 * Handles the first database load of the conversation. It merges the messages, turns on scroll
 * paging, posts MessagesLoadedEvent, and sets the messagesReady gate when messages exist.
 */
package com.galbeto.multisite.ui.chat;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;

import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.events.chat.MessagesLoadedEvent;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.ui.communications.ChatItem;

import java.util.List;

class MessageLoadCallback extends FragmentCallback<List<MailMessage>> {

    final ActivePrivateChatFragment chat;

    MessageLoadCallback(ActivePrivateChatFragment chat, Fragment fragment) {
        super(fragment);
        this.chat = chat;
    }

    @Override
    @UiThread
    public void onLoadFinished(@NonNull ResultHolder<List<MailMessage>> data) {
        List<MailMessage> mails = data.value;
        chat.onItemsUpdated(ChatItem.fromMessages(mails));
        // Paging is turned on only after the first load, so onScroll cannot fire earlier.
        chat.adapter.setScrollListener(chat);
        // The fragment answers this event by loading the conversation once more.
        chat.getEventBus().post(new MessagesLoadedEvent());
        // An empty conversation leaves messagesReady false, so refreshChatState is not run from
        // here.
        if (mails != null && !mails.isEmpty()) {
            chat.messagesReady = true;
            if (chat.profileLoaded) {
                chat.refreshChatState();
            }
        }
    }
}

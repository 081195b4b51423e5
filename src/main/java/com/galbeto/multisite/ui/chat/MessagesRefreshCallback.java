package com.galbeto.multisite.ui.chat;

import android.support.annotation.NonNull;

import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.ui.communications.ChatItem;

import java.util.List;

/**
 * The stored conversation read again: merged into the chat (items already shown are skipped).
 */
class MessagesRefreshCallback extends FragmentCallback<List<MailMessage>> {

    private final ActivePrivateChatFragment chat;

    MessagesRefreshCallback(ActivePrivateChatFragment chat) {
        super(chat);
        this.chat = chat;
    }

    @Override
    public void onLoadFinished(@NonNull ResultHolder<List<MailMessage>> data) {
        if (data.value != null) {
            chat.onItemsUpdated(ChatItem.fromMessages(data.value));
        }
    }
}

/*
 * Receives mail-list changes from the mail manager and passes on only the messages between the
 * current user and the chat-mate. A single unread message is marked read right away, and the
 * filtered list becomes chat items merged by onItemsUpdated.
 */
package com.galbeto.multisite.ui.chat;

import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.ui.communications.ChatItem;
import com.galbeto.sdk.util.ListListener;
import com.galbeto.sdk.util.ListLoader;

import java.util.ArrayList;
import java.util.List;

class MailListUpdateListener implements ListListener<List<MailMessage>> {
    final ActivePrivateChatFragment chat;

    MailListUpdateListener(ActivePrivateChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onListChanged(ListLoader<List<MailMessage>> loader, List<MailMessage> oldMessages,
            List<MailMessage> messages, List<MailMessage> removed) {

        // Updates for a detached fragment are dropped.
        if (chat.getActivity() == null) {
            return;
        }

        if (messages == null || messages.isEmpty()) {
            return;
        }

        // filter messages for current chat-mate
        List<MailMessage> filtered = new ArrayList<>();
        for (MailMessage mail : messages) {
            // A mail belongs here if the chat-mate is its sender or its recipient.
            if (mail.getRecipientId().equals(chat.getChatMate().getId()) ||
                    mail.getSenderId().equals(chat.getChatMate().getId())) {
                filtered.add(mail);
            }
        }

        // Only a lone unread message is marked read; larger batches are not.
        if (chat.hasSingleUnread(filtered)) {
            chat.getApp().getMailManager().readMessage(filtered.get(0));
        }

        List<ChatItem> items = ChatItem.fromMessages(filtered);
        chat.onItemsUpdated(items);
    }
}

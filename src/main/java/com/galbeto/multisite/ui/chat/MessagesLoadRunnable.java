/*
 * Handles the result of a ChatRoomMessagesCallback: the holder's value must be a
 * List<MailMessage>. Only while the callback's fragment is top level are those messages removed
 * from the mail manager and the chat UI refreshed.
 */
package com.galbeto.multisite.ui.chat;

import java.util.List;

import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.model.MailMessage;

class MessagesLoadRunnable implements Runnable {

    final ChatRoomMessagesCallback callback;
    final ResultHolder messages;


    MessagesLoadRunnable(ChatRoomMessagesCallback callback, ResultHolder messages) {
        this.callback = callback;
        this.messages = messages;
    }

    @Override
    public void run() {
        List<MailMessage> msg = (List<MailMessage>) messages.value;
        if (callback.fragment.isTopLevel()) {
            callback.fragment.getApp().getMailManager().removeMessages(msg);
            callback.fragment.getApp().getChatUiManager().refresh();
        }
    }
}

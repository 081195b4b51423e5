/*
 * Receives the smallest session id stored in the database, drops in-memory pending messages that
 * belong to older sessions, then reloads the conversation with this chat mate.
 */
package com.galbeto.multisite.ui.chat;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.ui.communications.ChatItem;

import java.util.Iterator;

class SessionTrimCallback extends FragmentCallback<Integer> {

    final ActivePrivateChatFragment chatFragment;

    SessionTrimCallback(ActivePrivateChatFragment chatFragment, Fragment target) {
        super(target);
        this.chatFragment = chatFragment;
    }

    @Override
    public void onLoadFinished(@NonNull ResultHolder<Integer> rh) {
        // A null value means no messages are dropped and no reload starts.
        if (rh.value != null) {
            int minSessionIdInDB = rh.value;
            // Drop pending messages that belong to sessions older than the oldest stored one
            Iterator<ChatItem> iterator = chatFragment.pendingMessages.iterator();
            // For example, with a minimum of 5, items from session 3 are removed, while items from
            // sessions 5 and 7 stay. Removal goes through the iterator so the loop can delete
            // items while it iterates.
            while (iterator.hasNext()) {
                ChatItem item = iterator.next();
                // Assumes that every pending item wraps a MailMessage; an item of any other type
                // fails this cast.
                int messageSessionId = ((MailMessage) item.getMessage()).getSessionId();
                if (messageSessionId < minSessionIdInDB) {
                    iterator.remove();
                }
            }
            // The reload starts only after the trim has finished.
            chatFragment.getApp().getDatabaseManager().getMessagesTable().loadConversation(chatFragment.chatMate.getId(), new MessagesRefreshCallback(chatFragment));
        }
    }
}

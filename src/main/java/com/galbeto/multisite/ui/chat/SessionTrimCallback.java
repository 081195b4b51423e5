package com.galbeto.multisite.ui.chat;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.result.ResultHolder;
import com.galbeto.sdk.ui.communications.ChatItem;
import com.galbeto.sdk.util.FragmentResultCallback;

import java.util.Iterator;

/**
 * Receives the lowest session id still stored, trims older pending messages and then reloads the
 * chat mate's messages.
 */
class SessionTrimCallback extends FragmentResultCallback<Integer> {

    final ActivePrivateChatFragment chatFragment;

    SessionTrimCallback(ActivePrivateChatFragment chatFragment, Fragment target) {
        super(target);
        this.chatFragment = chatFragment;
    }

    @Override
    public void onSuccess(@NonNull ResultHolder<Integer> rh) {
        // A null result skips both the trim and the reload.
        if (rh.data != null) {
            int minSessionIdInDB = rh.data;
            // Drop pending messages that belong to sessions older than the oldest stored one
            Iterator<ChatItem> iterator = chatFragment.pendingMessages.iterator();
            while (iterator.hasNext()) {
                ChatItem item = iterator.next();
                // Every pending item must hold a MailMessage, or this cast throws.
                int messageSessionId = ((MailMessage) item.getMessage()).getSessionId();
                if (messageSessionId < minSessionIdInDB) {
                    // Removal goes through the iterator so the list can change while it is being
                    // walked.
                    iterator.remove();
                }
            }
            chatFragment.getApp().getMailManager().loadMessages(chatFragment.chatMate.getId());
        }
    }
}

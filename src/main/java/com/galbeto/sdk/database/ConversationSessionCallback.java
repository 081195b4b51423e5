package com.galbeto.sdk.database;

import android.support.annotation.NonNull;

import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.model.MailMessage;

import java.util.List;

// Loads the messages of the last session of a conversation once that session is known
class ConversationSessionCallback implements ResultCallback<Integer> {
    final MessagesTable owner;
    final String userId;
    final ResultCallback<List<MailMessage>> callback;

    ConversationSessionCallback(MessagesTable owner, String userId, ResultCallback<List<MailMessage>> callback) {
        this.owner = owner;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void onResult(@NonNull ResultHolder<Integer> result) {
        int sessionId = result.value != null ? result.value : 0;
        owner.loadConversationSession(userId, sessionId, callback);
    }
}

package com.galbeto.sdk.database;

import android.support.annotation.NonNull;

import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.model.MailMessage;

import java.util.List;

// Hands the first message of a query result (or null) to the callback
class SingleMessageCallback implements ResultCallback<List<MailMessage>> {
    final MessagesTable owner;
    final ResultCallback<MailMessage> callback;

    SingleMessageCallback(MessagesTable owner, ResultCallback<MailMessage> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(@NonNull ResultHolder<List<MailMessage>> result) {
        MailMessage message = result.value == null || result.value.isEmpty() ? null : result.value.get(0);
        callback.onResult(new ResultHolder<>(message));
    }
}

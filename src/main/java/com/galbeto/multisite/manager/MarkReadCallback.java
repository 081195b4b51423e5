package com.galbeto.multisite.manager;

import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.model.MailMessage;

/**
 * Once a message is marked read in the database, tells the server and updates the cached copy.
 */
class MarkReadCallback implements ResultCallback<Boolean> {

    private final MailCacheManager manager;
    private final MailMessage message;

    MarkReadCallback(MailCacheManager manager, MailMessage message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void onResult(ResultHolder<Boolean> result) {
        if (Boolean.TRUE.equals(result.value)) {
            manager.markAsRead(message);
        }
    }
}

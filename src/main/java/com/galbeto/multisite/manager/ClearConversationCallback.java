package com.galbeto.multisite.manager;

import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.callback.ResultHolder;

/**
 * Refreshes the conversation screens once a conversation was cleared in the database.
 */
class ClearConversationCallback implements ResultCallback<Boolean> {

    private final MailCacheManager manager;

    ClearConversationCallback(MailCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(ResultHolder<Boolean> result) {
        if (Boolean.TRUE.equals(result.value)) {
            manager.msApplication.getChatManager().refresh();
        }
    }
}

package com.galbeto.sdk.database;

import android.support.annotation.NonNull;

import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.model.MessengerRestrictionDBItem;

import java.util.List;

// Tells whether the user's messages can be read (by default yes)
class CanBeReadCallback implements ResultCallback<List<MessengerRestrictionDBItem>> {
    final MessengerRestrictionsTable owner;
    final ResultCallback<Boolean> callback;

    CanBeReadCallback(MessengerRestrictionsTable owner, ResultCallback<Boolean> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(@NonNull ResultHolder<List<MessengerRestrictionDBItem>> result) {
        boolean value = true;
        if (result.value != null && !result.value.isEmpty()) {
            value = result.value.get(0).isCanBeRead();
        }
        callback.onResult(new ResultHolder<>(value));
    }
}

package com.galbeto.sdk.database;

import android.support.annotation.NonNull;

import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.model.ActivityDbItem;

// Inserts the user into the messenger list unless it is listed already
class InsertEntryCallback implements ResultCallback<Boolean> {
    final MessengerListTable owner;
    final String userId;
    final String direction;

    InsertEntryCallback(MessengerListTable owner, String userId, String direction) {
        this.owner = owner;
        this.userId = userId;
        this.direction = direction;
    }

    @Override
    public void onResult(@NonNull ResultHolder<Boolean> result) {
        if (result.value == null || !result.value) {
            ActivityDbItem item = new ActivityDbItem();
            item.setUserId(userId);
            item.setCurrentUserId(owner.currentUserId());
            item.setDirection(direction);
            owner.insert(owner.toValues(item));
        }
    }
}

package com.galbeto.sdk.database;

import android.support.annotation.NonNull;

import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.model.ActivityDbItem;

import java.util.List;

// Tells whether the query found a row
class ListedCallback implements ResultCallback<List<ActivityDbItem>> {
    final MessengerListTable owner;
    final ResultCallback<Boolean> callback;

    ListedCallback(MessengerListTable owner, ResultCallback<Boolean> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(@NonNull ResultHolder<List<ActivityDbItem>> result) {
        callback.onResult(new ResultHolder<>(result.value != null && !result.value.isEmpty()));
    }
}

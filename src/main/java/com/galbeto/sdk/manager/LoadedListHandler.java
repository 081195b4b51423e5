package com.galbeto.sdk.manager;

import android.support.annotation.NonNull;

import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.callback.ResultHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the cached items of a manager and compares them with the items the server sent: the
 * items not cached yet are added to the manager and handed to the callback.
 */
class LoadedListHandler<T> implements ResultCallback<List<T>> {

    final BasicNotificationManager<T> owner;
    final List<T> received;
    final ResultCallback<List<T>> callback;

    LoadedListHandler(BasicNotificationManager<T> owner, List<T> received, ResultCallback<List<T>> callback) {
        this.owner = owner;
        this.received = received;
        this.callback = callback;
    }

    @Override
    public void onResult(@NonNull ResultHolder<List<T>> result) {
        List<T> newItems = new ArrayList<>(received);
        if (result.value != null) {
            newItems.removeAll(result.value);
        }
        owner.addItems(new ArrayList<>(newItems));
        if (callback != null) {
            callback.onResult(new ResultHolder<>(newItems));
        }
    }
}

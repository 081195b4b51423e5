package com.galbeto.sdk.manager;

import android.support.annotation.NonNull;

import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.callback.ResultHolder;

import java.util.List;

/**
 * Receives the items that a manager loads from its cache and puts those it does not hold yet into
 * its list.
 */
public class DrawerMenuManager<T> implements ResultCallback<List<T>> {

    final BasicNotificationManager<T> owner;

    DrawerMenuManager(BasicNotificationManager<T> owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull ResultHolder<List<T>> result) {
        List<T> loaded = result.value;
        if (loaded != null) {
            loaded.removeAll(owner.items);
            owner.items.addAll(loaded);
        }
    }
}

package com.galbeto.multisite.service;

import android.os.Handler;

import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.manager.BasicNotificationManager;

import java.util.List;

/**
 * Receives the activities that were new to a manager and, when there are any, refreshes the
 * manager's listeners on the handler's thread.
 */
class ManagerCallback<T> implements ResultCallback<List<T>> {

    private final BasicNotificationManager<T> manager;
    private final Handler handler;

    ManagerCallback(BasicNotificationManager<T> manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void onResult(ResultHolder<List<T>> result) {
        if (result.value != null && !result.value.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    manager.items.notifyChanged();
                }
            });
        }
    }
}

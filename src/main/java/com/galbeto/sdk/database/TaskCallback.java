package com.galbeto.sdk.database;

import android.support.annotation.NonNull;

import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.manager.BackgroundTask;

// Passes a query result on to a background task
class TaskCallback<T> implements ResultCallback<T> {
    final BackgroundTask<T> task;

    TaskCallback(BackgroundTask<T> task) {
        this.task = task;
    }

    @Override
    public void onResult(@NonNull ResultHolder<T> result) {
        task.deliver(result);
    }
}

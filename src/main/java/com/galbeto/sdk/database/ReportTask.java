package com.galbeto.sdk.database;

import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.callback.ResultHolder;

// Hands a value to the callback once the writes queued before it have run
class ReportTask<T> implements Runnable {
    final ResultCallback<T> callback;
    final T value;

    ReportTask(ResultCallback<T> callback, T value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onResult(new ResultHolder<>(value));
        }
    }
}

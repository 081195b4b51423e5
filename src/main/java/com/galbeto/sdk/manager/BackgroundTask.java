package com.galbeto.sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.galbeto.sdk.callback.ResultHolder;

/**
 * Takes a result produced on any thread and hands it to {@link #onResult(ResultHolder)} on the main
 * thread.
 */
public abstract class BackgroundTask<T> {

    protected final Context context;
    private final Handler handler;

    public BackgroundTask(Context context) {
        this.context = context;
        this.handler = new Handler(context.getMainLooper());
    }

    public void deliver(@NonNull final ResultHolder<T> result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onResult(result);
            }
        });
    }

    @UiThread
    protected abstract void onResult(@NonNull ResultHolder<T> result);
}

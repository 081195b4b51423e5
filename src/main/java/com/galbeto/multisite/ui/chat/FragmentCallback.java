package com.galbeto.multisite.ui.chat;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.callback.ResultHolder;

/**
 * A load result for a fragment: handed over on the main thread, and only while the fragment is
 * still added (a result for a closed screen is dropped).
 */
abstract class FragmentCallback<T> implements ResultCallback<T> {

    private final Fragment fragment;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    FragmentCallback(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(@NonNull final ResultHolder<T> result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded()) {
                    onLoadFinished(result);
                }
            }
        });
    }

    public abstract void onLoadFinished(@NonNull ResultHolder<T> data);
}

package com.galbeto.sdk.callback;

import android.support.annotation.NonNull;

/**
 * Receives the result of an asynchronous operation.
 */
public interface ResultCallback<T> {

    void onResult(@NonNull ResultHolder<T> result);
}

package com.galbeto.sdk.callback;

/**
 * The result of an asynchronous operation: its value, or the error it failed with.
 */
public class ResultHolder<T> {

    public T value;

    public Throwable error;

    public ResultHolder() {
    }

    public ResultHolder(T value) {
        this.value = value;
    }

    public ResultHolder(Throwable error) {
        this.error = error;
    }
}

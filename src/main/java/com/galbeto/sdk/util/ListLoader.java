package com.galbeto.sdk.util;

/**
 * A list that tells its listeners when it changed.
 */
public interface ListLoader<T> {

    void addListener(ListListener<T> listener);

    void removeListener(ListListener<T> listener);

    void notifyChanged();
}

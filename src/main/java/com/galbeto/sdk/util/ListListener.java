package com.galbeto.sdk.util;

/**
 * Listener of a {@link ListLoader}: told when the list changed, with the list itself and the items
 * that were added and removed by the change (both empty when items only changed in place).
 */
public interface ListListener<T> {

    void onListChanged(ListLoader<T> loader, T data, T added, T removed);
}

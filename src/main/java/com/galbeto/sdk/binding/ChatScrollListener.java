package com.galbeto.sdk.binding;

/**
 * Told when a chat list is scrolled.
 */
public interface ChatScrollListener {

    void onScroll();
}

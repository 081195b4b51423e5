package com.galbeto.sdk.ui.communications;

/**
 * Told by ActiveChatAdapter each time a row is bound.
 */
public interface ChatBindListener {

    void onItemBound(ChatItem item);
}

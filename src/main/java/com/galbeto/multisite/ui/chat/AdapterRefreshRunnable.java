package com.galbeto.multisite.ui.chat;

/**
 * Redraws the chat list after its items changed and scrolls as refresh decides.
 */
class AdapterRefreshRunnable implements Runnable {
    private final ActivePrivateChatFragment chat;

    AdapterRefreshRunnable(ActivePrivateChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void run() {
        if (chat.adapter != null) {
            chat.notifyAdapterChanged();
            chat.refresh();
        }
    }
}

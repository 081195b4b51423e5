package com.galbeto.multisite.ui.chat;

/**
 * Scrolls the room to its newest message; the pending scroll is then done.
 */
class ScrollToBottomRunnable implements Runnable {
    private final ActiveChatFragment chat;

    ScrollToBottomRunnable(ActiveChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void run() {
        if (chat.adapter.getItemCount() > 0) {
            chat.recyclerView.scrollToPosition(chat.adapter.getItemCount() - 1);
        }
        chat.scrollPending = false;
    }
}

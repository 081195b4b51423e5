package com.galbeto.multisite.ui.chat;

/**
 * Opens the list pane of the communications screen (posted with a delay), unless a chat has become
 * current meanwhile (the only private chat, opened once the chats have loaded).
 */
class OpenPaneRunnable implements Runnable {
    private final CommunicationsFragment fragment;

    OpenPaneRunnable(CommunicationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getCurrentChat() == null) {
            fragment.openPane();
        }
    }
}

package com.galbeto.multisite.ui.chat;

/**
 * Opens the list pane of the communications screen (posted with a delay).
 */
class OpenPaneRunnable implements Runnable {
    private final CommunicationsFragment fragment;

    OpenPaneRunnable(CommunicationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.openPane();
    }
}

package com.galbeto.multisite.ui.chat;

/**
 * After the chat stopped: the "Connection" progress of showConnectingNotice goes away.
 */
class StopCleanupRunnable implements Runnable {
    private final ActiveChatBaseFragment fragment;

    StopCleanupRunnable(ActiveChatBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.getScreenNavigator().showConnectionStatus("Connection");
    }
}

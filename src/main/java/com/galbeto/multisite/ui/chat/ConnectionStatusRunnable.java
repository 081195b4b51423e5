/*
 * Shows the "Connection" status through the fragment's screen navigator; ActiveChatBaseFragment
 * runs it on the UI thread.
 */
package com.galbeto.multisite.ui.chat;

class ConnectionStatusRunnable implements Runnable {
    final ActiveChatBaseFragment fragment;

    ConnectionStatusRunnable(ActiveChatBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.getScreenNavigator().showConnectionStatus("Connection");
    }
}

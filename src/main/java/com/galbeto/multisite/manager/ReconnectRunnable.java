package com.galbeto.multisite.manager;

/**
 * Retries the XMPP connection.
 */
class ReconnectRunnable implements Runnable {

    private final XMPPManagerMs manager;

    ReconnectRunnable(XMPPManagerMs manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.connectNow();
    }
}

/*
 * Posts a ChatChangedEvent on the fragment's event bus and then invalidates its options menu, for
 * use on the UI thread after a message is read.
 */
package com.galbeto.multisite.ui.chat;

import com.galbeto.sdk.events.ChatChangedEvent;

class InvalidateOptionsRunnable implements Runnable {
    final CommunicationsFragment activity;

    InvalidateOptionsRunnable(CommunicationsFragment activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getEventBus().post(new ChatChangedEvent());
        activity.invalidateOptionsMenu();
    }
}

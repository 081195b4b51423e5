package com.galbeto.multisite.manager;

import com.galbeto.sdk.util.Logger;

import org.jivesoftware.smack.packet.Presence;

/**
 * Reports, on the main thread, an error presence the chat service sent for the current user's room presence.
 */
class OwnPresenceErrorRunnable implements Runnable {

    private final ChatManager manager;
    private final Presence presence;

    OwnPresenceErrorRunnable(ChatManager manager, Presence presence) {
        this.manager = manager;
        this.presence = presence;
    }

    @Override
    public void run() {
        Logger.warn(ChatManager.TAG, "presence error from " + presence.getFrom() + ": " + presence.getError());
    }
}

package com.galbeto.multisite.events.chat;

/**
 * Posted when the chat connection is ready to load rooms and history.
 */
public class ChatHistoryEvent {

    private final boolean successful;

    public ChatHistoryEvent(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }
}

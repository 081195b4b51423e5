package com.galbeto.sdk.events;

/**
 * Carries the id of the current session.
 */
public class SessionEvent {

    private final int sessionId;

    public SessionEvent(int sessionId) {
        this.sessionId = sessionId;
    }

    public int getSessionId() {
        return sessionId;
    }
}

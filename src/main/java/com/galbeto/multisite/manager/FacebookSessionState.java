package com.galbeto.multisite.manager;

/**
 * The Facebook manager's current session, whose id SessionEventRunnable reports.
 */
class FacebookSessionState {

    final FacebookManagerMs manager;
    int sessionId;

    FacebookSessionState(FacebookManagerMs manager, int sessionId) {
        this.manager = manager;
        this.sessionId = sessionId;
    }
}

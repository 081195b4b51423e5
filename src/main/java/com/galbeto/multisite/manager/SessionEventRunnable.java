/*
 * When run, posts a SessionEvent on the app event bus carrying the session's id.
 */
package com.galbeto.multisite.manager;

import com.galbeto.sdk.events.SessionEvent;

class SessionEventRunnable implements Runnable {

    final FacebookSessionState session;

    SessionEventRunnable(FacebookSessionState session) {
        this.session = session;
    }

    @Override
    public void run() {
        // sessionId is read when the task runs, not when it is built.
        SessionEvent event = new SessionEvent(session.sessionId);
        session.manager.app.getEventBus().post(event);
    }
}

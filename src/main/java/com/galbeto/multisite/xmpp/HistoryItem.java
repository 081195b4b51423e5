package com.galbeto.multisite.xmpp;

/**
 * One message of a short history: its direction, body and time (ms).
 */
public class HistoryItem {

    private final boolean outgoing;
    private final String body;
    private final long time;

    public HistoryItem(boolean outgoing, String body, long time) {
        this.outgoing = outgoing;
        this.body = body;
        this.time = time;
    }

    public boolean isOutgoing() {
        return outgoing;
    }

    public String getBody() {
        return body;
    }

    public long getTime() {
        return time;
    }
}

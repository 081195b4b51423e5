package com.galbeto.multisite.events;

/**
 * Posted when the number of matches changed.
 */
public class MatchEvent {

    private final int count;

    public MatchEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}

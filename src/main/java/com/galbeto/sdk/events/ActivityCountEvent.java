package com.galbeto.sdk.events;

/**
 * Carries the number of unread activities shown on the toolbar counter.
 */
public class ActivityCountEvent {

    private final int count;

    public ActivityCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}

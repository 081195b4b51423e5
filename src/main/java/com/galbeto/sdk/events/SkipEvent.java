package com.galbeto.sdk.events;

/**
 * Posted when the user skips a step; tells whether the progress of the step is shown.
 */
public class SkipEvent {

    private final boolean shown;

    public SkipEvent() {
        this(false);
    }

    public SkipEvent(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return shown;
    }
}

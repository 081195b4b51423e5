package com.galbeto.sdk.events;

/**
 * Shows or hides a progress indicator.
 */
public class ProgressEvent {

    private final boolean shown;

    public ProgressEvent(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return shown;
    }

    public static ProgressEvent show() {
        return new ProgressEvent(true);
    }

    public static ProgressEvent hide() {
        return new ProgressEvent(false);
    }
}

package com.galbeto.sdk.events;

/**
 * Turns the drawer swipe gestures on or off.
 */
public class GesturesToggleEvent {

    private final boolean enabled;

    public GesturesToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

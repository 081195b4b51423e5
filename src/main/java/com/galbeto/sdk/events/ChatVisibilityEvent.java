package com.galbeto.sdk.events;

/**
 * Tells whether the chat view is visible.
 */
public class ChatVisibilityEvent {

    private final boolean visible;

    public ChatVisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}

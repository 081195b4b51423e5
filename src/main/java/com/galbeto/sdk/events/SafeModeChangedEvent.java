package com.galbeto.sdk.events;

import tn.network.core.models.data.SafeMode;

/**
 * Posted when the safe mode of the user changed.
 */
public class SafeModeChangedEvent {

    private final SafeMode mode;

    public SafeModeChangedEvent(SafeMode mode) {
        this.mode = mode;
    }

    public SafeMode getMode() {
        return mode;
    }
}

package com.galbeto.sdk.events;

/**
 * Asks the left menu to close.
 */
public class LeftMenuCloseEvent {

    public static LeftMenuCloseEvent create() {
        return new LeftMenuCloseEvent();
    }
}

package com.galbeto.sdk.events;

/**
 * Asks the current screen to rebuild its options menu.
 */
public class InvalidateMenuEvent {
}

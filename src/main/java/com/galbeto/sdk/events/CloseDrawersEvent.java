package com.galbeto.sdk.events;

/**
 * Asks the main screen to close its drawers.
 */
public class CloseDrawersEvent {
}

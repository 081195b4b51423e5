package com.galbeto.sdk.events.screen;

/**
 * Asks the main screen to clear its error state.
 */
public class ClearErrorEvent {
}

package com.galbeto.sdk.events;

/**
 * Asks the main screen to close its right drawer.
 */
public class CloseRightDrawerEvent {
}

package com.galbeto.sdk.events.screen;

/**
 * Asks the main screen to refresh its content.
 */
public class RefreshContentEvent {
}

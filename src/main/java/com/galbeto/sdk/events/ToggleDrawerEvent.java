package com.galbeto.sdk.events;

/**
 * Asks the drawer to toggle.
 */
public class ToggleDrawerEvent {
}

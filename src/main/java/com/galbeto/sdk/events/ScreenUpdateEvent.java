package com.galbeto.sdk.events;

/**
 * Posted when the current screen should update.
 */
public class ScreenUpdateEvent {
}

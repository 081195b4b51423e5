package com.galbeto.sdk.events;

/**
 * Posted when the screen name was changed.
 */
public class ScreenNameChangedEvent {
}

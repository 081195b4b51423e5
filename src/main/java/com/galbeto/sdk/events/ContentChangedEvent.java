package com.galbeto.sdk.events;

/**
 * Posted when the main screen content changed.
 */
public class ContentChangedEvent {
}

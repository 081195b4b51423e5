package com.galbeto.sdk.events;

/**
 * Posted when a list started scrolling.
 */
public class ScrollStartedEvent {
}

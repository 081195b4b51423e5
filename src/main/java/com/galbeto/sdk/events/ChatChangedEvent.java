package com.galbeto.sdk.events;

/**
 * Posted when the open chat changes; the main screen refreshes its menu.
 */
public class ChatChangedEvent {
}

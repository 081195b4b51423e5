package com.galbeto.sdk.events;

/**
 * Posted when the messages of the open chat changed.
 */
public class MessagesChangedEvent {
}

package com.galbeto.sdk.events;

/**
 * Posted when the network connection state changes.
 */
public class ConnectionChangedEvent {
}

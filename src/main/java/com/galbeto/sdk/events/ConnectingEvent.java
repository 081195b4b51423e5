package com.galbeto.sdk.events;

/**
 * Posted (sticky) while the chat connection is being set up.
 */
public class ConnectingEvent {
}

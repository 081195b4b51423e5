package com.galbeto.sdk.events;

/**
 * Posted when a private chat was closed.
 */
public class PrivateChatClosedEvent {
}

package com.galbeto.sdk.events.chat;

/**
 * Posted when the messages of a chat were loaded.
 */
public class MessagesLoadedEvent {
}

package com.galbeto.sdk.events;

/**
 * Posted when the messages of a conversation were marked read.
 */
public class ConversationReadEvent {
}

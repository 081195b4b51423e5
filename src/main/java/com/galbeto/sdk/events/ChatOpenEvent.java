package com.galbeto.sdk.events;

/**
 * Posted when a chat is opened.
 */
public class ChatOpenEvent {
}

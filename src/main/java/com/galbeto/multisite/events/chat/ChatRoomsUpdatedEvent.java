package com.galbeto.multisite.events.chat;

/**
 * Posted when the chat room list was received again.
 */
public class ChatRoomsUpdatedEvent {
}

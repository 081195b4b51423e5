package com.galbeto.sdk.model;

/**
 * A message of a chat room.
 */
public class ChatMessage extends MailMessage {
}

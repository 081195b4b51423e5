/*
 * A chat message pairing a user with a text body; subclasses add location or photo payloads.
 */
package com.lanteria.models;

public class ChatMessage {
	public User user;
	public String body;
}

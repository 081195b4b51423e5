package com.galbeto.sdk.events;

/**
 * Asks an open chat to hide its input.
 */
public class HideChatInputEvent {
}

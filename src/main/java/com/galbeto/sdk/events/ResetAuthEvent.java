package com.galbeto.sdk.events;

/**
 * Sticky event asking the auth screen to reset.
 */
public class ResetAuthEvent {
}

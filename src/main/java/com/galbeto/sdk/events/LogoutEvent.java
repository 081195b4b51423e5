package com.galbeto.sdk.events;

/**
 * Posted when the user has logged out.
 */
public class LogoutEvent {
}

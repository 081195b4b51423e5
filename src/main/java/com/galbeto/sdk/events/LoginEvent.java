package com.galbeto.sdk.events;

/**
 * Posted when the user has logged in.
 */
public class LoginEvent {
}

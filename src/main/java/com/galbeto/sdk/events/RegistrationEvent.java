package com.galbeto.sdk.events;

/**
 * Posted when the user has registered.
 */
public class RegistrationEvent {
}

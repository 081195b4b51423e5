package com.galbeto.sdk.events.profile;

/**
 * Posted when a profile was updated.
 */
public class ProfileUpdateEvent {
}

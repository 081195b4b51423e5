package com.galbeto.sdk.events.profile;

/**
 * Posted when a profile was loaded.
 */
public class ProfileLoadEvent {
}

package com.galbeto.sdk.events;

/**
 * Posted when the own profile was (re)loaded.
 */
public class ProfileRefreshEvent {
}

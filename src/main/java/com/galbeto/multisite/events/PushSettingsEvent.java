package com.galbeto.multisite.events;

/**
 * Posted when the push notification settings were loaded or changed.
 */
public class PushSettingsEvent {
}

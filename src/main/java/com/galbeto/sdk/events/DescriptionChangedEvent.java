package com.galbeto.sdk.events;

/**
 * Posted when the own profile description was changed.
 */
public class DescriptionChangedEvent {
}

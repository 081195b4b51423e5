package com.galbeto.sdk.events;

/**
 * Posted when the search screen should navigate.
 */
public class NavigationEvent {
}

package com.galbeto.sdk.events.actions;

/**
 * Posted when the profile of the like-or-not card was clicked.
 */
public class ProfileClickedEvent {
}

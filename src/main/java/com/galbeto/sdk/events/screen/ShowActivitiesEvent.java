package com.galbeto.sdk.events.screen;

/**
 * Asks the main screen to show the activities.
 */
public class ShowActivitiesEvent {
}

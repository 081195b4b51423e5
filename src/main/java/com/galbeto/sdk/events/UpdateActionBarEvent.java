package com.galbeto.sdk.events;

/**
 * Asks the main screen to update its action bar.
 */
public class UpdateActionBarEvent {
}

package com.galbeto.sdk.events;

/**
 * Asks the current activity to finish.
 */
public class FinishNavigationEvent {
}

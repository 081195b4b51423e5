package com.galbeto.sdk.events;

/**
 * Posted when the main screen is shown.
 */
public class MainScreenEvent {
}

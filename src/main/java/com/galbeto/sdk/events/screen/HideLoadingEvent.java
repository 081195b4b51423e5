package com.galbeto.sdk.events.screen;

/**
 * Asks the main screen to hide its loading state.
 */
public class HideLoadingEvent {
}

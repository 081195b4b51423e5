package com.galbeto.sdk.events;

/**
 * Asks the main screen to check whether a tutorial is due.
 */
public class TutorialCheckEvent {
}

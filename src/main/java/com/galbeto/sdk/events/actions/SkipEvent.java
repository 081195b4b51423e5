package com.galbeto.sdk.events.actions;

/**
 * Posted when the skip button of the like-or-not screen was clicked.
 */
public class SkipEvent {
}

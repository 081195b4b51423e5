package com.galbeto.sdk.events;

/**
 * Posted when the user skips a step.
 */
public class SkipEvent {
}

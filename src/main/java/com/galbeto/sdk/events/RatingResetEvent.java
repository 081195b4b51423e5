package com.galbeto.sdk.events;

/**
 * Posted when the rate-the-app state should be reset.
 */
public class RatingResetEvent {
}

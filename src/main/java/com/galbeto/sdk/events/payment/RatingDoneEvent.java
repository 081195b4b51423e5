package com.galbeto.sdk.events.payment;

/**
 * Posted when the user rated the app.
 */
public class RatingDoneEvent {
}

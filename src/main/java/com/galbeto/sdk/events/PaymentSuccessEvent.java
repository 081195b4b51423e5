package com.galbeto.sdk.events;

/**
 * Posted when a payment succeeded.
 */
public class PaymentSuccessEvent {
}

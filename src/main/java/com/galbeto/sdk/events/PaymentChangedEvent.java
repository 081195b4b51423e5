package com.galbeto.sdk.events;

/**
 * Posted (sticky) when the payment state changed.
 */
public class PaymentChangedEvent {
}

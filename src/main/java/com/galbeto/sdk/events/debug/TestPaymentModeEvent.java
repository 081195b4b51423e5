package com.galbeto.sdk.events.debug;

/**
 * Posted by the debug receiver to switch to test payment mode.
 */
public class TestPaymentModeEvent {
}

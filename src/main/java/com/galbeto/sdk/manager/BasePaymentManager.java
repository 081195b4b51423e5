package com.galbeto.sdk.manager;

/**
 * Base of the app's payment manager.
 */
public abstract class BasePaymentManager extends PaymentManager {
}

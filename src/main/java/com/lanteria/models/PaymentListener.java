/*
 * Callback for a payment outcome: success receives a credit count, fail receives nothing.
 */
package com.lanteria.models;

public interface PaymentListener {
	void success(int credits);
	void fail();
}

/*
 * A payment state from a fixed set of stages plus a message.
 */
package com.lanteria.models;

public class PaymentStatus {
	public enum Status {
		confirmation, 
		processing, 
		charged, 
		declied
	};

	public Status status;
	public String message;
	
}

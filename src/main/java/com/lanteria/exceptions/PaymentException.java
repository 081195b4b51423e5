package com.lanteria.exceptions;

import android.content.Context;

import com.brivavik.utils.exceptions.InternalException;

/**
 * This exception is thrown when a payment error occurres. It carries a pay URL field to query.
 * 
 */
public class PaymentException extends InternalException {

	private static final long serialVersionUID = 3060698892494033665L;
	/**
	 * The URL is carried as given and may be null. This class does not query it.
	 */
	private String paymentUrl;
	
	public PaymentException(Context context, String paymentUrl) {
		super(context);
		this.paymentUrl = paymentUrl;
	}

	public String getPaymentUrl() {
		return paymentUrl;
	}

}

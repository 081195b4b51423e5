/*
 * Reports that a payment method is unavailable; the message is always a fixed localized resource
 * string, independent of any server response.
 */
package com.lanteria.exceptions;

import android.content.Context;

import com.brivavik.utils.exceptions.InternalException;
import com.lanteria.R;

public class PaymentMethodNotSupportedException extends InternalException {

	public PaymentMethodNotSupportedException(Context context) {
		super(context);
	}

	private static final long serialVersionUID = -4680704637686831828L;
	
	@Override
	public String getMessage() {
		return context.getString(R.string.error_zong_not_available);
	}

}

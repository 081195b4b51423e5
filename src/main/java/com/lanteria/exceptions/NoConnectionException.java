/*
 * Reports a missing network connection; the message is always the localized no-network string,
 * taken from the inherited context.
 */
package com.lanteria.exceptions;

import android.content.Context;

import com.brivavik.utils.exceptions.InternalException;
import com.lanteria.R;

public class NoConnectionException extends InternalException {

	public NoConnectionException(Context context) {
		super(context);
	}
	
	@Override
	public String getMessage() {
		return context.getString(R.string.error_no_network);
	}

}

/*
 * Reports an unresponsive server. The raw response is stored as the error message, but getMessage
 * always returns the localized not-responding string instead.
 */
package com.lanteria.exceptions;

import android.content.Context;

import com.brivavik.utils.exceptions.InternalException;
import com.lanteria.R;

public class NotRespondingException extends InternalException {

	public NotRespondingException(Context context, String response) {
		super(context);
		setErrorMessage(response);
	}
	
	@Override
	public String getMessage() {
		return context.getString(R.string.error_server_not_responding);
	}

	private static final long serialVersionUID = 6584945809292432048L;

}

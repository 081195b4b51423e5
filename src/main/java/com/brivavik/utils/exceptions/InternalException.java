package com.brivavik.utils.exceptions;

import android.content.Context;

/**
 * Base of the library's and the app's own errors. It keeps the context for message lookups and an
 * optional error text, which getMessage() returns when it is set.
 */
public class InternalException extends Exception {

	private static final long serialVersionUID = -3471931544521384650L;

	protected Context context;
	private String errorMessage;

	public InternalException(Context context) {
		this.context = context;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public String getMessage() {
		return errorMessage != null ? errorMessage : super.getMessage();
	}
}

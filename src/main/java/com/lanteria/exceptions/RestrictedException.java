package com.lanteria.exceptions;

import android.content.Context;

import org.json.JSONObject;

/**
 * Server code "restricted": the action is not allowed for this user. The caller may replace the
 * server text with its own message.
 */
public class RestrictedException extends InternalJSONException {

	private static final long serialVersionUID = -2310468732956114417L;

	public RestrictedException(Context context, JSONObject errorResponse) {
		super(context, errorResponse);
	}

	public void setMessage(String message) {
		setErrorMessage(message);
	}
}

package com.brivavik.utils.exceptions;

import android.content.Context;

import org.json.JSONObject;

/**
 * A response that did not hold what its parser reads. It keeps the response.
 */
public class InternalParseException extends InternalException {

	private static final long serialVersionUID = 5240718427339318756L;

	protected JSONObject response;

	public InternalParseException(Context context, JSONObject response) {
		super(context);
		this.response = response;
		setErrorMessage("Unexpected response: " + response);
	}

	public JSONObject getResponse() {
		return response;
	}
}

/*
 * Base for exceptions built from a server error response. It keeps the whole response and pulls
 * out the action, the error code and a readable message for subclasses to test and override.
 */
package com.lanteria.exceptions;

import android.content.Context;
import android.text.Html;

import com.brivavik.utils.exceptions.InternalException;

import org.json.JSONArray;
import org.json.JSONObject;

public class InternalJSONException extends InternalException {

	private static final long serialVersionUID = 2701426151281603821L;

	protected Context context;
	private String action;
	private String code;
	protected JSONObject errorResponse;

	public InternalJSONException(Context context, JSONObject errorResponse) {
		super(context);
		this.context = context;
		this.errorResponse = errorResponse;
		// Without an error object, action and code stay null rather than defaulting to unknown.
		JSONObject innerError = errorResponse.optJSONObject("error"); 
		if (innerError != null) {
			JSONArray errors = innerError.optJSONArray("errors");
			if (errors != null && errors.length() > 0) {
				// Only the first entry is used, with HTML markup removed; if errors is an object
				// rather than an array, no message is set.
				setErrorMessage(Html.fromHtml(errors.optString(0)).toString());
			}
			
			action = errorResponse.optString("action", "unknown");
			code = innerError.optString("code", "unknown");
		}
	}

	public String getAction() {
		return action;
	}
 
	public String getCode() {
		return code;
	}

	public JSONObject getErrorResponse() {
		return errorResponse;
	}

	@Override
	public String getMessage() { 
		return getErrorMessage() != null?getErrorMessage():super.getMessage();
	}
	
}

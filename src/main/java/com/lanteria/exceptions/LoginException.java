/*
 * Picks a login failure message from the server error code. details and params give the
 * incorrect-password text, and incorrect_mobile_number gives a server-supplied text. Anything else
 * gives the server message or a generic one.
 */
package com.lanteria.exceptions;

import android.content.Context;

import com.lanteria.Debug;
import com.lanteria.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Explanations:
 * 
 *  If we made mistalke in our password: details
 * 
 */
public class LoginException extends InternalJSONException {
 
	private static final long serialVersionUID = 2876856697191174916L;

	private final String INVALID_PASSWORD = "details";
	private final String INVALID_PARAMS = "params";
	 
	public LoginException(Context context, JSONObject errorResponse) {
		super(context, errorResponse);
	}

	@Override
	public String getMessage() { 
		String description;
		if (isIncorrectPassword() || isIncorrectParams()) {
			description = context.getString(R.string.login_failed_incorrect_password);
		} else if (isIncorrectMobileNumber()) {
			try {
				// Here errors must be an object. For example,
				// {"error":{"code":"incorrect_mobile_number","errors":{"incorrect_mobile_number":"Too
				// short"}}} returns Too short, and any missing field falls back to the generic
				// string.
				description = errorResponse.getJSONObject("error")
						.getJSONObject("errors").getString("incorrect_mobile_number");
			} catch (JSONException e) {
				description = context.getString(R.string.error_occurred);
				Debug.logE(ExceptionManager.TAG,
						"isIncorrectMobileNumber exception: ", e);
			}
		} else {
			String errorMessage = getErrorMessage(); 
			// An empty server message is treated like a missing one.
			if (errorMessage == null || errorMessage.length() == 0) {
				errorMessage = context.getString(R.string.error_occurred);
			}
			description = errorMessage;
		}
		
		return description;
	}
	
	public boolean isIncorrectMobileNumber() {
		String code = getCode();
		return ExceptionManager.CODE_INCORECT_MOBILE_NUMBER.equals(code);
	}

	public boolean isIncorrectPassword() {
		String code = getCode();
		return INVALID_PASSWORD.equals(code);
	}
	
	public boolean isIncorrectParams() {
		String code = getCode();
		return INVALID_PARAMS.equals(code);
	}

}

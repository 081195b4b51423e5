/*
 * Chooses a profile-update error message from the server response. It checks, in order, for an
 * invalid email code, an email_exists value under error.errors.email and an invalid user data
 * code, then falls back to the server's own text.
 */
package com.lanteria.exceptions;

import android.content.Context;

import com.lanteria.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Explanations:
 * 
 * ERROR_EMAIL_INVALID = invalid_email_or_mobile
 * ERROR_EMAIL_EXISTS = email_exists
 * INVALID_USER_DATA = invalid_user_data
 * 
 */
public class UpdateProfileException extends InternalJSONException {

	private static final long serialVersionUID = 5264080513916179235L;
	private final String ERROR_EMAIL_INVALID = "invalid_email_or_mobile";

	private final String ERROR_EMAIL_EXISTS = "email_exists";
	private final String INVALID_USER_DATA = "invalid_user_data";
	
	public UpdateProfileException(Context context, JSONObject errorResponse) {
		super(context, errorResponse);
	}

	public String getEmailError() {
		try {
			// On any missing field this returns the JSONException text, which never equals
			// email_exists, so isEmailExists then answers false.
			return errorResponse.getJSONObject("error")
					.getJSONObject("errors").getString("email");
		} catch (JSONException exception) {
			return exception.toString();
		}
	}

	@Override
	public String getMessage() { 
		String error;
		// Example: {"error":{"code":"x","errors":{"email":"email_exists"}}} skips the first check
		// and yields the already-in-use text.
		if (isEmailInvalid()) {
			error = context.getString(R.string.error_update_profile_email_is_invalid);
		} else if (isEmailExists()) {
			error = context.getString(R.string.error_update_profile_email_is_already_in_use);
		} else if (isInvalidUserData()) {
			error = context.getString(R.string.error_update_profile_invalid_user_data);
		} else {
			error = getErrorMessage();
			// With no server text, the no-network string is shown.
			if (error == null || error.length() == 0) {
				error = context.getString(R.string.error_no_network);
			}
		}
		return error;
	}
	
	public boolean isEmailInvalid() {
		String code = getCode();
		return ERROR_EMAIL_INVALID.equals(code);
	}

	public boolean isEmailExists() {
		// Unlike the other checks, this reads the email entry rather than the error code.
		String code = getEmailError();
		return ERROR_EMAIL_EXISTS.equals(code);
	}

	public boolean isInvalidUserData() {
		String code = getCode();
		return INVALID_USER_DATA.equals(code);
	}
}

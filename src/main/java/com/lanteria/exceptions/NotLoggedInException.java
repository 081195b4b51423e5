/*
 * Mapped from the not_auth code; whatever text the server sent, the message is always the
 * localized not-logged-in string, while code and response stay readable.
 */
package com.lanteria.exceptions;

import android.content.Context;

import com.lanteria.R;

import org.json.JSONObject;

/**
 * Applied when you do requests with non logined user.
 *
 */
public class NotLoggedInException extends InternalJSONException {

	private static final long serialVersionUID = 987188632504758963L;

	public NotLoggedInException(Context context, JSONObject errorResponse) {
		super(context, errorResponse);
	}

	@Override
	public String getMessage() {
		return context.getString(R.string.error_not_logged_in);
	} 
}

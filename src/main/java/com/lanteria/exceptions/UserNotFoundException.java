/*
 * Mapped from the unknown_recipient code; the message is always the localized
 * screen-name-not-found string, whatever error text the server returned.
 */
package com.lanteria.exceptions;

import android.content.Context;

import com.lanteria.R;

import org.json.JSONObject;

public class UserNotFoundException extends InternalJSONException {

	private static final long serialVersionUID = 7629079785425898953L;

	public UserNotFoundException(Context context, JSONObject errorResponse) {
		super(context, errorResponse);
	}

	@Override
	public String getMessage() {
		return context.getString(R.string.error_user_screenname_not_found);
	}
}

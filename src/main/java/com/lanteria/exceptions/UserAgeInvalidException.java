/*
 * Signals an invalid user age; the message is always the localized age-invalid string from the
 * stored context.
 */
package com.lanteria.exceptions;

import android.content.Context;

import com.lanteria.R;

public class UserAgeInvalidException extends Exception {

	private Context mContext;

	public UserAgeInvalidException(Context context) {
		mContext = context;
	}

	@Override
	public String getMessage() {
		return mContext.getString(R.string.error_age_invalid);
	}
}

/*
 * Signals that the app must be updated; whatever the error response holds, the message is always
 * the localized update-app string from resources.
 */
package com.lanteria.exceptions;

import android.content.Context;

import com.brivavik.utils.exceptions.InternalParseException;
import com.lanteria.R;

import org.json.JSONObject;

public class AppVersionException extends InternalParseException {

	public AppVersionException(JSONObject errorResponse, Context context) {
		super(context, errorResponse);
	}
	
	@Override
	public String getMessage() {
		return context.getString(R.string.update_app_message);
	}

}

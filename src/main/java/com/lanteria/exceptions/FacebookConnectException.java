package com.lanteria.exceptions;

import android.content.Context;

import org.json.JSONObject;

/**
 * When we try to connect to existing Facebook account, but it is not existing
 * 
 */
public class FacebookConnectException extends InternalJSONException {

	private static final long serialVersionUID = -3237456408378375370L;

	public FacebookConnectException(Context context, JSONObject errorResponse) {
		super(context, errorResponse);
	} 

}

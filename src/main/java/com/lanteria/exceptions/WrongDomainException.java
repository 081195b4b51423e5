package com.lanteria.exceptions;

import android.content.Context;

import org.json.JSONObject;

/**
 * Exception thrown when we re sending a request to wrong datacenter domain.
 */
public class WrongDomainException extends InternalJSONException {

	private static final long serialVersionUID = 4048939047119982334L;
	
	private String domain;

	/**
	 * Takes an extra domain argument, so it has no (Context, JSONObject) constructor for
	 * ExceptionManager's reflective lookup.
	 */
	public WrongDomainException(Context context, JSONObject errorResponse, String domain) {
		super(context, errorResponse);
		this.domain = domain;
	}

	public String getDomain() {
		return domain;
	}
	
}

package com.brivavik.utils.parsers;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.exceptions.InternalParseException;

import org.json.JSONObject;

/**
 * Turns a checked server response (result true) into the item of a request.
 */
public interface BaseParser<T> {
	public T parse(JSONObject response, OperationCallback.RequestEntry<T> requestEntry) throws InternalParseException;
}

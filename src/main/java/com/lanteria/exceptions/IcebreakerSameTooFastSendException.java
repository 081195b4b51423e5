package com.lanteria.exceptions;

import android.content.Context;

import org.json.JSONObject;

/**
 * Exception thrown when User tries to send to long the same word/letter in IB question.
 * For example send 'aaaaaaaaaa' as a response.
 *
 */
public class IcebreakerSameTooFastSendException extends InternalJSONException {

    private static final long serialVersionUID = -5997472439323622190L;

    public IcebreakerSameTooFastSendException(Context context, JSONObject errorResponse) {
        super(context, errorResponse);
    }

}

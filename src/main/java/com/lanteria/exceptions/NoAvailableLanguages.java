/*
 * Raised for the no_languages_gotten code; it adds no behaviour, so its message comes from the
 * base response parsing.
 */
package com.lanteria.exceptions;

import android.content.Context;

import org.json.JSONObject;

/**
 * No languages were fetched.
 *
 */
public class NoAvailableLanguages extends InternalJSONException {

    public NoAvailableLanguages(Context context, JSONObject errorResponse) {
        super(context, errorResponse);
    }

    private static final long serialVersionUID = 393048947058974771L;

}

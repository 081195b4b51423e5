package com.galbeto.sdk.util;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks the form of an e-mail address.
 */
public class EmailValidator {

    public static boolean isValid(CharSequence input) {
        return !TextUtils.isEmpty(input) && Patterns.EMAIL_ADDRESS.matcher(input).matches();
    }
}

package com.galbeto.sdk.util;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

/**
 * Phone number helpers.
 */
public class PhoneUtils {

    /**
     * True when the text is a phone number: digits (at least five) with an optional leading plus
     * and separators.
     */
    public static boolean isPhoneNumber(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String digits = PhoneNumberUtils.stripSeparators(text);
        return digits.matches("\\+?\\d{5,}");
    }
}

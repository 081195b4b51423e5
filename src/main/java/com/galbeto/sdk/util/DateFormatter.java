package com.galbeto.sdk.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * Formats dates in the user's date format.
 */
public class DateFormatter {

    public static String formatDate(long time, Context context) {
        return DateFormat.getDateFormat(context).format(new Date(time));
    }
}

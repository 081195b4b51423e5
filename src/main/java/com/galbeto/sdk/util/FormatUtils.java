package com.galbeto.sdk.util;

import android.content.Context;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats of the app's texts: the locale the user reads in and the time of day.
 */
public class FormatUtils {

    /**
     * Hours and minutes of a time in milliseconds, e.g. "14:05".
     */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat(DateUtils.TIME_FORMAT, Locale.getDefault());

    /**
     * The first locale of the context's configuration.
     */
    public static Locale getLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }
}

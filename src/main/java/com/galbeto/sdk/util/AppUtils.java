package com.galbeto.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * App helpers, one shared instance.
 */
public class AppUtils {

    private static final AppUtils instance = new AppUtils();

    public static AppUtils getInstance() {
        return instance;
    }

    /**
     * The time of day for a moment of today, the date for an earlier one.
     */
    public String formatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        String pattern = today ? DateUtils.TIME_FORMAT : DateUtils.DATE_FORMAT;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}

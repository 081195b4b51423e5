package com.galbeto.sdk.util;

import com.galbeto.sdk.R;

import java.util.Calendar;

/**
 * Birthday checks of the registration.
 */
public class BirthdayUtils {

    /**
     * True when someone born at that time is at least the app's age limit (integer
     * user_limit_age) old today.
     */
    public static boolean isAllowedAge(long birthdayMillis) {
        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.YEAR, -ContextUtils.getContext().getResources().getInteger(R.integer.user_limit_age));
        return birthdayMillis <= limit.getTimeInMillis();
    }
}

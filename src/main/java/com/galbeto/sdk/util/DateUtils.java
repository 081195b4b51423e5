package com.galbeto.sdk.util;

/**
 * Date and time patterns of the app.
 */
public class DateUtils {

    public static final String TIME_FORMAT = "HH:mm";

    public static final String DATE_FORMAT = "dd.MM.yyyy";
}

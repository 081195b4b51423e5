package com.galbeto.multisite;

/**
 * Ids of the app's arrays. Each field reads the R.array field of the same name, so the number is the
 * one the resources get (pinned in res/values/public.xml where another id table gives the same
 * name a number).
 */
public final class ArrayResources {
    public static final int authorization_intervals = R.array.authorization_intervals;
    public static final int contact_us_sections = R.array.contact_us_sections;
    public static final int contact_us_subjects_1 = R.array.contact_us_subjects_1;
    public static final int contact_us_subjects_2 = R.array.contact_us_subjects_2;
    public static final int contact_us_subjects_3 = R.array.contact_us_subjects_3;
    public static final int contact_us_subjects_4 = R.array.contact_us_subjects_4;
    public static final int contact_us_subjects_5 = R.array.contact_us_subjects_5;
    public static final int contact_us_subjects_6 = R.array.contact_us_subjects_6;
    public static final int contact_us_subjects_7 = R.array.contact_us_subjects_7;

    private ArrayResources() {
    }
}

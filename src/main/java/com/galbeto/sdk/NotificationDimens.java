package com.galbeto.sdk;

/**
 * Ids of the app's integer resources (counts, ages, LED timings, fling velocity), despite the class name. Each field reads the R.integer field of the same name, so the number is the
 * one the resources get (pinned in res/values/public.xml where another id table gives the same
 * name a number).
 */
public final class NotificationDimens {
    public static final int DrawerLayout_Fling_Velocity = R.integer.DrawerLayout_Fling_Velocity;
    public static final int Favorites_Grid_Column_Count = R.integer.Favorites_Grid_Column_Count;
    public static final int Notification_LED_OffMS = R.integer.Notification_LED_OffMS;
    public static final int Notification_LED_OnMS = R.integer.Notification_LED_OnMS;
    public static final int user_limit_age = R.integer.user_limit_age;

    private NotificationDimens() {
    }
}

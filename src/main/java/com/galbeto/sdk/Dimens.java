package com.galbeto.sdk;

/**
 * Ids of the app's dimensions. Each field reads the R.dimen field of the same name, so the number is the
 * one the resources get (pinned in res/values/public.xml where another id table gives the same
 * name a number).
 */
public final class Dimens {
    public static final int ViewPager_Divider_Width = R.dimen.ViewPager_Divider_Width;

    private Dimens() {
    }
}

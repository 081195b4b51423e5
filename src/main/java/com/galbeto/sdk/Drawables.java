package com.galbeto.sdk;

/**
 * Ids of the app's drawables (Facebook photo picker check boxes). Each field reads the R.drawable field of the same name, so the number is the
 * one the resources get (pinned in res/values/public.xml where another id table gives the same
 * name a number).
 */
public final class Drawables {
    public static final int checkbox_fb_checked = R.drawable.checkbox_fb_checked;
    public static final int checkbox_fb_normal = R.drawable.checkbox_fb_normal;

    private Drawables() {
    }
}

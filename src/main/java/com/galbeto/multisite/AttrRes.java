package com.galbeto.multisite;

/**
 * Ids of the app's custom attributes (drawable states). Each field reads the R.attr field of the same name, so the number is the
 * one the resources get (pinned in res/values/public.xml where another id table gives the same
 * name a number).
 */
public final class AttrRes {
    public static final int state_to_delete = R.attr.state_to_delete;
    public static final int state_unread = R.attr.state_unread;

    private AttrRes() {
    }
}

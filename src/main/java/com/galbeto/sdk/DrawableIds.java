package com.galbeto.sdk;

/**
 * Ids of the app's drawables (promo code field backgrounds, toolbar arrow). Each field reads the R.drawable field of the same name, so the number is the
 * one the resources get (pinned in res/values/public.xml where another id table gives the same
 * name a number).
 */
public final class DrawableIds {
    public static final int ic_action_bar_arrow_normal = R.drawable.ic_action_bar_arrow_normal;

    private DrawableIds() {
    }
}

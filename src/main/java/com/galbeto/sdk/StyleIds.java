package com.galbeto.sdk;

/**
 * Ids of the app's dialog styles. Each field reads the R.style field of the same name, so the number is the
 * one the resources get (pinned in res/values/public.xml where another id table gives the same
 * name a number).
 */
public final class StyleIds {
    public static final int Dialog = R.style.Dialog;
    public static final int DialogFullScreenTransparent = R.style.DialogFullScreenTransparent;
    public static final int DialogNoTitle = R.style.DialogNoTitle;
    public static final int Dialog_Progress = R.style.Dialog_Progress;

    private StyleIds() {
    }
}

package com.galbeto.sdk;

/**
 * Ids of the app's raw files. Each field reads the R.raw field of the same name, so the number is the
 * one the resources get (pinned in res/values/public.xml where another id table gives the same
 * name a number).
 */
public final class RawResources {
    public static final int defaultcontainer_binary = R.raw.defaultcontainer_binary;

    private RawResources() {
    }
}

package com.galbeto.sdk;

/**
 * Ids of the app's view animations. Each field reads the R.anim field of the same name, so the number is the
 * one the resources get (pinned in res/values/public.xml where another id table gives the same
 * name a number).
 */
public final class AnimIds {
    public static final int show_chat_message = R.anim.show_chat_message;

    private AnimIds() {
    }
}

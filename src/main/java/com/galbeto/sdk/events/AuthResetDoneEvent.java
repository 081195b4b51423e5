package com.galbeto.sdk.events;

/**
 * Posted when the auth screen has been reset.
 */
public class AuthResetDoneEvent {

    public static AuthResetDoneEvent create() {
        return new AuthResetDoneEvent();
    }
}

package com.galbeto.sdk.events;

/**
 * Outcome of a Facebook login.
 */
public enum FacebookLoginStatus {
    SUCCESS,
    CANCEL,
    ERROR
}

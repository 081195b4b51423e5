package com.galbeto.sdk.model;

/**
 * A callback without arguments.
 */
public interface CallbackSimple {

    void callback();
}

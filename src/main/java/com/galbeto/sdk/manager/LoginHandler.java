package com.galbeto.sdk.manager;

/**
 * Handles the results of sign-in and registration.
 */
public interface LoginHandler {
}

package com.galbeto.sdk.events;

/**
 * Asks the auth screen to open the login form.
 */
public class OpenLoginEvent {
}

package com.galbeto.sdk.events;

/**
 * Asks the auth screen to show the sign-up form.
 */
public class ShowSignUpFormEvent {
}

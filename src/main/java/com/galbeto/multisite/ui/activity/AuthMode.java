package com.galbeto.multisite.ui.activity;

/**
 * Which sign-in form a reminder notification asks the auth screen to open.
 */
enum AuthMode {
    DEFAULT,
    LOGIN,
    REGISTRATION
}

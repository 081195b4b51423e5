package com.galbeto.multisite.presentation.auth.view;

/**
 * The sign-in screen the auth presenter serves; the presenter registers it for the server's
 * sign-in and registration answers (its onMsServerAction handlers).
 */
public interface AuthListener {
}

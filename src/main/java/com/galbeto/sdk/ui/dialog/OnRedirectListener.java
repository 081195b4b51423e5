package com.galbeto.sdk.ui.dialog;

/**
 * Result of a RedirectDialog: the code carried by the redirect URL, or the load error.
 */
public interface OnRedirectListener {

    void onAuthCodeReceived(String code);

    void onAuthError(String error);
}

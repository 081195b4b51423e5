package com.galbeto.sdk.listener;

/**
 * Told when the app comes to the foreground or goes to the background.
 */
public interface ForegroundListener {

    void onForegroundChanged(boolean foreground);
}

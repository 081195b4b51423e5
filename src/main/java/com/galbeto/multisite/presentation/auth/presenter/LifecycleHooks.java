package com.galbeto.multisite.presentation.auth.presenter;

/**
 * The auth presenter as the sign-in screen drives it: started and stopped with the screen, asked
 * to start the sign-in flow, and reset when the flow is over.
 */
public interface LifecycleHooks {

    void onStart();

    void onStop();

    void start();

    void reset();
}

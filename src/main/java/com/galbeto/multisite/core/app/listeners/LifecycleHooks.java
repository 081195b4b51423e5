package com.galbeto.multisite.core.app.listeners;

/**
 * Hooks of an object that follows the app's life: created, paused, and registered on the event
 * bus while active.
 */
public interface LifecycleHooks {

    void onCreate();

    void onPause();

    void register();

    void unregister();
}

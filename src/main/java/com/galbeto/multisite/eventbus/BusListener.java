/*
 * Links the event bus to lifecycle callbacks: after register() subscribes this object, each
 * RegistrationEvent makes onEvent post a new AnalyticsEvents.create() result to the same bus, and
 * each onPause starts a Facebook login through the network manager.
 */
package com.galbeto.multisite.eventbus;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.core.app.listeners.LifecycleHooks;
import com.galbeto.sdk.events.RegistrationEvent;
import com.galbeto.sdk.events.AnalyticsEvents;

public class BusListener implements LifecycleHooks {
    private DatingApplicationMS application;

    public BusListener(DatingApplicationMS application){
        this.application = application;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onPause() {
        application.getNetworkManager().loginWithFacebook();
    }

    public void onEvent(RegistrationEvent registrationEvent) {
        application.getEventBus().post(AnalyticsEvents.create());
    }

    @Override
    public void register() {
        application.getEventBus().register(this);
    }

    @Override
    public void unregister() {
        application.getEventBus().unregister(this);
    }
}

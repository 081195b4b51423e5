/*
 * Keeps a cached list of push notification settings in step with the server. A profile refresh
 * registers the manager for the two settings actions and requests the available settings, and a
 * successful reply replaces the cache and posts PushSettingsEvent. An unsubscribe reply updates
 * enabled flags in place. Logout unregisters the manager and empties the cache.
 */
package com.galbeto.multisite.manager;

import android.content.Context;

import com.galbeto.multisite.events.PushSettingsEvent;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.LogoutEvent;
import com.galbeto.sdk.events.ProfileRefreshEvent;

import java.util.ArrayList;
import java.util.List;

import tn.multisite.api.actions.GetAvailablePushNotificationSettingsMsAction;
import tn.multisite.api.actions.UnsubscribePushNotificationsMsAction;
import tn.multisite.api.data.PushNotificationSettingMs;

public class PushNotificationSettingsManagerMs {

    private DatingApplication app;

    private MultisiteNetworkManager settingsService;

    private final List<PushNotificationSettingMs> settings = new ArrayList<PushNotificationSettingMs>();

    public PushNotificationSettingsManagerMs(Context context) {
        app = (DatingApplication) context.getApplicationContext();
        settingsService = (MultisiteNetworkManager) app.getNetworkManager();
        app.getEventBus().register(this, ProfileRefreshEvent.class, LogoutEvent.class);
    }

    public void onEvent(ProfileRefreshEvent event) {
        // Runs on every profile refresh: it drops the current registration, registers for both
        // settings actions, then fetches.
        this.settingsService.unregister(this);
        this.settingsService.registerServerAction(this, GetAvailablePushNotificationSettingsMsAction.class,
                UnsubscribePushNotificationsMsAction.class);
        this.settingsService.getPushSettings();
    }

    public void onEvent(LogoutEvent event) {
        this.settingsService.unregister(this);
        settings.clear();
    }

    public void onMsServerAction(GetAvailablePushNotificationSettingsMsAction action) {
        if (action.isSuccess()) {
            settings.clear();
            settings.addAll(action.getResponse().getData());
            app.getEventBus().post(new PushSettingsEvent());
        }

    }

    public void onMsServerAction(UnsubscribePushNotificationsMsAction action) {
        if (action.isSuccess()) {
            // When the reply lists settings, each one's enabled flag is copied onto the cached
            // setting with the same id. Without a list, every cached setting is marked disabled.
            if (action.getResponse().getData() != null && action.getResponse().getData().getPushNotificationSettingMsList() != null) {
                for (PushNotificationSettingMs unsubscribed : action.getResponse().getData().getPushNotificationSettingMsList()) {
                    for (PushNotificationSettingMs setting : settings) {
                        if (unsubscribed.getId() == setting.getId()) {
                            setting.setIsEnabled(unsubscribed.isEnabled());
                        }
                    }
                }
            } else {
                for (PushNotificationSettingMs unsubscribed : settings) {
                    unsubscribed.setIsEnabled(false);
                }
            }
        }
    }

    public List<PushNotificationSettingMs> getSettings() {
        // An empty cache triggers a fetch but still returns the empty list at once. The returned
        // list is the live field, so it fills in when the reply arrives, which PushSettingsEvent
        // signals.
        if (settings.isEmpty()) {
            settingsService.getPushSettings();
        }
        return settings;
    }
}

package com.galbeto.multisite.ui.fragment.settings;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.events.PushSettingsEvent;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.sdk.ui.fragments.BaseFragment;

import java.util.Collections;

import tn.multisite.api.data.PushNotificationSettingMs;

/**
 * One switch per push notification setting the server offers. Turning a switch sends that
 * setting with its new flag; the list is built again whenever the settings manager reports new
 * settings (PushSettingsEvent).
 */
public class PushNotificationSettingsFragment extends BaseFragment {

    private ViewGroup settingsContainer;

    public static PushNotificationSettingsFragment newInstance() {
        return new PushNotificationSettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.fragment_push_notification_settings, container, false);
        settingsContainer = (ViewGroup) view.findViewById(ViewIds.push_notifications);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getEventBus().register(this);
        showSettings();
    }

    @Override
    public void onStop() {
        getEventBus().unregister(this);
        super.onStop();
    }

    public void onEvent(PushSettingsEvent event) {
        showSettings();
    }

    private void showSettings() {
        settingsContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (PushNotificationSettingMs setting : ((DatingApplicationMS) getApp()).getPushSettingsManager().getSettings()) {
            View item = inflater.inflate(LayoutResources.list_item_push_notification_setting, settingsContainer, false);
            ((TextView) item.findViewById(ViewIds.push_notification_setting_name)).setText(setting.getName());
            SwitchCompat switcher = (SwitchCompat) item.findViewById(ViewIds.push_notification_setting_switcher);
            switcher.setChecked(setting.isEnabled());
            switcher.setOnCheckedChangeListener(new PushSettingCheckedListener(this, setting));
            settingsContainer.addView(item);
        }
    }

    final void updateSetting(PushNotificationSettingMs setting, boolean enabled) {
        setting.setIsEnabled(enabled);
        ((MultisiteNetworkManager) getApp().getNetworkManager()).unsubscribePush(Collections.singletonList(setting));
    }
}

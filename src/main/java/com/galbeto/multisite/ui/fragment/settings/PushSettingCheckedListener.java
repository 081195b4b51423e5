package com.galbeto.multisite.ui.fragment.settings;

import android.widget.CompoundButton;

import tn.multisite.api.data.PushNotificationSettingMs;

/**
 * Sends the push setting of its row when its switch is turned.
 */
class PushSettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PushNotificationSettingsFragment fragment;
    final PushNotificationSettingMs setting;

    PushSettingCheckedListener(PushNotificationSettingsFragment fragment, PushNotificationSettingMs setting) {
        this.fragment = fragment;
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (setting.isEnabled() != isChecked) {
            fragment.updateSetting(setting, isChecked);
        }
    }
}

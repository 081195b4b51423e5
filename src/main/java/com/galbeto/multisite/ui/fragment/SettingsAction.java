/*
 * Enumerates the settings actions, each paired with the string resource id of its label, which
 * SettingsFragment shows as the toolbar title for the selected action.
 */
package com.galbeto.multisite.ui.fragment;

import com.galbeto.multisite.StringResourceIds;

/**
 * Settings actions with their label string resources
 */
public enum SettingsAction {

    /**
     * Order matters: SettingsFragment saves and reads actions by ordinal, so reordering or
     * inserting constants changes which action a stored int selects.
     */
    CHANGE_SCREEN_NAME(StringResourceIds.settings_change_screen_name),
    CHANGE_EMAIL(StringResourceIds.settings_change_email),
    CHANGE_LOCATION(StringResourceIds.settings_change_location),
    FEEDBACK(StringResourceIds.side_navigation_feedback),
    CHANGE_PASSWORD(StringResourceIds.settings_change_password),
    BLACK_LIST(StringResourceIds.settings_blacklist),
    TERMS_AND_CONDITIONS(StringResourceIds.settings_terms_and_conditions),
    ACTIVITY_NOTIFICATIONS(StringResourceIds.settings_notifications),
    INCOGNITO(StringResourceIds.incognito_mode),
    SAFE_MODE(StringResourceIds.safe_mode_title),
    LOG_OUT(StringResourceIds.settings_log_out);

    private int labelResId;

    private SettingsAction(int labelResId) {
        this.labelResId = labelResId;
    }

    public int getLabelResId() {
        return labelResId;
    }
}

package com.galbeto.multisite.ui.fragment.settings;

/**
 * Told by the settings list which action the user picked.
 */
public interface SettingsActionListener {

    /**
     * @param position index into SettingsListFragment.getActions()
     */
    void onSettingSelected(int position);

    /**
     * The list is shown again without a picked action.
     */
    void clearSelection();
}

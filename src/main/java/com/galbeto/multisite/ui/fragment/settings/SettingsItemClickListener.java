package com.galbeto.multisite.ui.fragment.settings;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands the tapped settings row to the list's callback.
 */
class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsListFragment fragment;

    SettingsItemClickListener(SettingsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.callback != null) {
            fragment.callback.onSettingSelected(position);
        }
    }
}

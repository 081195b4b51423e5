package com.galbeto.sdk.manager;

import android.support.v7.widget.Toolbar;

import com.galbeto.sdk.ui.actionbar.ActionBarConfig;

/**
 * Applies a screen's action bar configuration (title, icon) to the toolbar of the current
 * activity.
 */
public class ActionBarManager {

    private Toolbar toolbar;

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void applyConfig(ActionBarConfig config) {
        if (toolbar == null || config == null) {
            return;
        }
        toolbar.setTitle(config.getTitle());
        if (config.getIcon() != null) {
            toolbar.setNavigationIcon(config.getIcon());
        }
    }
}

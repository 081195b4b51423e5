package com.galbeto.sdk.ui.actionbar;

import android.graphics.drawable.Drawable;

/**
 * What a screen wants the action bar to show: a title and an optional icon. Applied by
 * ActionBarManager.applyConfig.
 */
public class ActionBarConfig {

    private final String title;
    private Drawable icon;

    public ActionBarConfig(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}

package com.galbeto.sdk.model;

import android.view.View;

/**
 * An editable field of the own profile: its title, its value and the default shown when it has
 * none, its icon and what a click on it does.
 */
public class EditableItem {

    private final String title;
    private final String value;
    private final int iconRes;
    private final View.OnClickListener clickListener;
    private String defaultValue;

    public EditableItem(String title, String value, int iconRes, View.OnClickListener clickListener) {
        this.title = title;
        this.value = value;
        this.iconRes = iconRes;
        this.clickListener = clickListener;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public int getIconRes() {
        return iconRes;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}

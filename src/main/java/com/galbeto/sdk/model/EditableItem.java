package com.galbeto.sdk.model;

import android.view.View;

/**
 * An editable field of the own profile: its label, its value (or the default shown when it has
 * none), its icon and what a click on it does.
 */
public class EditableItem {

    private final String label;
    private final String value;
    private final int iconResId;
    private final View.OnClickListener clickListener;
    private String defaultValue;

    public EditableItem(String label, String value, int iconResId, View.OnClickListener clickListener) {
        this.label = label;
        this.value = value;
        this.iconResId = iconResId;
        this.clickListener = clickListener;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value != null ? value : defaultValue;
    }

    public int getIconResId() {
        return iconResId;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}

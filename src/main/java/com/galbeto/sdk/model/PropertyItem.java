package com.galbeto.sdk.model;

/**
 * A profile property shown in a list: its name, its value and its icon.
 */
public class PropertyItem {

    private final String name;
    private final String value;
    private final int iconResId;

    public PropertyItem(String name, String value, int iconResId) {
        this.name = name;
        this.value = value;
        this.iconResId = iconResId;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getIconResId() {
        return iconResId;
    }
}

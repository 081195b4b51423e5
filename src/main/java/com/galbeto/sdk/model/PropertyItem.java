package com.galbeto.sdk.model;

/**
 * A profile property shown in a list: its name, its value and its icon.
 */
public class PropertyItem {

    private final String name;
    private final String value;
    private final int iconRes;

    public PropertyItem(String name, String value, int iconRes) {
        this.name = name;
        this.value = value;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getIconRes() {
        return iconRes;
    }
}

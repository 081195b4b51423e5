package com.galbeto.sdk.ui.widget;

/**
 * Size of the profile badges, as given by the badgeSize attribute: 0 small, 1 normal.
 */
public enum BadgeSize {
    SMALL(0),
    NORMAL(1);

    private final int value;

    BadgeSize(int value) {
        this.value = value;
    }

    /**
     * Unknown values give SMALL.
     */
    public static BadgeSize fromValue(int value) {
        for (BadgeSize size : values()) {
            if (size.value == value) {
                return size;
            }
        }
        return SMALL;
    }
}

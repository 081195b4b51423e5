package com.galbeto.multisite.menu;

/**
 * One entry of the left drawer menu: its key, label, icon and badge count.
 */
public class DrawerMenuItem {

    private final String key;
    private final String label;
    private final int iconRes;
    private int badgeCount;

    public DrawerMenuItem(String key, String label, int iconRes) {
        this.key = key;
        this.label = label;
        this.iconRes = iconRes;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }
}

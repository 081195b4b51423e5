package com.galbeto.sdk;

/**
 * Attribute sets of the app's custom views (NavigationButton), read with obtainStyledAttributes. Each array
 * and index reads the R.styleable field of the same name (res/values/attrs.xml).
 */
public final class StyleableIds {
    public static final int[] NavigationButton = R.styleable.NavigationButton;
    public static final int NavigationButton_image = R.styleable.NavigationButton_image;
    public static final int NavigationButton_label = R.styleable.NavigationButton_label;
    public static final int NavigationButton_countVisible = R.styleable.NavigationButton_countVisible;
    public static final int NavigationButton_layoutId = R.styleable.NavigationButton_layoutId;
    public static final int NavigationButton_textColor = R.styleable.NavigationButton_textColor;
    public static final int NavigationButton_labelVisible = R.styleable.NavigationButton_labelVisible;

    private StyleableIds() {
    }
}

package com.galbeto.sdk.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Button drawn with a drop shadow under its text.
 */
public class ShadowButton extends AppCompatButton {

    private static final float SHADOW_RADIUS = 2f;
    private static final float SHADOW_OFFSET = 1f;
    private static final int SHADOW_COLOR = 0x66000000;

    public ShadowButton(Context context) {
        this(context, null);
    }

    public ShadowButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.buttonStyle);
    }

    public ShadowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setShadowLayer(SHADOW_RADIUS, SHADOW_OFFSET, SHADOW_OFFSET, SHADOW_COLOR);
    }
}

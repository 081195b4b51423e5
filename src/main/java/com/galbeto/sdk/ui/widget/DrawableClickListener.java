package com.galbeto.sdk.ui.widget;

/**
 * Told when a compound drawable of an EditTextWithClickableDrawables is tapped.
 */
public interface DrawableClickListener {

    void onDrawableClick(DrawablePosition position);
}

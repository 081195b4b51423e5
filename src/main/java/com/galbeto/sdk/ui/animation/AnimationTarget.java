package com.galbeto.sdk.ui.animation;

import android.support.v7.widget.Toolbar;

/**
 * Something whose toolbar can be animated, such as a screen with its own toolbar.
 */
public interface AnimationTarget {

    Toolbar getToolbar();
}

package com.galbeto.sdk.ui.animation;

import android.support.v7.widget.Toolbar;

/**
 * Brings a toolbar in: it slides down from above its place while fading in.
 */
public class ToolbarAnimator {

    private static final long DURATION = 300;

    public void animate(Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        toolbar.setAlpha(0f);
        toolbar.setTranslationY(-toolbar.getHeight());
        toolbar.animate().alpha(1f).translationY(0f).setDuration(DURATION).start();
    }

    public void animate(AnimationTarget target) {
        animate(target.getToolbar());
    }
}

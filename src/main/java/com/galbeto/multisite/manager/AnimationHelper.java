package com.galbeto.multisite.manager;

import android.view.View;

/**
 * Fades a view in or out.
 */
class AnimationHelper {

    private static final long DURATION_MS = 300L;

    private final AnimationManager manager;

    AnimationHelper(AnimationManager manager) {
        this.manager = manager;
    }

    void fadeIn(final View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(DURATION_MS).setListener(null);
    }

    void fadeOut(final View view) {
        view.animate().alpha(0f).setDuration(DURATION_MS)
                .setListener(new AnimatorCallbackListener(manager, view, false));
    }
}

package com.galbeto.sdk.manager;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galbeto.sdk.ui.animation.AnimationTarget;

/**
 * Animates the toolbar and views of the screens.
 */
public abstract class BaseAnimationManager {

    public abstract void animateToolbar(Toolbar toolbar);

    public abstract void animateView(View view);

    public abstract void animateViews(View[] views);

    public abstract void showViews(View[] views);

    public abstract void animate(AnimationTarget target);

    public abstract void fadeIn(View view);

    public abstract void fadeOut(View view);

    public void show(View view) {
        fadeIn(view);
    }

    public void hide(View view) {
        fadeOut(view);
    }

    /**
     * Shows the views when the first is hidden, hides them otherwise.
     */
    public void toggle(View[] views) {
        animateViews(views);
    }

    public void hideViews(View[] views) {
        for (View view : views) {
            fadeOut(view);
        }
    }

    public void restoreViews(View[] views) {
        showViews(views);
    }
}

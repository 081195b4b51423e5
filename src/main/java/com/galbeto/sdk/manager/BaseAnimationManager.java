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
}

/*
 * Drives view and toolbar animations: toolbar work goes to a toolbar animator, single views to a
 * shared default animator, and groups of views to freshly inflated show or hide animator sets.
 * Both animators come from the application's adapter factory at construction. The default one is
 * fetched again whenever it is null, so a missing animator turns the single-view calls into no-ops
 * rather than failures. Fade in and fade out go through a helper created on first use.
 */
package com.galbeto.multisite.manager;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galbeto.multisite.AnimRes;
import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.sdk.manager.BaseManager;
import com.galbeto.sdk.ui.animation.AnimationTarget;
import com.galbeto.sdk.ui.animation.DefaultAnimator;
import com.galbeto.sdk.ui.animation.ToolbarAnimator;

/**
 * Managing fade in/out animations
 *
 */
public class AnimationManager extends BaseManager {
	protected DatingApplicationMS app;
	private AnimationHelper helper;
	protected DefaultAnimator defaultAnimator;
	protected ToolbarAnimator toolbarAnimator;

	public AnimationManager(Context context) {
		app = (DatingApplicationMS) context.getApplicationContext();
		toolbarAnimator = app.getAdapterFactory().getToolbarAnimator();
		defaultAnimator = app.getAdapterFactory().getDefaultAnimator();
	}

	private DefaultAnimator obtainAnimator() {
		return app.getAdapterFactory().getDefaultAnimator();
	}

	@Override
	public void animateToolbar(Toolbar toolbar) {
		toolbarAnimator.animate(toolbar);
	}

	/**
	 * This does not start the animator; the caller must do that. Each call adds one more listener
	 * to the same shared animator, which the login's listener removes once it has run.
	 */
	public final void animateViewWithListener(View view, Animator.AnimatorListener listener) {
		// Retry the factory in case it had no animator at construction; if it still returns null,
		// the view is left untouched.
		if (defaultAnimator == null) {
			defaultAnimator = obtainAnimator();
		}
		if (defaultAnimator != null) {
			defaultAnimator.setTarget(view);
			defaultAnimator.addListener(listener);
		}
	}

	@Override
	public final void animateView(View view) {
		if (defaultAnimator == null) {
			defaultAnimator = obtainAnimator();
		}
		if (defaultAnimator != null) {
			defaultAnimator.setTarget(view);
			defaultAnimator.start();
		}
	}

	@Override
	public void animateViews(View[] views) {
		if (views.length > 0) {
			// The first view decides the direction for all of them: if it is not VISIBLE every
			// view is animated in, otherwise every view is animated out, whatever its own
			// visibility.
			boolean show = views[0].getVisibility() != View.VISIBLE;

			for (View view : views) {
				if (view != null) {
					AnimatorSet animatorSet = createAnimator(view, show);
					animatorSet.setTarget(view);
					animatorSet.start();
				}
			}
		}
	}

	public boolean hasAnimator() {
		return defaultAnimator != null;
	}

	@Override
	public void showViews(View[] views) {
		if (views != null) {
			for (View view : views) {
				if (view != null) {
					// Alpha is reset to 1 so a view left transparent by an earlier fade shows
					// fully.
					view.setAlpha(1);
					view.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	private AnimatorSet createAnimator(View view, boolean show) {
		int animationRes;

		if (show) {
			animationRes = AnimRes.show_lon_view;
		} else {
			animationRes = AnimRes.hide_lon_view;
		}

		// A new AnimatorSet is inflated per call, so each view gets its own animation and
		// listener; the listener is given the view and the show flag.
		AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(view.getContext(), animationRes);
		AnimatorCallbackListener listener = new AnimatorCallbackListener(this, view, show);
		animator.addListener(listener);

		return animator;
	}

	@Override
	public void animate(AnimationTarget target) {
		toolbarAnimator.animate(target);
	}
	
	@Override
	public void fadeIn(View view) {
		getHelper().fadeIn(view);
	}

	@Override
	public void fadeOut(View view) {
		getHelper().fadeOut(view);
	}
	
	private AnimationHelper getHelper() {
		if (helper == null) {
			helper = new AnimationHelper(this);
		}
		return helper;
	}
}

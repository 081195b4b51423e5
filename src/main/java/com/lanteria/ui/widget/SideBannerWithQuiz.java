/*
 * Shows a quiz banner in the side drawer whenever the quiz manager says it should appear, and
 * otherwise the parent's banner. quizShown records which banner is on screen. Closing the
 * start-side drawer increments a counter and rebuilds the banner only when that record no longer
 * agrees with the quiz manager.
 */
package com.lanteria.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;

import com.lanteria.R;
import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.quiz.QuizManager;
import com.galbeto.multisite.ui.widget.SideBanner;
import com.galbeto.sdk.events.DrawerEvent;

public class SideBannerWithQuiz extends SideBanner {
	public SideBannerWithQuiz(Context context) {
		super(context);
	}

	public SideBannerWithQuiz(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBannerWithQuiz(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	QuizManager quizManager;
	private boolean quizShown = false;

	@Override
	protected void initManagers(Context context) {
		// The quiz manager is fetched from the application before the parent's manager setup runs.
		quizManager = ((DatingApplicationMS) context.getApplicationContext()).getQuizManager();
		super.initManagers(context);
	}

	@Override
	protected void updateBanner() {
		if (quizManager.shouldShowBanner()) {
			// Clears whatever banner is present before inflating the quiz layout into this view.
			removeAllViews();
			inflate(getContext(), R.layout.side_banner_quiz, this);
			findViewById(R.id.open_quiz_btn).setOnClickListener(getQuizClickListener());
			quizShown = true;
		} else {
			quizShown = false;
			super.updateBanner();
		}
	}

	private OnClickListener quizClickListener;

	@NonNull
	private OnClickListener getQuizClickListener() {
		// Built once and reused across banner rebuilds.
		if (quizClickListener == null) quizClickListener = new QuizButtonClickListener(this);
		return quizClickListener;
	}

	public void onEvent(DrawerEvent event) {
		if (event.getDrawerView() == null) return;
		// The cast assumes the drawer view's layout params are DrawerLayout params, i.e. it sits
		// directly in a DrawerLayout.
		final int drawerGravity = ((DrawerLayout.LayoutParams) event.getDrawerView().getLayoutParams()).gravity;
		if (drawerGravity == Gravity.START|| drawerGravity == Gravity.LEFT) {
			if (!event.isOpened()) {
				// Runs on close only. For example, if the quiz banner is shown but the manager now
				// says no, the parent's banner is rebuilt; if both still agree, nothing is
				// redrawn.
				application.getVManager().incrementLeftMenuBannerShowCounter();

				// rebuild only when the shown banner no longer matches the quiz state
				if (quizManager.shouldShowBanner() && !quizShown || !quizManager.shouldShowBanner() && quizShown)
					updateBanner();
			}
		}
	}


}

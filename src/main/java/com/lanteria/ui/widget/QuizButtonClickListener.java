/*
 * Handles taps on the quiz button of SideBannerWithQuiz. Each tap first posts a QuizOpenEvent on
 * the application's event bus. Only if the banner holds a quiz manager that still has unanswered
 * quizzes does it open a random one through the fragment mediator.
 */
package com.lanteria.ui.widget;

import android.view.View;

import com.galbeto.multisite.ui.FragmentMediator;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.QuizOpenEvent;

class QuizButtonClickListener implements View.OnClickListener {
		final SideBannerWithQuiz banner;

		QuizButtonClickListener(SideBannerWithQuiz banner) {
			this.banner = banner;
		}

		@Override
		public void onClick(View v) {
			((DatingApplication) banner.getContext().getApplicationContext()).getEventBus().post(QuizOpenEvent.create());
			// The open event has already been posted, even when no quiz is shown.
			if (banner.quizManager == null || !banner.quizManager.hasUnansweredQuizzes()) return;

			FragmentMediator fragmentMediator = (FragmentMediator) ((DatingApplication) banner.getContext().getApplicationContext()).getFragmentMediator();
			fragmentMediator.showQuiz(banner.quizManager.getRandomUnansweredQuizId());
		}
	}

package com.lanteria.ui.widget;

import android.view.View;

import com.galbeto.multisite.ui.FragmentMediator;
import com.galbeto.sdk.events.QuizOpenEvent;

class QuizButtonClickListener implements View.OnClickListener {
		final SideBannerWithQuiz banner;

		QuizButtonClickListener(SideBannerWithQuiz banner) {
			this.banner = banner;
		}

		@Override
		public void onClick(View v) {
			banner.application.getImageLoader().c(QuizOpenEvent.create());
			if (banner.quizManager == null || !banner.quizManager.hasUnansweredQuizzes()) return;

			FragmentMediator fragmentMediator = (FragmentMediator) banner.application.getScreenPresenter();
			fragmentMediator.showQuiz(banner.quizManager.getRandomUnansweredQuizId());
		}
	}

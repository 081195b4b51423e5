/*
 * Hides the banner, then opens a randomly chosen unanswered quiz from the QuizManager.
 */
package com.galbeto.multisite.quiz;

import android.view.View;

class QuizBannerClickListener implements View.OnClickListener {
    final QuizFullscreenBanner banner;

    QuizBannerClickListener(QuizFullscreenBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        banner.hide();
        banner.fragmentMediator.showQuiz(banner.application.getQuizManager().getRandomUnansweredQuizId());
    }
}

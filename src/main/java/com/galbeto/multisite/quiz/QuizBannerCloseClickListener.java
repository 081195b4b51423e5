package com.galbeto.multisite.quiz;

import android.view.View;

/**
 * Closes the quiz banner.
 */
class QuizBannerCloseClickListener implements View.OnClickListener {

    private final QuizFullscreenBanner banner;

    QuizBannerCloseClickListener(QuizFullscreenBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        banner.hide();
    }
}

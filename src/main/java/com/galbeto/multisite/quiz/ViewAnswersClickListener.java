package com.galbeto.multisite.quiz;

import android.view.View;

/**
 * Opens the answers panel.
 */
class ViewAnswersClickListener implements View.OnClickListener {

    private final QuizFragment fragment;

    ViewAnswersClickListener(QuizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.refreshAnswersFragment();
    }
}

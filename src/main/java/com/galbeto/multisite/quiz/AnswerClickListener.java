package com.galbeto.multisite.quiz;

import android.view.View;

/**
 * "Answer" on an unanswered question closes the answers panel, back to the quiz cards.
 */
class AnswerClickListener implements View.OnClickListener {

    private final QuizAnswersAdapter adapter;

    AnswerClickListener(QuizAnswersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.showBottomPanel();
    }
}

package com.galbeto.multisite.quiz;

import com.galbeto.multisite.ui.dialog.ActionListener;

/**
 * Confirming the reset dialog removes the user's answers to the quiz; the quiz is then loaded
 * again from the start.
 */
class ResetAnswersDialogListener extends ActionListener {

    private final QuizFragment fragment;

    ResetAnswersDialogListener(QuizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.msManager.removeQuizAnswers(fragment.quiz.getId());
    }
}

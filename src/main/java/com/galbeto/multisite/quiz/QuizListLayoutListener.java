package com.galbeto.multisite.quiz;

import android.view.ViewTreeObserver;

/**
 * Rebuilds the page indicator's dots once the quiz list has laid out its new items, then stops
 * listening.
 */
class QuizListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final QuizHorizontalList list;

    QuizListLayoutListener(QuizHorizontalList list) {
        this.list = list;
    }

    @Override
    public void onGlobalLayout() {
        list.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        list.pageIndicator.updateDots();
    }
}

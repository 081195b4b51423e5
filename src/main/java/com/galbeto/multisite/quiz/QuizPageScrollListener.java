package com.galbeto.multisite.quiz;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Selects the dot of the screenful the quiz list is scrolled to.
 */
class QuizPageScrollListener extends RecyclerView.OnScrollListener {

    private final QuizPageIndicator indicator;

    QuizPageScrollListener(QuizPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager && indicator.visibleItemRatio > 0) {
            int firstVisible = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            indicator.selectDot(Math.round(firstVisible / indicator.visibleItemRatio));
        }
    }
}

package com.galbeto.multisite.quiz;

import android.view.View;

import com.galbeto.sdk.ui.widget.cardstack.SwipeDirection;

/**
 * The "skip" button: sends the top card away as a swipe (DIRECTION_NONE).
 */
class SkipAnswerClickListener implements View.OnClickListener {

    private final QuizFragment fragment;

    SkipAnswerClickListener(QuizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.cardStack.discardTop(SwipeDirection.DIRECTION_NONE);
    }
}

package com.galbeto.multisite.quiz;

import android.view.View;

import com.galbeto.sdk.ui.widget.cardstack.SwipeDirection;

/**
 * The "yes" button: sends the top card away as a swipe (DIRECTION_TOP_RIGHT).
 */
class YesAnswerClickListener implements View.OnClickListener {

    private final QuizFragment fragment;

    YesAnswerClickListener(QuizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.cardStack.discardTop(SwipeDirection.DIRECTION_TOP_RIGHT);
    }
}

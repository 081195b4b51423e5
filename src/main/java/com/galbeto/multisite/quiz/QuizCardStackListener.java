package com.galbeto.multisite.quiz;

import com.galbeto.sdk.ui.widget.cardstack.SwipeDirection;
import com.galbeto.sdk.ui.widget.cardstack.SwipeListener;

/**
 * Follows the drag on the top quiz card with the answer buttons and records the answer of a card
 * swiped away: to the right yes, to the left no, without direction (skip) none.
 */
class QuizCardStackListener extends SwipeListener {

    private final QuizFragment fragment;

    QuizCardStackListener(QuizFragment fragment, int duration) {
        super(duration);
        this.fragment = fragment;
    }

    @Override
    public boolean onDrag(SwipeDirection dir, float x, float y) {
        fragment.updateAnswerButtons(dir);
        return !fragment.isReadOnly;
    }

    @Override
    public void onCardDismissed(int position, SwipeDirection dir) {
        if (fragment.cardAdapter != null && position < fragment.cardAdapter.getCount()) {
            int questionId = fragment.cardAdapter.getItem(position).getId();
            if (dir == SwipeDirection.DIRECTION_TOP_RIGHT || dir == SwipeDirection.DIRECTION_BOTTOM_RIGHT) {
                fragment.recordAnswer(questionId, true);
            } else if (dir == SwipeDirection.DIRECTION_TOP_LEFT || dir == SwipeDirection.DIRECTION_BOTTOM_LEFT) {
                fragment.recordAnswer(questionId, false);
            }
        }
        fragment.updateAnswerButtons(SwipeDirection.DIRECTION_NONE);
        fragment.refreshProgress();
    }
}

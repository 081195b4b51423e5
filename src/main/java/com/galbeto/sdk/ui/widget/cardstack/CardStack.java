package com.galbeto.sdk.ui.widget.cardstack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Stack of cards built from an adapter, the first item on top and up to two more peeking out
 * below it, each stackMargin lower. The top card can be dragged; the SwipeListener decides on
 * release whether it flies off, after which the next item comes to the top.
 */
public class CardStack extends FrameLayout {

    private static final int VISIBLE_CARDS = 3;
    private static final float MAX_ROTATION = 15f;

    private Adapter adapter;
    private int topPosition;
    private int stackMargin;
    private SwipeListener swipeListener = new SwipeListener(300);
    private boolean swipeEnabled = true;

    private float downX;
    private float downY;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildCards();
        }

        @Override
        public void onInvalidated() {
            buildCards();
        }
    };

    public CardStack(Context context) {
        super(context);
    }

    public CardStack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStackMargin(int stackMargin) {
        this.stackMargin = stackMargin;
        buildCards();
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    /**
     * A new adapter starts again from its first item.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        topPosition = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        buildCards();
    }

    /**
     * The card on top, or null when the stack is empty.
     */
    public View getTopCard() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private void buildCards() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int last = Math.min(adapter.getCount(), topPosition + VISIBLE_CARDS) - 1;
        // Added bottom first, so the top card is the last child and is drawn over the others.
        for (int position = last; position >= topPosition; position--) {
            View card = adapter.getView(position, null, this);
            int depth = position - topPosition;
            card.setTranslationY(depth * stackMargin);
            addView(card);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnabled || getTopCard() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            dragging = false;
            return false;
        }
        // Takes over once the finger has clearly moved, so taps still reach the card's children.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getRawX() - downX) + Math.abs(event.getRawY() - downY) > getTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * Drags and releases the top card; hosts may also forward touches from elsewhere.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        View card = getTopCard();
        if (!swipeEnabled || card == null) {
            return false;
        }
        float dx = event.getRawX() - downX;
        float dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                if (swipeListener.onDrag(directionOf(dx, dy), dx, dy)) {
                    card.setTranslationX(dx);
                    card.setTranslationY(dy);
                    card.setRotation(MAX_ROTATION * dx / Math.max(1, getWidth()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                SwipeDirection dir = directionOf(dx, dy);
                float ratio = Math.abs(dx) / Math.max(1, getWidth());
                if (swipeListener.onRelease(dir, ratio)) {
                    dismissTopCard(card, dir, dx, dy);
                } else {
                    card.animate().translationX(0).translationY(0).rotation(0)
                            .setDuration(swipeListener.duration).setListener(null).start();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Sends the top card away as if it was swiped in that direction; DIRECTION_NONE sends it
     * straight up (a skip).
     */
    public void discardTop(SwipeDirection dir) {
        View card = getTopCard();
        if (card == null) {
            return;
        }
        float dx = 0;
        float dy = -1;
        switch (dir) {
            case DIRECTION_TOP_LEFT:
                dx = -1;
                break;
            case DIRECTION_BOTTOM_LEFT:
                dx = -1;
                dy = 1;
                break;
            case DIRECTION_TOP_RIGHT:
                dx = 1;
                break;
            case DIRECTION_BOTTOM_RIGHT:
                dx = 1;
                dy = 1;
                break;
            default:
                break;
        }
        dismissTopCard(card, dir, dx, dy);
    }

    private void dismissTopCard(View card, final SwipeDirection dir, float dx, float dy) {
        final int position = topPosition;
        float distance = getWidth() * 2f;
        float scale = distance / Math.max(1f, Math.abs(dx));
        card.animate().translationX(dx * scale).translationY(dy * scale)
                .setDuration(swipeListener.duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        topPosition = position + 1;
                        buildCards();
                        swipeListener.onCardDismissed(position, dir);
                    }
                }).start();
    }

    private SwipeDirection directionOf(float dx, float dy) {
        if (dx == 0) {
            return SwipeDirection.DIRECTION_NONE;
        }
        if (dx > 0) {
            return dy < 0 ? SwipeDirection.DIRECTION_TOP_RIGHT : SwipeDirection.DIRECTION_BOTTOM_RIGHT;
        }
        return dy < 0 ? SwipeDirection.DIRECTION_TOP_LEFT : SwipeDirection.DIRECTION_BOTTOM_LEFT;
    }

    private int getTouchSlop() {
        return android.view.ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
}

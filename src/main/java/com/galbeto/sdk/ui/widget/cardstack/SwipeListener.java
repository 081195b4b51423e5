package com.galbeto.sdk.ui.widget.cardstack;

/**
 * Callbacks of a CardStack. By default a card released past a third of the stack's width is
 * dismissed; duration is the length of the card animations in ms.
 */
public class SwipeListener {

    private static final float DISMISS_RATIO = 0.33f;

    protected final int duration;

    public SwipeListener(int duration) {
        this.duration = duration;
    }

    /**
     * The top card is dragged by (x, y) from its place. Returning false stops the card following.
     */
    public boolean onDrag(SwipeDirection dir, float x, float y) {
        return true;
    }

    /**
     * The top card was let go; ratio is its horizontal offset over the stack's width. True
     * dismisses the card, false puts it back.
     */
    public boolean onRelease(SwipeDirection dir, float ratio) {
        return dir != SwipeDirection.DIRECTION_NONE && ratio > DISMISS_RATIO;
    }

    /**
     * The card of the given adapter position has left the stack.
     */
    public void onCardDismissed(int position, SwipeDirection dir) {
    }
}

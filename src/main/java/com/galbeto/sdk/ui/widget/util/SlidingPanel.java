package com.galbeto.sdk.ui.widget.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * A view that slides in from one edge of the screen and back out again.
 */
public class SlidingPanel {

    private static final long DURATION = 250;

    private final PanelPosition position;
    private final View view;
    private boolean opened;

    SlidingPanel(PanelPosition position, View view, boolean closed) {
        this.position = position;
        this.view = view;
        this.opened = !closed;
        if (closed) {
            view.setVisibility(View.GONE);
        }
    }

    public boolean isOpened() {
        return opened;
    }

    public void open() {
        opened = true;
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        setOffset(1f);
        view.animate().translationX(0f).translationY(0f).setDuration(DURATION).setListener(null).start();
    }

    public void close() {
        opened = false;
        view.animate().cancel();
        float distance = getDistance();
        float x = 0f;
        float y = 0f;
        switch (position) {
            case LEFT:
                x = -distance;
                break;
            case RIGHT:
                x = distance;
                break;
            case TOP:
                y = -distance;
                break;
            default:
                y = distance;
                break;
        }
        view.animate().translationX(x).translationY(y).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                    }
                }).start();
    }

    /**
     * Places the panel the given fraction of its size beyond its edge.
     */
    private void setOffset(float fraction) {
        float distance = getDistance() * fraction;
        view.setTranslationX(position == PanelPosition.LEFT ? -distance : position == PanelPosition.RIGHT ? distance : 0f);
        view.setTranslationY(position == PanelPosition.TOP ? -distance : position == PanelPosition.BOTTOM ? distance : 0f);
    }

    /**
     * The panel's own size along the sliding axis, or the screen's before it is laid out.
     */
    private float getDistance() {
        boolean horizontal = position == PanelPosition.LEFT || position == PanelPosition.RIGHT;
        int size = horizontal ? view.getWidth() : view.getHeight();
        if (size == 0) {
            size = horizontal ? view.getResources().getDisplayMetrics().widthPixels
                    : view.getResources().getDisplayMetrics().heightPixels;
        }
        return size;
    }
}

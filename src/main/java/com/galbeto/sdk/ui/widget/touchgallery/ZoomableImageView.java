package com.galbeto.sdk.ui.widget.touchgallery;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Photo that can be pinched to zoom (up to 3x) and dragged while zoomed; a double tap zooms back
 * out.
 */
public class ZoomableImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private GestureDetector extraGestureDetector;
    private float scale = 1f;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new DragListener());
    }

    /**
     * Extra listener told about the gestures made on the photo, e.g. to react to a tap.
     */
    public void setGestureListener(GestureDetector.OnGestureListener listener) {
        extraGestureDetector = listener == null ? null : new GestureDetector(getContext(), listener);
    }

    /**
     * Back to the unzoomed, centered photo.
     */
    public void reset() {
        scale = 1f;
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0f);
        setTranslationY(0f);
    }

    public boolean isZoomed() {
        return scale > 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (extraGestureDetector != null) {
            extraGestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event) || isZoomed()
                || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private void applyScale(float newScale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        setScaleX(scale);
        setScaleY(scale);
        if (!isZoomed()) {
            setTranslationX(0f);
            setTranslationY(0f);
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            applyScale(scale * detector.getScaleFactor());
            return true;
        }
    }

    private class DragListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!isZoomed()) {
                return false;
            }
            // The drag may move the photo until its edge reaches the view's edge.
            float maxX = getWidth() * (scale - 1f) / 2f;
            float maxY = getHeight() * (scale - 1f) / 2f;
            setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() - distanceX)));
            setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() - distanceY)));
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            reset();
            return true;
        }
    }
}

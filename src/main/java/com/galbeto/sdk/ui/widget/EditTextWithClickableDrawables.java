package com.galbeto.sdk.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Text field whose left and right compound drawables act as buttons.
 */
public class EditTextWithClickableDrawables extends AppCompatEditText {

    private static final int LEFT = 0;
    private static final int RIGHT = 2;

    private DrawableClickListener drawableClickListener;

    public EditTextWithClickableDrawables(Context context) {
        super(context);
    }

    public EditTextWithClickableDrawables(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithClickableDrawables(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDrawableClickListener(DrawableClickListener listener) {
        drawableClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawableClickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            Drawable[] drawables = getCompoundDrawables();
            Drawable right = drawables[RIGHT];
            Drawable left = drawables[LEFT];
            if (right != null && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
                drawableClickListener.onDrawableClick(DrawablePosition.RIGHT);
                return true;
            }
            if (left != null && event.getX() <= getPaddingLeft() + left.getBounds().width()) {
                drawableClickListener.onDrawableClick(DrawablePosition.LEFT);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}

package com.galbeto.multisite.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs selecting a range between two bounds. Tick values, when given, are
 * marked on the bar. The values are kept as doubles and handed out in the bounds' number type.
 */
public class AgeRangeSeekBar<T extends Number> extends View {

    /**
     * Told when the user moved a thumb.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(AgeRangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float lineHeight;

    private T absoluteMin;
    private T absoluteMax;
    private T[] tickValues;
    /**
     * Normalized (0..1) thumb positions.
     */
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    private boolean draggingMin;
    private boolean draggingMax;
    private OnRangeSeekBarChangeListener<T> listener;

    public AgeRangeSeekBar(Context context) {
        this(context, null);
    }

    public AgeRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        lineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        linePaint.setColor(0xFFBDBDBD);
        rangePaint.setColor(0xFF3F51B5);
        thumbPaint.setColor(0xFF3F51B5);
    }

    public void setRangeValues(T min, T max) {
        absoluteMin = min;
        absoluteMax = max;
        invalidate();
    }

    public void setTickValues(T[] tickValues) {
        this.tickValues = tickValues;
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    public T getSelectedMinValue() {
        return toValue(normalizedMin);
    }

    public T getSelectedMaxValue() {
        return toValue(normalizedMax);
    }

    public void setSelectedMinValue(T value) {
        normalizedMin = Math.min(toNormalized(value), normalizedMax);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        normalizedMax = Math.max(toNormalized(value), normalizedMin);
        invalidate();
    }

    private double toNormalized(T value) {
        double min = absoluteMin.doubleValue();
        double max = absoluteMax.doubleValue();
        if (max == min) {
            return 0d;
        }
        return Math.max(0d, Math.min(1d, (value.doubleValue() - min) / (max - min)));
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        double value = absoluteMin.doubleValue() + normalized * (absoluteMax.doubleValue() - absoluteMin.doubleValue());
        Number result;
        if (absoluteMin instanceof Integer) {
            result = (int) Math.round(value);
        } else if (absoluteMin instanceof Long) {
            result = Math.round(value);
        } else if (absoluteMin instanceof Float) {
            result = (float) value;
        } else {
            result = value;
        }
        return (T) result;
    }

    private float toScreenX(double normalized) {
        return (float) (getPaddingLeft() + thumbRadius + normalized * (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius));
    }

    private double toNormalizedX(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        if (width <= 0) {
            return 0d;
        }
        return Math.max(0d, Math.min(1d, (x - getPaddingLeft() - thumbRadius) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (absoluteMin == null || absoluteMax == null) {
            return;
        }
        float centerY = getHeight() / 2f;
        canvas.drawRect(toScreenX(0), centerY - lineHeight / 2, toScreenX(1), centerY + lineHeight / 2, linePaint);
        if (tickValues != null) {
            for (T tick : tickValues) {
                double n = toNormalized(tick);
                canvas.drawCircle(toScreenX(n), centerY, lineHeight, linePaint);
            }
        }
        canvas.drawRect(toScreenX(normalizedMin), centerY - lineHeight / 2, toScreenX(normalizedMax), centerY + lineHeight / 2, rangePaint);
        canvas.drawCircle(toScreenX(normalizedMin), centerY, thumbRadius, thumbPaint);
        canvas.drawCircle(toScreenX(normalizedMax), centerY, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || absoluteMin == null) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken.
                float minDistance = Math.abs(x - toScreenX(normalizedMin));
                float maxDistance = Math.abs(x - toScreenX(normalizedMax));
                // When both thumbs lie together, the side touched decides; at the upper bound only the min thumb can move.
                draggingMin = minDistance < maxDistance || (minDistance == maxDistance
                        && (x < toScreenX(normalizedMin) || normalizedMin >= 1d));
                draggingMax = !draggingMin;
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumb(x);
                draggingMin = false;
                draggingMax = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        double normalized = toNormalizedX(x);
        if (draggingMin) {
            normalizedMin = Math.min(normalized, normalizedMax);
        } else if (draggingMax) {
            normalizedMax = Math.max(normalized, normalizedMin);
        }
        invalidate();
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }
}

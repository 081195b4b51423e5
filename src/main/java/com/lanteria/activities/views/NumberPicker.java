package com.lanteria.activities.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A number picker with "+" above and "-" below the current value, kept within a range.
 */
public class NumberPicker extends LinearLayout {

	public interface OnChangedListener {
		void onChanged(NumberPicker picker, int oldVal, int newVal);
	}

	private int start = 0;
	private int end = 100;
	private int current = 0;
	private OnChangedListener listener;
	private final TextView valueText;

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		Button increment = new Button(context);
		increment.setText("+");
		increment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changeCurrent(current + 1);
			}
		});
		valueText = new TextView(context);
		valueText.setGravity(Gravity.CENTER);
		valueText.setTextSize(20);
		Button decrement = new Button(context);
		decrement.setText("-");
		decrement.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changeCurrent(current - 1);
			}
		});
		addView(increment, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(valueText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(decrement, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		updateView();
	}

	public void setRange(int start, int end) {
		this.start = start;
		this.end = end;
		if (current < start || current > end)
			current = current < start ? start : end;
		updateView();
	}

	public void setCurrent(int current) {
		this.current = Math.max(start, Math.min(end, current));
		updateView();
	}

	public int getCurrent() {
		return current;
	}

	public void setOnChangeListener(OnChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * Going past one end of the range wraps to the other.
	 */
	private void changeCurrent(int value) {
		if (value > end)
			value = start;
		else if (value < start)
			value = end;
		int old = current;
		current = value;
		updateView();
		if (listener != null && old != current)
			listener.onChanged(this, old, current);
	}

	private void updateView() {
		valueText.setText(String.valueOf(current));
	}
}

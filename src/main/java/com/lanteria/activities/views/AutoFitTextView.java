package com.lanteria.activities.views;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Sets String with "..." if TextView width go out of bounds.
 * Currently suppose to be inside of RelativeLayout cell and have fixed width.<br />
 * The text is shortened again on every setText.
 */
public class AutoFitTextView extends TextView {

	/**
	 * Skipped without layout params, since the width limit comes from them, or when the text is
	 * the one last handled.
	 */
	private final String TAG = "AutoFitTextView";
	private CharSequence originalText;
	private boolean refreshing;

	public AutoFitTextView(Context context) {
		super(context);
	}

	public AutoFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		refreshSize();
		invalidate();
	}

	@Override
	protected void onLayout (boolean changed, int left, int top, int right, int bottom){
		super.onLayout(changed, left, top, right, bottom);
	}
	
	public void refreshSize(){


		if (refreshing || getLayoutParams() == null || getText().equals(originalText)) {
			return;
		}

		TextPaint paint = getPaint();
		originalText = new String(getText().toString());

		String initText = new String(getText().toString());
		String text = new String(initText);

		float actualWidth = paint.measureText(text);
		final float maxWidth = getLayoutParams().width;
		// Starting at 4 makes the first try drop four characters, e.g. "Jonathan" becomes
		// "Jona..." then "Jon...". At worst only "..." is left, when iter equals the length.
		int iter = 4;

		// Cut characters from the end until the text with "..." fits
		while (actualWidth > maxWidth && iter <= initText.length()) {
			text = initText.substring(0, initText.length() - iter) + "...";
			actualWidth = paint.measureText(text);
			iter++;
		}

		refreshing = true;
		try {
			super.setText(text);
		} finally {
			refreshing = false;
		}
	}

	public CharSequence getOriginalText() {
		return originalText;
	}

}

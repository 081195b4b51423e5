package com.lanteria.activities.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanteria.R;

/**
 * Extended {@link FrameLayout} that represents a place for single or multiple
 * photos. Its background depends on the current state.<br/>
 * <br/>
 * {@link #setCurrentStateSingle()}<br/>
 * {@link #setCurrentStateMultiple()}<br/>
 * {@link #getCurrentState()}<br/>
 * {@link #setCurrentState(int)} methods are control visual appearance mode.<br/>
 */
public class PhotostackView extends FrameLayout {

	/**
	 * Only these two values change the background; setCurrentState accepts any int.
	 */
	public static final int STATE_SINGLE = 0;
	public static final int STATE_MULTIPLE = 1;

	private Drawable singleDrawable;
	private Drawable multiDrawable;

	private Drawable currentDrawable;

	private int currentState = STATE_SINGLE;

	public PhotostackView(Context context) {
		super(context);
		init();
	}

	public PhotostackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	void init() {
		// ViewGroups skip their own drawing by default; clearing the flag lets this layout draw
		// itself.
		setWillNotDraw(false);
		singleDrawable = getContext().getResources().getDrawable(
				R.drawable.photo_stack_bg_single);
		multiDrawable = getContext().getResources().getDrawable(
				R.drawable.photo_stack_bg_multi);

		singleDrawable.setBounds(0, 0, singleDrawable.getIntrinsicWidth(),
				singleDrawable.getIntrinsicHeight());

		multiDrawable.setBounds(0, 0, multiDrawable.getIntrinsicWidth(),
				multiDrawable.getIntrinsicHeight());

		// Ending in the single state means currentDrawable is set once construction finishes.
		setCurrentStateSingle();
	}

	/**
	 * Use to switch {@link FrameLayout} appearance to a single photo mode
	 */
	public void setCurrentStateSingle() {
		setCurrentState(STATE_SINGLE);
	}

	/**
	 * Use to switch {@link FrameLayout} appearance to a multiple photos mode
	 */
	public void setCurrentStateMultiple() {
		setCurrentState(STATE_MULTIPLE);
	}

	/**
	 * Changes the current state without using state specific methods and
	 * sets the matching background. Unknown states keep the previous
	 * background.
	 * 
	 * @param currentState
	 */
	public void setCurrentState(int currentState) {
		// Stored before the switch, so getCurrentState returns even an unknown value while the
		// background stays as before.
		this.currentState = currentState;
		switch (currentState) {
		case STATE_SINGLE:
			currentDrawable = singleDrawable;
			break;

		case STATE_MULTIPLE:
			currentDrawable = multiDrawable;
			break;
		}
		// Both drawables are loaded once in init and reused on every switch.
		setBackgroundDrawable(currentDrawable);
	}

	public int getCurrentState() {
		return currentState;
	}

}

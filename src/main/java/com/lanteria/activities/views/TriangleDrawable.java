/*
 * An ImageView that clips its image to a right triangle covering half its bounds. The type read
 * from the first styleable attribute chooses which corner holds the right angle, with left top as
 * the default. The clip path is rebuilt from the current width and height after each layout, and
 * onDraw clips to it before the image is drawn.
 */
package com.lanteria.activities.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanteria.R;

public class TriangleDrawable extends ImageView {
	@SuppressWarnings("unused")
	private final String TAG = "TriangleDrawable";

	public static final int TYPE_LEFT_TOP = 0;
	public static final int TYPE_RIGHT_TOP = 1;
	public static final int TYPE_LEFT_BOTTOM = 2;
	public static final int TYPE_RIGHT_BOTTOM = 3;

	private int type = TYPE_LEFT_TOP;
	private Path path = new Path();

	public TriangleDrawable(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TriangleDrawable);
		// Index 0 is the first attribute in the TriangleDrawable styleable. Its integer value is
		// expected to match one of the TYPE_ constants.
		type = a.getInt(0, TYPE_LEFT_TOP);

		a.recycle();
	}

	private void constructLeftTop() {
		path.reset();

		path.moveTo(0, 0);
		path.lineTo(getWidth(), 0);
		path.lineTo(0, getHeight());
		path.close();
	}

	private void constructLeftBottom() {
		path.reset();

		path.moveTo(0, getHeight());
		path.lineTo(getWidth(), getHeight());
		path.lineTo(0, 0);
		path.close();
	}

	private void constructRightTop() {
		path.reset();

		// Vertices are (0,0), (w,0) and (w,h), which puts the right angle at the top right corner.
		path.moveTo(0, 0);
		path.lineTo(getWidth(), 0);
		path.lineTo(getWidth(), getHeight());
		path.close();
	}

	private void constructRightBottom() {
		path.reset();

		path.moveTo(getWidth(), 0);
		path.lineTo(getWidth(), getHeight());
		path.lineTo(0, getHeight());
		path.close();
	}

	private void construct() {
		// A type that matches no constant leaves the path as it was, and before any shape is built
		// that path is empty.
		switch (type) {
		case TYPE_LEFT_TOP:
			constructLeftTop();
			break;
		case TYPE_RIGHT_TOP:
			constructRightTop();
			break;
		case TYPE_LEFT_BOTTOM:
			constructLeftBottom();
			break;
		case TYPE_RIGHT_BOTTOM:
			constructRightBottom();
			break;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		construct();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Clipping before super.onDraw confines the image to the triangle.
		canvas.clipPath(path);

		super.onDraw(canvas);
	}

	public int getType() {
		return type;
	}

	/**
	 * The new type is applied only when construct runs at the next layout pass.
	 */
	public void setType(int type) {
		this.type = type;
	}
	
}

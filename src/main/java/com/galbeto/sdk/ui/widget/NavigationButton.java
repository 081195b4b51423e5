/*
 * A navigation item that inflates an image, label and count badge into itself and shows or hides
 * each one from its attributes. The attribute constructors read the XML attributes before
 * inflating and leave view binding to onFinishInflate; the context-only constructor binds at once
 * with default values. Binding and the emoji loader lookup are skipped in edit mode.
 */
package com.galbeto.sdk.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.StyleableIds;
import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.manager.EmojiImageLoader;

public class NavigationButton extends RelativeLayout {

	protected ImageView imageView;
	protected TextView labelView;
	protected TextView countView;

	protected EmojiImageLoader stateManager;

	/**
	 * A value of 0 or below means no image, and updateVisibility then hides the image view.
	 */
	protected int imageResId;
	protected String label;
	protected boolean countVisible = true;
	/**
	 * Zero hides the count badge.
	 */
	protected int count;

	private int layoutResId;
	private boolean labelVisible = true;

	private int textColorResId;

	public NavigationButton(Context context) {
		super(context);
		inflateContent(context);
		initManager();
		bindViews();
	}

	public NavigationButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
		inflateContent(context);
		initManager();
	}


	@SuppressLint("NewApi")
	public NavigationButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
		inflateContent(context);
		initManager();		
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableIds.NavigationButton);
		try {
			// An image attribute that is missing reads as -1, which the > 0 checks treat as no
			// image.
			imageResId = ta.getResourceId(StyleableIds.NavigationButton_image, -1);
			label = ta.getString(StyleableIds.NavigationButton_label);
			countVisible = ta.getBoolean(StyleableIds.NavigationButton_countVisible, true);
			layoutResId = ta.getResourceId(StyleableIds.NavigationButton_layoutId, 0);
			textColorResId = ta.getResourceId(StyleableIds.NavigationButton_textColor, 0);
			labelVisible = ta.getBoolean(StyleableIds.NavigationButton_labelVisible, true);
		} finally {
			// Recycled in finally so the typed array is returned even if a read throws.
			ta.recycle();
		}
	}

	private void inflateContent(Context context) {
		inflate(context, getLayoutId(), this);
	}

	protected int getLayoutId() {
		// A layoutId attribute of 0 selects the default navigation button layout.
		return layoutResId != 0 ? layoutResId : LayoutIds.button_navigation;
	}

	protected void initManager() {
		// Skipped in the layout editor, where the application object is not a DatingApplication.
		if (!isInEditMode()) {
			stateManager = ((DatingApplication)getContext().getApplicationContext()).getEmojiImageLoader();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	protected void bindViews() {
		if (!isInEditMode()) {
			imageView = (ImageView) findViewById(ViewIds.navigation_button_image);
			labelView = (TextView) findViewById(ViewIds.navigation_button_label);
			countView = (TextView) findViewById(ViewIds.navigation_button_count);

			if (imageResId > 0) {
				imageView.setImageResource(imageResId);
			}

			setLabel(label);
			updateVisibility();
			if (textColorResId != 0) {
				// The colour is resolved at bind time and applied only to the label.
				final int color = getResources().getColor(textColorResId);
				labelView.setTextColor(color);

			}
		}
	}

	protected void setLabel(String label) {
		if (labelView != null) {
			labelView.setText(label);
		}
	}

	protected void updateVisibility() {
		if (imageView != null) {
			imageView.setVisibility(imageResId > 0 ? View.VISIBLE : View.GONE);
		}

		if (countView != null) {
			// The badge shows only when countVisible is set and count is non-zero.
			if (count == 0 || !countVisible) {
				countView.setVisibility(View.GONE);
			} else {
				countView.setVisibility(View.VISIBLE);
			}
		}

		// This only hides the label; nothing here shows it again once labelVisible is false.
		if (labelView != null && !labelVisible) {
			hideLabel();
		}
	}

	public void hideLabel() {
		labelView.setVisibility(GONE);
	}
}

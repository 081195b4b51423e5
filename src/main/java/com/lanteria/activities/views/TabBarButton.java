package com.lanteria.activities.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * A bottom tab of MainTabActivity: icon over caption, no radio circle, and an optional red
 * number badge (unread chats or mails) in the top right corner.
 */
public class TabBarButton extends RadioButton {

	private String numberIndicator;
	private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint badgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TabBarButton(Context context) {
		super(context);
		setButtonDrawable(new StateListDrawable());
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		badgePaint.setColor(Color.RED);
		badgeTextPaint.setColor(Color.WHITE);
		badgeTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		badgeTextPaint.setTextAlign(Paint.Align.CENTER);
		badgeTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
				getResources().getDisplayMetrics()));
	}

	public void setState(int cellWidth, String caption, int iconRes) {
		setWidth(cellWidth);
		setText(caption);
		setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
	}

	/**
	 * The checked tab shows onIconRes, the others iconRes.
	 */
	public void setState(int cellWidth, String caption, int onIconRes, int iconRes) {
		setWidth(cellWidth);
		setText(caption);
		StateListDrawable icon = new StateListDrawable();
		icon.addState(new int[] { android.R.attr.state_checked }, getResources().getDrawable(onIconRes));
		icon.addState(new int[] {}, getResources().getDrawable(iconRes));
		Drawable drawable = icon;
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		setCompoundDrawables(null, drawable, null, null);
	}

	/**
	 * Null hides the badge.
	 */
	public void setNumberIndicator(String numberIndicator) {
		this.numberIndicator = numberIndicator;
		invalidate();
	}

	public String getNumberIndicator() {
		return numberIndicator;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (numberIndicator != null) {
			float textHeight = badgeTextPaint.getTextSize();
			float radius = Math.max(textHeight, badgeTextPaint.measureText(numberIndicator)) * 0.75f;
			float cx = getWidth() - radius - 2;
			float cy = radius + 2;
			canvas.drawCircle(cx, cy, radius, badgePaint);
			canvas.drawText(numberIndicator, cx, cy + textHeight / 3, badgeTextPaint);
		}
	}
}

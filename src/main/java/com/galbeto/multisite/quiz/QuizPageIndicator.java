/*
 * Row of dot views that shows how many pages a horizontal RecyclerView spans and marks one as
 * selected. setRecyclerView and the dot setters configure it, and updateDots then rebuilds the
 * dots from the list's current layout and attaches a scroll listener that holds this indicator.
 * selectDot sets exactly one child selected, or none if the index is out of range.
 */
package com.galbeto.multisite.quiz;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class QuizPageIndicator extends LinearLayout
{
	private RecyclerView	recyclerView;
	private int	selectedIndex	= 0;
	/**
	 * These dp defaults are used only while no dimension resource has been set, meaning the
	 * matching res field is still 0.
	 */
	private int	dotSizeDp		= 12;
	private int	dotSpacingDp	= 12;
	private int	dotSizeRes;
	private int	dotSpacingRes;
	private int	dotDrawable;

	private RecyclerView.OnScrollListener	scrollListener	= new QuizPageScrollListener(this);

	float visibleItemRatio;

	public QuizPageIndicator(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setRecyclerView(@NonNull final RecyclerView recyclerView)
	{
		this.recyclerView = recyclerView;
	}

	public void setDotDrawable(@DrawableRes final int dotDrawable)
	{
		this.dotDrawable = dotDrawable;
	}

	public void setDotSpacing(@DimenRes final int dotSpacing)
	{
		dotSpacingRes = dotSpacing;
	}

	public void setDotSize(@DimenRes final int dotSize)
	{
		dotSizeRes = dotSize;
	}

	/**
	 * Any early return leaves the existing dots unchanged: no list, no items, no laid-out child,
	 * or a child of zero width.
	 */
	public void updateDots()
	{
		if(recyclerView == null)
			return;

		int itemCount = recyclerView.getLayoutManager()
				.getItemCount();
		if(itemCount == 0)
			return;

		View firstVisibleItem = recyclerView.getChildAt(0);
		if(firstVisibleItem == null)
			return;

		int	firstVisibleItemWidth = firstVisibleItem.getWidth();
		if(firstVisibleItemWidth <= 0)
			return;

		visibleItemRatio = (float) recyclerView.getWidth() / firstVisibleItemWidth;

		// Worked example: a 1000px list with 500px children gives a ratio of 2.0, so 7 items need
		// round(3.5) = 4 dots.
		int requiredItemCount = Math.round(itemCount / visibleItemRatio);

		LayoutParams params;
		int dotSpacing;
		int dotSize;
		Resources resources = getContext().getResources();

		removeAllViews();

		for(int i = 0; i < requiredItemCount; i++) {
			View v = new View(getContext());

			if(dotSizeRes != 0)
				dotSize = resources.getDimensionPixelSize(dotSizeRes);
			else
				dotSize = (int) (resources.getDisplayMetrics().density * dotSizeDp);

			if(dotSpacingRes != 0)
				dotSpacing = resources.getDimensionPixelSize(dotSpacingRes);
			else
				dotSpacing = (int) (resources.getDisplayMetrics().density * dotSpacingDp);

			params = new LayoutParams(dotSize, dotSize);
			// Only the first dot has no left margin, so spacing appears only between dots.
			params.setMargins(i == 0? 0 : dotSpacing, 0, 0, 0);
			v.setLayoutParams(params);
			v.setBackgroundResource(dotDrawable);
			v.setSelected(i == 0);
			addView(v);
		}

		// Removing before adding keeps repeated updateDots calls from attaching the same listener
		// more than once.
		recyclerView.removeOnScrollListener(scrollListener);
		recyclerView.addOnScrollListener(scrollListener);

		// This reapplies the stored selection and overrides the first-dot selection made in the
		// loop.
		selectDot(this.selectedIndex);
	}

	final void selectDot(final int dotIndex)
	{
		for(int i = 0; i < getChildCount(); i++)
			getChildAt(i).setSelected(i == dotIndex);
	}
}

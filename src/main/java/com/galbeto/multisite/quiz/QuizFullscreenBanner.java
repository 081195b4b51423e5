/*
 * Full-screen overlay that inflates the quiz banner layout, wires its take and close buttons to
 * listeners that each receive this view, and lets other code register callbacks that run whenever
 * the banner is hidden.
 */
package com.galbeto.multisite.quiz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.ui.FragmentMediator;
import com.galbeto.sdk.model.CallbackSimple;

import java.util.ArrayList;
import java.util.List;

public class QuizFullscreenBanner extends FrameLayout
{
	DatingApplicationMS application;
	FragmentMediator	fragmentMediator;

	private List<CallbackSimple>	callbacks	= new ArrayList<CallbackSimple>();

	public QuizFullscreenBanner(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		application = (DatingApplicationMS) getContext().getApplicationContext();
		fragmentMediator = application.getFragmentMediator();

		inflate(getContext(), LayoutResources.quiz_fullscreen_banner, this);

		// Being clickable makes the overlay consume touches, so taps on empty areas do not reach
		// the views underneath.
		setClickable(true);

		findViewById(ViewIds.take_quiz_btn).setOnClickListener(new QuizBannerClickListener(this));
		findViewById(ViewIds.close_banner_btn).setOnClickListener(new QuizBannerCloseClickListener(this));
	}

	/**
	 * Visibility is set to GONE before the callbacks run, so each callback already sees the banner
	 * hidden; callbacks run in registration order.
	 */
	final void hide()
	{
		setVisibility(View.GONE);

		for(CallbackSimple callback : callbacks)
			callback.callback();
	}

	public void addCallback(final CallbackSimple callback)
	{
		// contains uses equals, so registering the same callback twice still runs it once per
		// hide.
		if(!callbacks.contains(callback))
			callbacks.add(callback);
	}
}

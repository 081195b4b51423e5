/*
 * A DrawerLayout that also watches touches with a gesture detector, and opens a drawer by posting
 * a DrawerEvent for the left or right side on the app event bus. The gesture and drawer-state
 * listeners live in separate classes that receive this layout. A GesturesToggleEvent switches
 * gesture detection on or off while the view is attached. After each drawer opening, a reset task
 * is posted 300 ms later.
 */
package com.galbeto.sdk.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.NotificationDimens;
import com.galbeto.sdk.events.DrawerEvent;
import com.galbeto.sdk.events.DrawerSide;
import com.galbeto.sdk.events.GesturesToggleEvent;

public class GestureDrawerLayout extends DrawerLayout {
	private DatingApplication app;
	private GestureDetectorCompat gestureDetector;
	private Handler handler;

	int forwardFlingVelocity;
	int reverseFlingVelocity;
	int flingVelocity;
	/**
	 * Field initializers run after the DrawerLayout constructor but before each constructor body,
	 * so gestureListener is already set when setupGestures builds the detector.
	 */
	DrawerState drawerState = DrawerState.CLOSED;

	boolean drawerOpening;

	private boolean gesturesEnabled = true;

	private DrawerListener internalDrawerListener = new DrawerStateListener(this);
	GestureDetector.OnGestureListener gestureListener = new SwipeGestureListener(this);
	DrawerListener userDrawerListener;

	public GestureDrawerLayout(Context context) {
		super(context);
		setupGestures();
	}

	public GestureDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupGestures();
	}

	public GestureDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupGestures();
	}

	/**
	 * The caller's listener is kept in userDrawerListener, and the internal state listener is what
	 * the DrawerLayout actually receives.
	 */
	@Override
	public void setDrawerListener(DrawerListener listener) {
		userDrawerListener = listener;
		super.setDrawerListener(internalDrawerListener);
	}

	protected void setupGestures() {
		// All three values come from one resource; reverse is its negation. Example: a resource
		// value of 500 gives forward 500 and reverse -500.
		reverseFlingVelocity = -getResources().getInteger(NotificationDimens.DrawerLayout_Fling_Velocity);
		flingVelocity = getResources().getInteger(NotificationDimens.DrawerLayout_Fling_Velocity);
		forwardFlingVelocity = getResources().getInteger(NotificationDimens.DrawerLayout_Fling_Velocity);

		app = (DatingApplication) getContext().getApplicationContext();

		handler = new Handler();
		gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		app.getEventBus().register(this, GesturesToggleEvent.class);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregisters before the superclass detaches, so no toggle event arrives after detach.
		app.getEventBus().unregister(this);
		super.onDetachedFromWindow();
	}

	public void onEvent(GesturesToggleEvent event) {
		gesturesEnabled = event.isEnabled();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gesturesEnabled) {
			// The detector sees every event before normal dispatch, even ones children consume; it
			// never changes the returned result.
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	private Runnable resetSwipeTask = new SwipeResetTask(this);

	protected void openRightDrawer() {
		DrawerEvent event = new DrawerEvent(DrawerSide.RIGHT);
		app.getEventBus().post(event);
		drawerOpening = true;
		// Marks an opening in progress and posts the reset task for 300 ms later.
		handler.postDelayed(resetSwipeTask, 300);
	}

	protected void openLeftDrawer() {
		DrawerEvent event = new DrawerEvent(DrawerSide.LEFT);
		app.getEventBus().post(event);
		drawerOpening = true;
		handler.postDelayed(resetSwipeTask, 300);
	}
}

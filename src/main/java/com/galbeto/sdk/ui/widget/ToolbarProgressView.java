/*
 * A toolbar progress spinner that can also disable every view in the host activity while it spins.
 * Show and hide requests arrive as AnalyticsEvents on the event bus, and the view listens only
 * while its window is visible. progressShown and activityEnabled are saved with the view state and
 * reapplied on restore, so a recreated screen gets the same spinner and enabled state.
 */
package com.galbeto.sdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.util.Logger;
import com.galbeto.sdk.util.ViewUtils;
import com.rey.material.widget.ProgressView;

public class ToolbarProgressView extends ProgressView{

	private DatingApplication app;
	private boolean progressShown;
	private final String logTag = "ToolbarProgressView";
	private final String activityStatusKey = "ACTIVITY_STATUS";
	private final String progressStatusKey = "PROGRESS_STATUS";
	/**
	 * Mirrors whether the activity's views are enabled; setActivityEnabled acts only when a
	 * request differs from it.
	 */
	private boolean activityEnabled = true;


	public ToolbarProgressView(Context context) {
		super(context);
		initApp();
	}

	public ToolbarProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initApp();
	}

	public ToolbarProgressView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initApp();
	}

	private void initApp() {
		app = (DatingApplication) getContext().getApplicationContext();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// From Lollipop on, the top margin is set to the status bar height; the layout params must
		// be MarginLayoutParams.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
			layoutParams.topMargin = ViewUtils.getStatusBarHeight(getContext());
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == VISIBLE) {
			// Unregistering first keeps repeated VISIBLE callbacks from registering twice.
			app.getEventBus().unregister(this);
			app.getEventBus().register(this);
		} else {
			app.getEventBus().unregister(this);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		// The superclass state is wrapped in a Bundle under "superState" so onRestoreInstanceState
		// can unwrap it.
		Bundle bundle = new Bundle();
		bundle.putParcelable("superState", super.onSaveInstanceState());
		bundle.putBoolean(activityStatusKey, activityEnabled);
		bundle.putBoolean(progressStatusKey, progressShown);
		return bundle;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle savedState = (Bundle) state;
			activityEnabled = savedState.getBoolean(activityStatusKey);
			progressShown = savedState.getBoolean(progressStatusKey);
			state = savedState.getParcelable("superState");
		}
		// Any state that is not a Bundle goes to the superclass unchanged, and the current flags
		// are reapplied.
		super.onRestoreInstanceState(state);
		restoreProgressState();
	}

	private void restoreProgressState() {
		if (progressShown) {
			boolean enableActivity = activityEnabled;
			// Recreated views start enabled, so the flag is reset to match them before reapplying.
			activityEnabled = true;
			// Example: a save taken with progress shown and the UI disabled resets the flag to
			// true here, so setActivityEnabled(false) sees a change and disables the views again.
			showProgress(enableActivity);
		} else {
			hideProgress();
		}
	}

	public void showProgress(boolean enableActivity) {
		// start() is called even when progress is already shown.
		start();
		setActivityEnabled(enableActivity);
		progressShown = true;

		Logger.debug(logTag, "showActionBarProgress, setActivityEnabled="
				+ enableActivity);
	}

	public void hideProgress() {
		// Does nothing when progress is not shown; otherwise it also re-enables the activity's
		// views.
		if (progressShown) {
			stop();
			setActivityEnabled(true);
			progressShown = false;

			Logger.debug(logTag, "hideActionBarProgress");
		}
	}

	protected void setActivityEnabled(boolean enabled) {
		if (activityEnabled != enabled) {
			activityEnabled = enabled;
			// The context must be an Activity; all views under the window's root view are
			// switched.
			Activity activity = (Activity) getContext();
			ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content).getRootView();
			ViewUtils.setViewsEnabled(root, enabled);
		}
	}

	public void onEventMainThread(AnalyticsEvents event) {
		switch (event.getType()) {
		case SHOW_PROGRESS_DISABLED_UI:
			showProgress(false);
			break;
		case SHOW_PROGRESS_ENABLED_UI:
			showProgress(true);
			break;
		case HIDE_PROGRESS:
			hideProgress();
			break;
		// Other event types are ignored.
		default:
			break;
		}
	}
}

package com.galbeto.sdk.ui.activity;

import android.view.View;

import com.galbeto.sdk.ui.ScreenListener;

/**
 * Passes the presenter's screen changes on to the main screen.
 */
class MainScreenListener implements ScreenListener {
    final MainActivity activity;

    MainScreenListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContentChanged(View contentView) {
        activity.switchContentView(contentView);
    }

    @Override
    public void onNavigationClick(View view) {
        activity.handleNavigationClick(view);
    }

    @Override
    public void onToolbarVisibilityChanged(boolean visible) {
        activity.animateToolbar(visible);
    }
}

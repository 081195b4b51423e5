package com.galbeto.sdk.ui.activity;

import android.support.v4.app.FragmentManager;

/**
 * Refreshes the title and the options menu whenever the back stack of the main screen changes.
 */
class BackStackChangeListener implements FragmentManager.OnBackStackChangedListener {
    final MainActivity activity;

    BackStackChangeListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        activity.refreshActionBar();
    }
}

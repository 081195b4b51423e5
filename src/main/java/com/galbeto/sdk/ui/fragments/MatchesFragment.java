package com.galbeto.sdk.ui.fragments;

import android.os.Bundle;

import com.galbeto.sdk.events.NavigationEvent;

/**
 * Base of the tabbed search and matches screens. Once the drawer setup is done, onPrepareFragment
 * lets subclasses attach their child fragments.
 */
public abstract class MatchesFragment extends BaseDrawerFragment {

    public static final String TAG = MatchesFragment.class.getSimpleName();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onPrepareFragment();
    }

    protected void onPrepareFragment() {
    }

    public boolean isRootScreen() {
        return false;
    }

    public abstract String getScreenName();

    public void onEvent(NavigationEvent event) {
    }
}

/*
 * Full-screen screen with its own toolbar. After the base setup in onActivityCreated, it finds the
 * markers toolbar, sets its back arrow and title, and installs it as the activity's support action
 * bar. The home item then reaches onOptionsItemSelected and becomes a back press.
 */
package com.galbeto.sdk.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.DrawableIds;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.model.GATracking.Pages;
import com.galbeto.sdk.ui.activity.MainActivity;

public class MarkersFragment extends BaseDrawerFragment {
    private Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_markers;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar();
        setHasOptionsMenu(true);
    }


    private void setupToolbar() {
        // Runs after the view exists, so getView is non-null; the layout must contain this
        // toolbar.
        toolbar = (Toolbar) getView().findViewById(ViewIds.markers_toolbar);
        toolbar.setNavigationIcon(DrawableIds.ic_action_bar_arrow_normal);
        toolbar.setTitle(getTitle());
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    protected Pages getTrackingPage() {
        return Pages.MESSAGE_TYPES;
    }

    @Override
    protected boolean shouldIgnoreStatusBar() {
        // Returning true makes getTopMarginOffset return 0, so the view gets no top margin.
        return true;
    }

    @Override
    public String getTitle() {
        return getString(StringIds.markers_title);
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }
}

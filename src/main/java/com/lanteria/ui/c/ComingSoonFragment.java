/*
 * Full-screen drawer screen for a feature marked as coming soon. It turns on the options menu,
 * sets up a toolbar with a back arrow, and sends the go-to-search button through
 * GoToSearchClickListener to the navigator's search screen. Pressing the toolbar's home item sends
 * the activity back.
 */
package com.lanteria.ui.c;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.lanteria.R;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.fragments.BaseDrawerFragment;

public class ComingSoonFragment extends BaseDrawerFragment {

    private Toolbar toolbar;
    /**
     * Built when the field is initialised, holding this fragment; it only reaches the navigator
     * when a click happens.
     */
    private View.OnClickListener searchClickListener = new GoToSearchClickListener(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Needed so onOptionsItemSelected receives the toolbar's home item.
        setHasOptionsMenu(true);
        super.onActivityCreated(savedInstanceState);

        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coming_soon;
    }

    protected void initViews() {
        // Caches the toolbar found by R.id.toolbar; getToolbar falls back to profile_toolbar only
        // while this field is still null.
        toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_bar_arrow_normal);

        Button goToSearch = (Button) getView().findViewById(R.id.go_to_search);
        goToSearch.setOnClickListener(searchClickListener);
    }

    @Override
    public String getMenuName() {
        return "COMING_SOON";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home item, which is the navigation arrow, acts as Back; the base handler's
            // result is still returned.
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public Toolbar getToolbar() {
        // Lazy lookup for the case where getToolbar runs before initViews has set the field.
        if (toolbar == null) {
            toolbar = (Toolbar) getView().findViewById(R.id.profile_toolbar);
        }
        return toolbar;
    }

    @Override
    public String getTitle() {
        return getString(R.string.side_navigation_coming_soon);
    }

    @Override
    protected GATracking.Pages getTrackingPage() {
        return GATracking.Pages.COMING_SOON;
    }

}

/*
 * Base class for screens that show profiles in a grid with an empty-state view. Once the activity
 * is created, it reads the padding, builds the grid recycler from the subclass's
 * createRecyclerView and createAdapter, finds the empty view and applies bottom padding. setItems
 * feeds in new profiles, and hideLoading refreshes the adapter and switches between the grid and
 * the empty view. The recycler and empty view are released in onDestroyView.
 */
package com.galbeto.multisite.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galbeto.multisite.BooleanResources;
import com.galbeto.multisite.DimenIds;
import com.galbeto.multisite.IntegerResources;
import com.galbeto.multisite.ResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.manager.UserManager;
import com.galbeto.multisite.ui.adapter.ProfileAdapter;
import com.galbeto.sdk.ui.decoration.SpacingItemDecoration;
import com.galbeto.sdk.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.profile.Profile;

public abstract class ProfileGridFragment extends BaseFragment {
    /**
     * setItems replaces the contents of this list but never the list object itself.
     */
    protected ArrayList<Profile> profiles = new ArrayList();
    protected RecyclerView recyclerView;
    protected ProfileAdapter adapter;
    protected View emptyView;
    protected int columnCount;
    protected int gridPadding;

    public GridLayoutManager gridLayoutManager;

    public ProfileGridFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setupViews();
        // Padding must come after setupViews, because it reads gridPadding and the recycler that
        // setupViews creates.
        this.applyPadding();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.recyclerView = null;
        this.emptyView = null;
    }

    protected void setupViews() {
        this.gridPadding = this.getResources().getDimensionPixelSize(DimenIds.Grid_PhotoSection_Padding);
        this.setupRecyclerView();
        this.findEmptyView();
        this.updateEmptyState();
    }

    protected void setupRecyclerView() {
        this.columnCount = this.getColumnCount();
        this.gridLayoutManager = new GridLayoutManager(this.getContext(), this.columnCount);
        this.recyclerView = this.createRecyclerView();
        // Without clipping to padding, rows scroll into the bottom padding instead of being cut
        // off at its edge.
        this.recyclerView.setClipToPadding(false);
        this.recyclerView.setBackgroundColor(this.getResources().getColor(this.getBackgroundColor()));
        this.recyclerView.setLayoutManager(this.gridLayoutManager);
        SpacingItemDecoration decoration = new SpacingItemDecoration(this.getContext(), DimenIds.Grid_PhotoSection_Spacing);
        decoration.setSidePaddingEnabled(this.getResources().getBoolean(BooleanResources.Search_Grid_SidePaddingEnabled));
        this.recyclerView.addItemDecoration(decoration);
        this.adapter = this.createAdapter();
        this.recyclerView.setAdapter(this.adapter);
    }

    protected int getBackgroundColor() {
        return ResourceIds.Background_Default;
    }

    protected abstract RecyclerView createRecyclerView();

    protected int getColumnCount() {
        // The "new_search" feature flag selects the split column count; otherwise the standard
        // count is used.
        return this.isNewSearchEnabled()?this.getResources().getInteger(IntegerResources.Search_Grid_Column_Count_Split):this.getResources().getInteger(IntegerResources.Search_Grid_Column_Count);
    }

    private boolean isNewSearchEnabled() {
        UserManager manager = (UserManager)this.getApp().getUserManager();
        return manager.isFeatureEnabled("new_search");
    }

    protected void findEmptyView() {
        this.emptyView = this.getView().findViewById(ViewIds.search_no_matches);
    }

    protected abstract ProfileAdapter createAdapter();

    protected void applyPadding() {
        // Only the bottom edge is padded; left, top and right stay at 0.
        this.recyclerView.setPadding(0, 0, 0, this.getGridPadding());
    }

    protected int getGridPadding() {
        return this.gridPadding;
    }

    protected void updateEmptyState() {
        this.setEmptyVisible(this.profiles.isEmpty());
        // setLoading shows the recycler when there are profiles and hides it when there are none.
        // When both views exist, exactly one of the grid and the empty view is visible.
        this.setLoading(!this.profiles.isEmpty());
    }

    private void setLoading(boolean isLoading) {
        if(this.recyclerView != null) {
            this.recyclerView.setVisibility(isLoading?View.VISIBLE:View.GONE);
        }

    }

    protected void setEmptyVisible(boolean visible) {
        if(this.emptyView != null) {
            this.emptyView.setVisibility(visible?View.VISIBLE:View.GONE);
        }

    }

    public void setItems(List<Profile> items) {
        if(this.profiles != null) {
            this.profiles.clear();
            this.profiles.addAll(items);
            if(this.adapter != null) {
                this.adapter.setProfiles(this.profiles);
            }
        }

        // The copy and the hand-off to the adapter happen even while detached; the refresh waits
        // until the fragment is attached.
        if(this.isAdded()) {
            this.hideLoading();
        }

    }

    protected void hideLoading() {
        if(this.isAdded() && this.adapter != null) {
            this.adapter.notifyDataSetChanged();
            this.updateEmptyState();
        }

    }
}

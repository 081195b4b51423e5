/*
 * Shows search results as a photo grid inside a parent fragment that implements Reloadable and
 * supplies more results. The profile list held by the base class feeds both the adapter from the
 * app's adapter factory and a SearchImagePreloader, which prefetches images around the visible
 * range. A SearchScrollListener asks the parent to reload when the end of the grid nears, and it
 * drives the preloader. The loading and empty views are coordinated so the empty view stays hidden
 * while the loading view spins. A LogoutEvent handler clears the results.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.imagepreload.IndexMapper;
import com.galbeto.multisite.imagepreload.SearchImagePreloader;
import com.galbeto.multisite.ui.MultisiteAdapterFactory;
import com.galbeto.multisite.ui.adapter.InitializableAdapter;
import com.galbeto.multisite.ui.adapter.ProfileAdapter;
import com.galbeto.multisite.ui.adapter.rv.ProfileGridAdapter;
import com.galbeto.multisite.ui.fragment.ProfileGridFragment;
import com.galbeto.multisite.ui.fragment.ProfilePhotoListView;
import com.galbeto.sdk.events.LogoutEvent;
import com.galbeto.sdk.ui.Reloadable;
import com.galbeto.sdk.ui.widget.LoadingView;

import java.util.List;

import tn.network.core.models.data.profile.Profile;

public class SearchResultsGridFragment extends ProfileGridFragment implements ProfilePhotoListView<Profile> {

    protected LoadingView loadingView;
    /**
     * The parent fragment cast to Reloadable in onAttach, so this fragment must be nested in a
     * parent that implements it.
     */
    Reloadable<Profile> resultsCallback;
    SearchImagePreloader loader;
    protected final int pageSize = 8;
    protected RecyclerView.OnScrollListener scrollListener = new SearchScrollListener(this);

    @Override
    protected ProfileAdapter createAdapter() {
        return createAdapter2();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Taken in onAttach so the scroll listener can call reload as soon as the view scrolls.
        resultsCallback = getResultsCallback();
    }

    @Override
    public void onDestroyView() {
        // setupRecyclerView adds the scroll listener on every view setup, so all listeners are
        // removed before the base teardown.
        recyclerView.clearOnScrollListeners();
        super.onDestroyView();
        loadingView = null;
    }

    protected Reloadable<Profile> getResultsCallback() {
        return (Reloadable<Profile>) getParentFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
        // setupRecyclerView must have created the loader before the first onStop.
        loader.clear();
    }

    public void onEvent(LogoutEvent event) {
        reloadResults();
    }


    /**
     * Empties the shared list. hideLoading then redraws the adapter so the grid shows no items.
     */
    private void reloadResults() {
        profiles.clear();
        hideLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_search_result_grid, container, false);
    }

    @Override
    protected RecyclerView createRecyclerView() {
        return (RecyclerView) getView().findViewById(ViewIds.search_results_grid);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        initLoadingView();
        // The adapter factory may return an adapter that needs init once the views are set up.
        if(adapter instanceof InitializableAdapter) {
            ((InitializableAdapter) adapter).init();
        }
    }

    protected void initLoadingView() {
        loadingView = (LoadingView) getView().findViewById(ViewIds.loading_view);
        // The spinner starts only while there are no profiles yet.
        updateLoadingState(profiles.isEmpty());
    }

    /**
     * Multiplies the column count into the preload range. With 3 columns the loader covers 3 × 8 =
     * 24 items.
     */
    protected int isNewSearchEnabled() {
        return 8;
    }


    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        // The loader is created once per fragment and survives view recreation. Each setup hands
        // it the current list and adds the scroll listener again.
        if (loader == null) {
            createLoader();
        }
        loader.setProfiles(profiles);
        recyclerView.addOnScrollListener(getScrollListener());
    }

    private void createLoader() {
        loader = new SearchImagePreloader(getApp());
        loader.setPreloadRange(columnCount * isNewSearchEnabled());
        // Adapters that implement IndexMapper let the loader translate grid positions into list
        // indexes.
        if (adapter instanceof IndexMapper) {
            loader.setIndexMapper((IndexMapper) adapter);
        }
    }

    @Override
    protected int getBackgroundColor() {
        return ResourceIds.Search_Background_Color;
    }

    protected ProfileGridAdapter createAdapter2() {
        // Assumes the app's adapter factory is a MultisiteAdapterFactory, or the cast fails.
        return ((MultisiteAdapterFactory) getApp().getAdapterFactory()).createProfileAdapter(getActivity(), profiles);
    }

    @Override
    public void setItems(List<Profile> profiles) {
        super.setItems(profiles);
        setEmptyVisible(profiles.isEmpty());
        // Preloading and redrawing need an attached fragment with live views, because the loader
        // is only created during view setup.
        if (isAdded() && recyclerView != null && adapter != null) {
            loader.preloadNext();
            hideLoading();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing while detached. The adapter is redrawn only if the view and adapter exist.
        if (isAdded()) {
            super.hideLoading();
            if (recyclerView != null && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void updateEmptyState() {
        if (profiles != null) {
            super.updateEmptyState();
        }
    }

    /**
     * The spinner runs only when it is asked for and the list is empty. For example, show=true
     * with 5 profiles leaves the spinner off but still hides the empty view.
     */
    protected void updateLoadingState(boolean show) {
        if (loadingView != null) {
            loadingView.setLoading(profiles.isEmpty() && show);
        }
        if (show) {
            setEmptyVisible(false);
        }
    }

    @Override
    protected void setEmptyVisible(boolean visible) {
        // The empty view is suppressed while the spinner runs. Showing the empty view stops the
        // spinner.
        if (loadingView != null && loadingView.isLoading()) {
            visible = false;
        }
        super.setEmptyVisible(visible);
        if (visible && loadingView != null) {
            loadingView.setLoading(false);
        }
    }


    protected RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    @Override
    public void setLoading(boolean loading) {
        // When loading ends with results, the empty view is hidden. updateLoadingState(false) then
        // stops the spinner.
        if (!loading && profiles != null && !profiles.isEmpty()) {
            setEmptyVisible(false);
        }
        updateLoadingState(loading);
    }

    @Override
    public void showEmpty() {
        // Jumps straight to the top without animation. refresh below scrolls there smoothly
        // instead.
        if (recyclerView != null && adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void refresh() {
        if (recyclerView != null && adapter.getItemCount() > 0) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

}

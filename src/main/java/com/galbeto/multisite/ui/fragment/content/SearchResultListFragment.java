/*
 * Shows search-result profiles in a RecyclerView, along with a loading indicator and a "no
 * matches" view, and preloads profile images around the visible range. onActivityCreated takes the
 * parent fragment as a reload callback and restores the saved scroll position, or seeds the list
 * from the search manager. It then builds the views, the adapter and the preloader. One profiles
 * list object is shared by the adapter and the preloader. setItems refills it and hideLoading
 * notifies the adapter. SearchResultScrollListener reads layoutManager, parentCallback and
 * imagePreloader directly, so these must be set before any scroll happens.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.adapter.HeaderRecyclerAdapter;
import com.galbeto.multisite.DimenIds;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.imagepreload.IndexMapper;
import com.galbeto.multisite.imagepreload.SearchImagePreloader;
import com.galbeto.multisite.manager.ScreenType;
import com.galbeto.multisite.ui.ListItemFactory;
import com.galbeto.multisite.ui.MultisiteAdapterFactory;
import com.galbeto.multisite.ui.adapter.RemarketingListAdapter;
import com.galbeto.multisite.ui.adapter.rv.ProfileRecyclerAdapter;
import com.galbeto.multisite.ui.adapter.rv.ResettableAdapter;
import com.galbeto.multisite.ui.fragment.ProfilePhotoListView;
import com.galbeto.sdk.remarketing.BannerLoader;
import com.galbeto.sdk.ui.Reloadable;
import com.galbeto.sdk.ui.decoration.DividerItemDecoration;
import com.galbeto.sdk.ui.fragments.BaseFragment;
import com.galbeto.sdk.ui.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.profile.Profile;

public class SearchResultListFragment extends BaseFragment implements ProfilePhotoListView<Profile> {
	// UI
	protected RecyclerView recyclerView;
	protected LoadingView loadingView;
	protected View noMatchesView;
	/**
	 * Null until the first setupRecyclerView call, then kept across view recreation, so the
	 * default adapter is built and wrapped only once per fragment instance.
	 */
	protected HeaderRecyclerAdapter adapter;
	// RECYCLER VIEW
	LinearLayoutManager layoutManager;
	//SearchImagePreloader
	SearchImagePreloader imagePreloader;
	// State
	protected final String fragmentTag = SearchResultListFragment.class.getSimpleName();
	/**
	 * Bundle key under which the first visible list position is saved.
	 */
	private final String scrollStateKey = "scroll_state_y";
	/**
	 * Default preload range handed to the image preloader through getItemsPerPage, which
	 * subclasses may override.
	 */
	protected final int itemsPerPage = 4;
	// List data
	protected ArrayList<Profile> profiles = new ArrayList<Profile>();
	// Scroll
	protected int scrollPosition = 0;
	// Callbacks
	Reloadable<Profile> parentCallback;
	// Delays
	private final int delayMillis = 400;

	// Scroll listener
	private RecyclerView.OnScrollListener scrollListener = new SearchResultScrollListener(this);

	//====================================================================================================================
	// Getters
	//====================================================================================================================

	protected RecyclerView getRecyclerView() {
		return recyclerView;
	}

	//====================================================================================================================
	// LifeCycle methods
	//====================================================================================================================
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(LayoutResources.fragment_search_results_list, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// setupRecyclerView adds this same listener instance to the next view, so it is detached
		// from the old RecyclerView here.
		recyclerView.removeOnScrollListener(scrollListener);
		// With these nulled, setLoading, setNoMatchesVisible and updateListVisibility find no view
		// and do nothing, because each of them null-checks first.
		loadingView = null;
		noMatchesView = null;
		recyclerView = null;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The parent fragment must implement Reloadable, or this cast throws; the scroll listener
		// calls reload on it.
		parentCallback = (Reloadable<Profile>) getParentFragment();
		// This must run before setupViews, so that scrollPosition is known when the list scrolls
		// and profiles is seeded before setLoading checks whether it is empty.
		restoreState(savedInstanceState);
		setupViews();
		// The imagePreloader is created inside setupViews, so this has to come after it.
		imagePreloader.setProfiles(profiles);
	}

	//====================================================================================================================
	// UI Builder
	//====================================================================================================================
	@Override
	public void onStop() {
		super.onStop();
		// Remembered so that the next setupRecyclerView can scroll back to the same item.
		scrollPosition = layoutManager.findFirstVisibleItemPosition();
		imagePreloader.clear();
		getEventBus().unregister(this);
	}

	protected int getItemsPerPage() {
		return itemsPerPage;
	}

	/**
	 * Must run after setupRecyclerView. The adapter then exists, and the IndexMapper check sees
	 * the final, wrapped adapter.
	 */
	private void createImagePreloader() {
		imagePreloader = new SearchImagePreloader(getApp());
		imagePreloader.setPreloadRange(getItemsPerPage());
		if (adapter instanceof IndexMapper)imagePreloader.setIndexMapper((IndexMapper)adapter);
	}

	protected void setupViews() {
		loadingView = (LoadingView) getView().findViewById(ViewIds.loading_view);
		initNoMatchesView();
		setupRecyclerView();
		// A reusable adapter is reset each time a new view is built for it.
		if (adapter instanceof ResettableAdapter){
			ResettableAdapter resettableAdapter = (ResettableAdapter) adapter;
			resettableAdapter.reset();
		}
		// The imagePreloader outlives the view and is built once per fragment instance.
		if(imagePreloader==null)
			createImagePreloader();

		// Loading shows only when no profiles are held yet. If 20 profiles were seeded from the
		// search manager, the list shows at once.
		setLoading(profiles.isEmpty());
		checkData();
	}

	protected void setupRecyclerView() {
		recyclerView = (RecyclerView) getView().findViewById(android.R.id.list);
		// The divider height is read as a float dimension and truncated to whole pixels.
		int dividerHeight = (int) this.getResources().getDimension(DimenIds.Search_List_Divider_Height);
		recyclerView.addItemDecoration(new DividerItemDecoration(dividerHeight));
		recyclerView.setHasFixedSize(false);
		recyclerView.setClipToPadding(false);
		// Set the ScrollState listener
		recyclerView.addOnScrollListener(scrollListener);
		layoutManager = new LinearLayoutManager(getContext());
		// Only the first view builds an adapter. createListAdapter wraps the default one, so
		// buildDefaultAdapter must return a ProfileRecyclerAdapter unless createListAdapter is
		// overridden.
		if (adapter == null) {
			adapter = buildDefaultAdapter();
			createListAdapter();
		}
		recyclerView.setAdapter(adapter);
		getRecyclerView().setLayoutManager(layoutManager);
		// The header is rebuilt from the app's item factory for every new view and replaces the
		// adapter's previous one.
		adapter.setHeaderView(getListHeader());
		// Position 0 is the top already, so only a remembered non-zero position needs a scroll.
		if (scrollPosition != 0) {
			layoutManager.scrollToPosition(scrollPosition);
		}
	}

	protected void createListAdapter() {
		adapter = new RemarketingListAdapter( getActivity(),profiles, (ProfileRecyclerAdapter) adapter, BannerLoader.SEARCH, ScreenType.SEARCH_LIST);
	}

	protected View getListHeader(){
		// The app's item factory must be a ListItemFactory, or this cast throws.
		return ((ListItemFactory)getApp().getItemFactory()).createOptionalView();
	}

	protected void initNoMatchesView() {
		noMatchesView = getView().findViewById(ViewIds.search_no_matches);
	}

	//====================================================================================================================
	// Fragment life cycle
	//====================================================================================================================
	@Override
	public void onResume() {
		super.onResume();
		// Each resume refreshes the adapter and the list visibility from the current profiles.
		hideLoading();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only positions below 11 are saved. Position 7 is restored, while position 30 is not
		// stored, and a recreated fragment starts at 0.
		if(scrollPosition < 11){
			outState.putInt(scrollStateKey, scrollPosition);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * With saved state, only the scroll position is read. Profiles are seeded from the search
	 * manager only on a fresh start with an empty list.
	 */
	protected void restoreState(Bundle bundle) {
		if (bundle != null) {
			if (bundle.containsKey(scrollStateKey)) {
				scrollPosition = bundle.getInt(scrollStateKey);
				// After the bundle is cleared, a second call with the same bundle finds no key and
				// leaves scrollPosition unchanged.
				bundle.clear();
			}
		}
		else if(profiles.isEmpty()){
			profiles.addAll(getApp().getSearchManager().getProfiles());
		}
	}

	//====================================================================================================================
	// List data processing
	//====================================================================================================================

	@Override
	public void setItems(List<Profile> profiles) {
		// The contents are replaced in place, so the list object already handed to the adapter and
		// imagePreloader stays the same.
		if (this.profiles != null) {
			this.profiles.clear();
			this.profiles.addAll(profiles);
		}
		// Passing false sets visibility from the data, so an empty result shows the no-matches
		// view.
		setNoMatchesVisible(false);
		// hideLoading touches the adapter and views, so it runs only while the fragment is
		// attached.
		if(isAdded())
			hideLoading();
	}

	@Override
	public void hideLoading() {
		checkData();
		if(adapter != null) {
			// When adapter is non-null, imagePreloader exists too, because setupViews creates
			// both. Preloading starts before the adapter redraws.
			imagePreloader.preloadNext();
			adapter.notifyDataSetChanged();
		}
		updateListVisibility();
	}

	/**
	 * This always returns false. The scroll listener reads it as "is loading content", so it never
	 * blocks a reload.
	 */
	final boolean canLoadMore() {
		return false;
	}

	protected void checkData() {
		if (profiles == null) {
		}
	}


	/**
	 * true always hides the no-matches view; false shows it only when profiles is empty.
	 */
	protected void setNoMatchesVisible(boolean isLoading) {
		if (noMatchesView != null) {
			if (isLoading) {
				noMatchesView.setVisibility(View.GONE);
			}
			else {
				noMatchesView.setVisibility(profiles.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}
	}

	@Override
	public void setLoading(boolean isLoading) {
		if (loadingView != null) {
			loadingView.setLoading(isLoading);
			// The spinner is visible only while loading with no profiles, so a reload with 12
			// profiles already shown keeps the list in view.
			loadingView.setVisibility(isLoading && profiles.isEmpty() ? View.VISIBLE : View.GONE);
		}
		setNoMatchesVisible(isLoading);
	}

	private void updateListVisibility() {
		if (getRecyclerView() != null) {
			// The list is hidden while empty, leaving room for the loading or no-matches view.
			getRecyclerView().setVisibility(profiles.isEmpty() ? View.GONE : View.VISIBLE);
		}
	}

	//====================================================================================================================
	// Util methods
	//====================================================================================================================

	@Override
	public void showEmpty() {
		// Jumps to the top without animation. It needs a live view and a non-empty adapter.
		if (recyclerView != null && adapter.getItemCount() > 0) {
			layoutManager.scrollToPosition(0);
		}
	}

	@Override
	public void refresh() {
		// Same guard as showEmpty, but scrolls to the top with an animation.
		if (recyclerView != null && adapter.getItemCount() > 0) {
			recyclerView.smoothScrollToPosition(0);
		}
	}

	protected void saveScrollPosition() {
		// Called by the scroll listener on every scroll event, so onStop and onSaveInstanceState
		// see a current value.
		scrollPosition = layoutManager.findFirstVisibleItemPosition();
	}

	/** Create simple default adapter */
	protected HeaderRecyclerAdapter buildDefaultAdapter() {
		// The app's adapter factory must be a MultisiteAdapterFactory. The adapter is given the
		// shared profiles list.
		return ((MultisiteAdapterFactory) getApp().getAdapterFactory()).createProfileAdapter(getApp(), profiles);
	}



}

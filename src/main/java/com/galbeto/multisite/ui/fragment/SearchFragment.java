/*
 * Hosts the search results screen: a pager whose list tab and grid tab show the same profile list,
 * plus a drawer holding the search criteria fragment. Searches start through the search manager,
 * either from stored criteria when no profiles are loaded or from criteria the drawer reports.
 * Results arrive as SearchUpdatedEvent, and setProfiles pushes them into both tab fragments. State
 * saved in onSaveInstanceState is read back by restoreFromBundle in onActivityCreated before
 * setupViews builds the pager, and restoreAllowed blocks result updates from that save until the
 * next resume.
 */
package com.galbeto.multisite.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galbeto.multisite.BooleanResources;
import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.DrawableRes2;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.MenuResources;
import com.galbeto.multisite.ResourceIds;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.manager.FlirtCastManagerMs;
import com.galbeto.multisite.manager.PreferencesManagerMs;
import com.galbeto.multisite.manager.SearchManagerMs;
import com.galbeto.multisite.ui.FragmentMediator;
import com.galbeto.multisite.ui.fragment.content.SearchResultsGridFragment;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.ChatOpenEvent;
import com.galbeto.sdk.events.CoolDownActiveEvent;
import com.galbeto.sdk.events.GesturesToggleEvent;
import com.galbeto.sdk.events.LogoutEvent;
import com.galbeto.sdk.events.NavigationEvent;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.events.SearchUpdatedEvent;
import com.galbeto.sdk.events.StartQuizEvent;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.SearchData;
import com.galbeto.sdk.ui.Reloadable;
import com.galbeto.sdk.ui.activity.BaseActivity;
import com.galbeto.sdk.ui.activity.MainActivity;
import com.galbeto.sdk.ui.fragments.MatchesFragment;
import com.galbeto.sdk.ui.widget.CounterTabLayout;
import com.galbeto.sdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import tn.network.core.models.data.FlirtcastForm;
import tn.network.core.models.data.profile.Profile;

public class SearchFragment extends MatchesFragment implements
		LikeOrNotCallbacks, Reloadable<Profile> {

	public static final String TAG = SearchFragment.class.getSimpleName();

	/**
	 * Bundle keys shared by onSaveInstanceState and restoreFromBundle; only the presence of
	 * paramsOpenedKey is checked, never its value.
	 */
	private final String itemsKey = "items", searchDataKey = "search_data";
	protected final String currentTabKey = "current_tab", paramsOpenedKey = "params_opened";
	protected final int LIST_TAB = 0, GRID_TAB = 1;

	private PagerAdapter pagerAdapter;

	protected CounterTabLayout tabLayout;
	/**
	 * exitPending arms the second back press to leave the app; restoreAllowed gates
	 * SearchUpdatedEvent and is false only between a save and the next onResume.
	 */
	protected boolean exitPending, restoreAllowed = true;
	protected SearchData searchData;
	protected int currentPosition;
	protected ViewPager viewPager;

	/**
	 * Позиции соответствуют константам LIST_TAB, GRID_TAB.
	 */
	private int mTabKinds[] = new int[] { LIST_TAB, GRID_TAB };

	private int mTabTitles[] = new int[] { StringResourceIds.search_user_detailed_results,
			StringResourceIds.search_user_short_results };

	private int mTabIcons[] = new int[] { DrawableRes2.ic_search_tab_list,
			DrawableRes2.ic_search_tab_grid };

	/**
	 * Last list handed to setProfiles or restored from the bundle; onSaveInstanceState saves it.
	 */
	private List<Profile> profiles = new ArrayList<>();

	private Timer cooldownTimer;
	/**
	 * Package-visible because CooldownTickRunnable rewrites its text on each tick.
	 */
	Snackbar cooldownSnackbar;

	/**
	 * Looks up the pager's page 0 under the FragmentPagerAdapter tag; if that page is not yet in
	 * the fragment manager, a new, unattached list fragment is built on every call.
	 */
	protected ProfilePhotoListView getListFragment() {
		String tag = getSwitcherTag(ViewIds.pager, 0);
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		return (ProfilePhotoListView) (fragment == null ? (Fragment) createListFragment() : fragment);
	}

	protected ProfilePhotoListView createListFragment() {
		FragmentMediator mediator = (FragmentMediator) getNavigator();
		return mediator.createMatchesFragment();
	}

	protected ProfilePhotoListView getGridFragment() {
		return getFragmentByTag(getSwitcherTag(ViewIds.pager, 1));
	}

	/**
	 * Any tag that is not found yields a newly created grid fragment, whatever the tag names.
	 */
	protected ProfilePhotoListView getFragmentByTag(String tag) {
		Fragment found = fragmentManager.findFragmentByTag(tag);
		Fragment fragment = found == null ? createGridFragment() : found;
		return (ProfilePhotoListView) fragment;
	}

	protected SearchResultsGridFragment createGridFragment() {
		FragmentMediator mediator = (FragmentMediator) getNavigator();
		return mediator.createLikesFragment();
	}

	/**
	 * Maps a pager position to its tab kind, then to the fragment. It returns null for a position
	 * past the kinds array or for an unknown kind; with the default kinds, position 2 gives null.
	 */
	protected ProfilePhotoListView getFragmentForTab(int position) {
		ProfilePhotoListView fragment = null;
		int[] kinds = getTabKinds();
		if (position < kinds.length) {
			switch (kinds[position]) {
			case LIST_TAB:
				fragment = getListFragment();
				break;
			case GRID_TAB:
				fragment = getGridFragment();
				break;
			default:
				break;
			}
		}
		return fragment;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == ViewIds.show_search_params) {
			if (!isCriteriaOpen()) {
				openDrawer();
			} else {
				closeDrawer();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	protected boolean isCriteriaOpen() {
		return isDrawerOpen();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only saves state while this is MainActivity's current fragment. restoreAllowed stays
		// false until onResume, so SearchUpdatedEvent does not replace the list in between.
		if (((MainActivity) getActivity()).getCurrentFragment().equals(this)) {
			restoreAllowed = false;
			if (searchData != null) {
				outState.putParcelable(searchDataKey, searchData);
			}
			outState.putInt(currentTabKey, currentPosition);
			if (isCriteriaOpen()) {
				outState.putBoolean(paramsOpenedKey, true);
			}
			// Keeps at most the first 12 profiles to bound the bundle size; for example, 30 loaded
			// profiles are trimmed to 12.
			if (profiles.size() > 12) {
				profiles = profiles.subList(0, 12);
			}
			outState.putParcelableArrayList(itemsKey, new ArrayList<>(profiles));
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void inflateMenu(Menu menu, MenuInflater inflater) {
		super.inflateMenu(menu, inflater);
		menu.clear();
		inflater.inflate(MenuResources.menu_search, menu);
	}

	@Override
	public String getMenuName() {
		return "SEARCH";
	}

	/**
	 * Returning true consumes the press. The first press with the drawer closed only shows a toast
	 * and arms exitPending; a second press removes the fragment and moves the task back. onResume
	 * disarms it.
	 */
	@Override
	public boolean handleBackPress() {
		boolean result;
		if (isCriteriaOpen()) {
			closeDrawer();
			result = true;
		} else {
			result = false;
		}
		if (!result) {
			if (exitPending) {
				removeFromActivity();
				getActivity().moveTaskToBack(true);
			} else {
				Toast.makeText(
						getActivity(),
						String.format(getString(StringResourceIds.tap_to_exit),
								getString(StringResourceIds.app_name)), Toast.LENGTH_SHORT)
						.show();
				exitPending = true;
				result = true;
			}
		}
		return result;
	}

	/**
	 * Reuses the criteria fragment already in the drawer container if one exists, so it is not
	 * re-added after recreation. Either way, it registers this as the fragment's search listener.
	 */
	protected void attachCriteriaFragment() {
		SearchCriteriaFragment criteriaFragment = findCriteriaFragment();
		if (criteriaFragment == null) {
			criteriaFragment = createCriteriaFragment();
			showCriteriaFragment(criteriaFragment);
		}
		criteriaFragment.setSearchListener(this);
	}

	protected SearchCriteriaFragment findCriteriaFragment() {
		FragmentManager fragmentManager = getCriteriaFragmentManager();
		return (SearchCriteriaFragment) fragmentManager
				.findFragmentByTag("search_criterias_fragment");
	}

	protected FragmentManager getCriteriaFragmentManager() {
		return getFragmentManager();
	}

	protected void showCriteriaFragment(@NonNull Fragment fragment) {
		getCriteriaFragmentManager().beginTransaction()
				.replace(ViewIds.right_drawer_container, fragment, "search_criterias_fragment")
				.commit();
	}

	protected SearchCriteriaFragment createCriteriaFragment() {
		return ((FragmentMediator) getNavigator()).createSearchCriteriaFragment();
	}

	/**
	 * Opening the criteria drawer records its analytics page, drops any pending search in the
	 * manager and turns gestures off through the event bus.
	 */
	@Override
	public void openDrawer() {
		super.openDrawer();
		getApp().getAnalyticsManager().trackPage(GATracking.Pages.SEARCH_CRITERIAS);
		((SearchManagerMs) getApp().getSearchManager()).clearPendingSearch();

		getEventBus().post(new GesturesToggleEvent(false));
	}

	/**
	 * Needs currentPosition to be restored first, because the last step selects that page.
	 */
	protected void setupViews() {
		pagerAdapter = createPagerAdapter();
		viewPager = (ViewPager) getView().findViewById(ViewIds.pager);
		viewPager.setAdapter(pagerAdapter);

		tabLayout = (CounterTabLayout) getView().findViewById(
				ViewIds.quickReturnLayout);

		// With one tab, the tab strip is hidden and its CoordinatorLayout behavior removed, so it
		// no longer reacts to the coordinator's scrolling.
		if (isSingleTab()) {
			tabLayout.setVisibility(View.GONE);
			ViewGroup.LayoutParams layoutParams = tabLayout.getLayoutParams();
			if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
				((CoordinatorLayout.LayoutParams) layoutParams)
						.setBehavior(null);
				tabLayout.setLayoutParams(layoutParams);
			}
		} else {
			tabLayout.setupWithViewPager(viewPager);
			tabLayout.setTabSelectedListener(tabSelectedListener, viewPager);
		}

		viewPager.setCurrentItem(currentPosition);

	}

	protected List<Profile> getProfiles() {
		return getApp().getSearchManager().getProfiles();
	}

	/**
	 * Restored criteria are written into the preferences manager before loadSearchDataIfEmpty
	 * runs, so a fresh search uses them. Saved items are pushed into both tab fragments, and then
	 * any profiles the manager already holds replace them.
	 */
	protected void restoreFromBundle(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(searchDataKey)) {
				searchData = (SearchData) savedInstanceState
						.getParcelable(searchDataKey);
				((PreferencesManagerMs) getApp()
						.getVManager()).setSearchData(searchData);
			}
			loadSearchDataIfEmpty();

			if (savedInstanceState.containsKey(currentTabKey)) {
				currentPosition = savedInstanceState.getInt(currentTabKey);
			}

			if (savedInstanceState.containsKey(paramsOpenedKey)) {
				openDrawer();
			}

			if (savedInstanceState.containsKey(itemsKey)) {
				profiles = savedInstanceState
						.getParcelableArrayList(itemsKey);
				getGridFragment().setItems(profiles);
				getListFragment().setItems(profiles);
			}
			notifyProfilesChanged();
		} else {
			loadSearchDataIfEmpty();
		}
	}

	/**
	 * A search starts only when the manager has no profiles and the user is logged in. It uses the
	 * criteria kept in the preferences manager.
	 */
	private void loadSearchDataIfEmpty() {
		List<Profile> profiles = getProfiles();
		if (profiles.isEmpty() && getApp().getUserManager().isLoggedIn()) {
			SearchData searchData = ((PreferencesManagerMs) getApp()
					.getVManager()).getSearchData();
			getEventBus().post(AnalyticsEvents.loadingStarted());
			applySearchData(searchData);
		}
	}

	protected void notifyProfilesChanged() {
		List<Profile> profiles = getProfiles();
		// A null or empty manager list leaves the current tabs untouched.
		if (profiles != null && !profiles.isEmpty() && !profiles.isEmpty()) {
			setProfiles(profiles);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		exitPending = false;
		restoreAllowed = true;
		notifyProfilesChanged();
	}

	@Override
	protected int getLayoutId() {
		return LayoutResources.fragment_search_main;
	}

	/**
	 * setHasOptionsMenu is set before super. Crash recovery and restore run before setupViews, so
	 * the pager opens on the restored tab.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		super.onActivityCreated(savedInstanceState);
		checkCrashRecovery();
		restoreFromBundle(savedInstanceState);
		setupViews();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		tabLayout = null;
		viewPager = null;
	}

	@Override
	public void onStop() {
		super.onStop();
		cancelCooldown();
	}

	/**
	 * Shows the crash notice once; the flag is cleared before the toast so it is not shown again.
	 */
	private void checkCrashRecovery() {
		if (getApp().getVManager().wasAppCrashed()) {
			getApp().getVManager().setAppCrashed(false);
			Toast.makeText(getActivity(), StringResourceIds.error_application_was_crashed,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPrepareFragment() {
		super.onPrepareFragment();
		attachCriteriaFragment();
	}

	private TabLayout.OnTabSelectedListener tabSelectedListener = new SearchTabListener(
			this);

	final void runQuiz() {
		((DatingApplicationMS) getApp()).getTutorialManager().showPendingTutorials();
	}

	/**
	 * Called by SearchTabListener; it stores the pager's current page so it can be saved and used
	 * by showCurrentTab and refreshCurrentTab.
	 */
	protected void onTabChanged() {
		currentPosition = viewPager.getCurrentItem();
		trackCurrentTabView();

	}

	/**
	 * Compares the position directly with the kind constants, which lines up with the default
	 * kinds order {LIST_TAB, GRID_TAB}.
	 */
	protected void trackCurrentTabView() {
		switch (currentPosition) {
		case LIST_TAB:
			getApp().getAnalyticsManager().trackPage(GATracking.Pages.SEARCH_RESULT_LIST);
			trackTabSelection(GATracking.Label.LIST);
			break;
		case GRID_TAB:
			getApp().getAnalyticsManager().trackPage(GATracking.Pages.SEARCH_RESULT_GRID);
			trackTabSelection(GATracking.Label.GRID);
			break;
		default:
			break;
		}
	}

	protected void trackTabSelection(GATracking.Label label) {
		getApp().getAnalyticsManager().trackEvent(GATracking.Category.SEARCH, GATracking.Action.SELECT, label);
	}

	private boolean isSingleTab() {
		return getTabKinds().length == 1;
	}

	@Override
	public boolean isRootScreen() {
		return true;
	}

	private boolean shouldShowQuiz() {
		return getResources().getBoolean(BooleanResources.show_quiz_enabled)
				&& !getApp().getVManager().isQuizShown();
	}

	/**
	 * Feeds both tabs the same list. The quiz prompt check runs when shouldShowQuiz is false and a
	 * search tutorial is pending. It then reattaches the action bar click listener on every call.
	 */
	protected void setProfiles(List<Profile> profiles) {
		this.profiles = profiles;
		getGridFragment().setItems(profiles);
		getListFragment().setItems(profiles);

		if (!shouldShowQuiz()
				&& ((DatingApplicationMS) getApp()).getTutorialManager().hasPendingSearchTutorial()) {
			showQuizPrompt();
		}

		setupActionBarClick();
	}

	public void onEvent(LogoutEvent event) {
		setProfiles(Collections.<Profile> emptyList());
	}

	/**
	 * Skipped while a screen-name prompt is due; otherwise runQuiz is handed to
	 * ViewUtils.runOnLayout for this fragment's view.
	 */
	private void showQuizPrompt() {
		if (!((DatingApplicationMS) getApp()).getTutorialManager().shouldPromptScreenName()) {
			ViewUtils.runOnLayout(getView(), new DeferredQuizRunnable(this));
		}
	}

	public void onEvent(StartQuizEvent event) {
		if (((DatingApplicationMS) getApp())
				.getTutorialManager().hasPendingSearchTutorial()) {
			runQuiz();
		}
	}

	@Override
	public String getScreenName() {
		return "SEARCH";
	}

	protected void setupActionBarClick() {
		View customView = ((BaseActivity) getActivity()).getSupportActionBar()
				.getCustomView();
		if (customView != null) {
			customView.setOnClickListener(new ActionBarClickListener(this));
		}
	}

	/**
	 * Both depend on getFragmentForTab, so currentPosition must be a valid tab position.
	 */
	protected void showCurrentTab() {
		getFragmentForTab(currentPosition).showEmpty();
	}

	protected void refreshCurrentTab() {
		getFragmentForTab(currentPosition).refresh();
	}

	/**
	 * Called by the criteria fragment. It starts the new search, shows loading, closes the drawer,
	 * puts the current tab into its empty state and notifies the navigator.
	 */
	@Override
	public void onSearchDataUpdated(SearchData searchData) {
		this.searchData = searchData;
		setLoading(true);
		applySearchData(searchData);
		if (drawerLayout != null) {
			drawerLayout.closeDrawers();
		}
		showCurrentTab();
		getNavigator().onSearchApplied();
	}

	protected void applySearchData(SearchData searchData) {
		SearchManagerMs searchManager = (SearchManagerMs) getApp().getSearchManager();
		searchManager.startSearch(searchData);
	}

	/**
	 * Re-runs only while the search manager reports an active search; otherwise nothing happens.
	 */
	@Override
	public void reload() {
		if (((SearchManagerMs) getApp().getSearchManager()).isSearching()) {
			reloadSearch();
		}
	}

	public void reloadSearch() {
		setLoading(true);
		SearchManagerMs searchManager = (SearchManagerMs) getApp().getSearchManager();
		searchManager.searchAgain();
	}

	/**
	 * Posts the matching analytics loading event and sets the same loading state on both tab
	 * fragments.
	 */
	protected void setLoading(boolean isLoading) {
		if (isLoading) {
			getEventBus().post(AnalyticsEvents.loadingStarted());
		} else {
			getEventBus().post(AnalyticsEvents.loadingFinished());
		}
		getListFragment().setLoading(isLoading);
		getGridFragment().setLoading(isLoading);
	}

	@Override
	public String getTitle() {
		return getString(StringResourceIds.search_title);
	}

	protected int[] getTabKinds() {
		return mTabKinds;
	}

	protected int[] getTabIcons() {
		return mTabIcons;
	}

	protected int[] getTabTitles() {
		return mTabTitles;
	}

	/**
	 * Tag under which FragmentPagerAdapter stores the page at the given position.
	 */
	protected String getSwitcherTag(int viewId, int position) {
		return "android:switcher:" + viewId + ":" + position;
	}

	protected SearchPagerAdapter createPagerAdapter() {
		return new SearchPagerAdapter(this, getChildFragmentManager());
	}

	@Override
	protected GATracking.Pages getTrackingPage() {
		return GATracking.Pages.SEARCH;
	}

	@Override
	public final void onEvent(NavigationEvent event) {
		handleSearchEvent(event);
	}

	protected void handleSearchEvent(NavigationEvent event) {
		getNavigator().navigate(getActivity());
	}

	/**
	 * Only hides the loading indicators; the loading-finished analytics event is not posted here.
	 */
	public void onEvent(ChatOpenEvent event) {
		getGridFragment().hideLoading();
		getListFragment().hideLoading();
	}

	/**
	 * After the base handling, it reruns the search with the criteria stored in the preferences
	 * manager.
	 */
	@Override
	public void onEvent(ProfileRefreshEvent event) {
		super.onEvent(event);
		onSearchDataUpdated(((PreferencesManagerMs) getApp()
				.getVManager()).getSearchData());
	}

	/**
	 * Loading always ends, but the results and drawer closing apply only when restoreAllowed is
	 * true, so updates arriving after a save are ignored.
	 */
	public void onEvent(SearchUpdatedEvent event) {
		setLoading(false);
		if (restoreAllowed) {
			if (isCriteriaOpen()) {
				closeDrawer();
			}
			setProfiles(getProfiles());
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		getEventBus().unregister(this);
	}

	/**
	 * Cancels any running countdown first, so only one timer and one snackbar exist. The
	 * indefinite snackbar stays until cancelCooldown dismisses it. The timer ticks immediately and
	 * then every 1000 ms, starting from the form's cooldown value.
	 */
	public void onEvent(CoolDownActiveEvent event) {
		FlirtcastForm flirtcastForm = ((FlirtCastManagerMs) getApp().getFlirtCastManager()).getFlirtcastForm();
		cancelCooldown();
		cooldownSnackbar = Snackbar.make(getView(),
				formatCooldownText(flirtcastForm.getCooldown()),
				Snackbar.LENGTH_INDEFINITE);
		cooldownSnackbar.setActionTextColor(getResources().getColor(
				ResourceIds.accentColor));
		cooldownSnackbar.show();

		cooldownTimer = new Timer();
		cooldownTimer.schedule(new CooldownTimerTask(this,
				flirtcastForm.getCooldown()), 0L, 1000L);
	}

	String formatCooldownText(int cooldown) {
		return String.format(getString(StringResourceIds.flirtcast_cooldown_prompt),
				cooldown);
	}

	/**
	 * Can be called any number of times: the null checks and resets make repeat calls, such as
	 * from onStop and the last tick, do nothing.
	 */
	final void cancelCooldown() {
		if (cooldownTimer != null) {
			cooldownTimer.cancel();
			cooldownTimer = null;
		}
		if (cooldownSnackbar != null) {
			cooldownSnackbar.dismiss();
			cooldownSnackbar = null;
		}
	}
}

/*
 * Holds search results, paging state and the list of countries for the multisite search backend.
 * startSearch resets the state and calls setSearchData, which sends the criteria to the network
 * manager and stores them as pendingSearch. The response comes back through
 * onMsServerAction(SearchMsAction) and is appended only if its tag still equals pendingSearch.
 * canLoadMore and pendingSearch together decide isSearchReady, and EventBus events for logout,
 * chat opening and profile refresh reset or reopen paging.
 */
package com.galbeto.multisite.manager;

import android.content.Context;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.ChatOpenEvent;
import com.galbeto.sdk.events.LogoutEvent;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.events.SearchErrorEvent;
import com.galbeto.sdk.events.SearchUpdatedEvent;
import com.galbeto.sdk.manager.BaseSearchManager;
import com.galbeto.sdk.model.LocationEntry;
import com.galbeto.sdk.model.SearchData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import tn.multisite.api.actions.GetCountriesMsAction;
import tn.multisite.api.actions.SearchMsAction;
import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;

public class SearchManagerMs extends BaseSearchManager {
	
	protected DatingApplication application;

	private List<Profile> profiles = new ArrayList<Profile>();
	/**
	 * Copy of the last criteria sent; searchAgain sends it again to fetch the next page.
	 */
	private SearchData currentSearch = new SearchData();
	private boolean canLoadMore = true;
	/**
	 * Criteria of the request in flight; null means no response is awaited.
	 */
	private SearchData pendingSearch;
	private SearchData queuedSearch;
	private boolean hasSearched;
	private boolean searching;
	private List<Profile> lastPage = new ArrayList<Profile>();
	
	protected List<String> locationNames = new ArrayList<String>();
	protected List<LocationEntry> locations = new ArrayList<LocationEntry>();
	

	private Map<String, List<String>> valuesByKey = new HashMap<String, List<String>>();

	/**
	 * Starts at 1 and is raised by each setSearchData. resetSearch sets it back to 1, so right
	 * after startSearch it reads 2.
	 */
	private int pageNumber = 1;

	private EventBus eventBus;
	

	public SearchManagerMs(Context context) {
		application = (DatingApplication) context.getApplicationContext();
		((MultisiteNetworkManager)application.getNetworkManager()).registerMsActions(this);
		eventBus=application.getEventBus();
		// Only these three event types reach the onEvent methods.
		eventBus.register(this, ChatOpenEvent.class, ProfileRefreshEvent.class, LogoutEvent.class);
	}
	
	public void onEvent(ProfileRefreshEvent event) {
	    // Reloads hasSearched from the stored flag, then pushes any queued criteria into
	    // preferences exactly once.
	    hasSearched = application.getVManager().isFirstSearchPerformed();
	    if (queuedSearch != null) {
			PreferencesManagerMs pm = (PreferencesManagerMs) application.getVManager();
			pm.setSearchData(queuedSearch);
			queuedSearch = null;
		}
	}
	
	public void onEvent(LogoutEvent event) {
		resetSearch();
	}
	
	public void onEvent(ChatOpenEvent event) {
	    setCanLoadMore(true);
	}
	
	/**
	 * Leaves pendingSearch and currentSearch untouched.
	 */
	protected void resetSearch() {
		profiles.clear();
		searching = false;
		canLoadMore = true;
		pageNumber = 1;
	}

	/**
	 * When no further pages exist, it only re-posts SearchUpdatedEvent so listeners redraw the
	 * current list. Otherwise it asks for the next page with currentSearch, which raises
	 * pageNumber again.
	 */
	public void searchAgain() {
		if(!canLoadMore) {
			application.getEventBus().post(new SearchUpdatedEvent());
		} else {
			setSearchData(currentSearch);
		}
	}
	
	public void startSearch(SearchData searchData) {
		// Resetting first clears old results and puts pageNumber back before setSearchData raises
		// it. The first search ever is also saved in preferences.
		resetSearch();
		searching = true;
		setSearchData(searchData);
		if (!hasSearched) {
			hasSearched = true;
			application.getVManager().setFirstSearchPerformed(true);
		}
	}
	
	public boolean isSearching() {
		return searching;
	}
	
	/**
	 * canLoadMore becomes false on an error or an empty page. The error test comes first, so
	 * profiles is not read when error is set. Results are dropped when pendingSearch was cleared
	 * or differs from the tag, which must be the SearchData sent. The single & evaluates both
	 * sides but gives the same result as &&.
	 */
	private void onSearchResult(List<Profile> profiles, Throwable error, Object tag) {
		if (pendingSearch != null) {
			canLoadMore = error == null && !profiles.isEmpty();
			SearchData searchData = (SearchData) tag;
			boolean succes = (error == null);
			if (pendingSearch.equals(searchData) & succes)
				addProfiles(profiles);
			pendingSearch = null;
		}
	}

	public int getPageNumber() {
		return pageNumber;
	}
	
	protected void setSearchData(SearchData searchData) {
		application.getNetworkManager().onSearch(searchData);
		currentSearch = searchData.getClone();
		pendingSearch = searchData;
		pageNumber += 1;
	}
	
	public void onMsServerAction(GetCountriesMsAction action) {
		if(action.isSuccess()) {
			List<LocationEntry> locations = ProfileConverter.toLocationEntries(action.getResponse().getData());
			setLocations(locations);
			List<String> locationNames = new ArrayList<String>();
			for(LocationEntry entry: locations) {
				locationNames.add(entry.location);
			}
			setLocationNames(locationNames);
		}
	}
	
	/**
	 * A failed action never reaches onSearchResult, so pendingSearch stays set and isSearchReady
	 * stays false until clearPendingSearch or another setSearchData.
	 */
	public void onMsServerAction(SearchMsAction action) {
		if(action.isSuccess()) {
			onSearchResult(ProfileConverter.toProfiles(action.getResponse().getData(), application), action.getException(), action.getTag());
		} else {
			eventBus.post(new SearchErrorEvent());
			eventBus.post(AnalyticsEvents.searchError());
		}
	}

	protected void addProfiles(List<Profile> profiles) {
		this.profiles.addAll(profiles);
		// The page is appended to the full list before listeners are told.
		lastPage = profiles;

		application.getEventBus().post(new SearchUpdatedEvent());
	}

	public boolean isSearchReady() {
		return pendingSearch == null && canLoadMore;
	}
	
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}
	
	@Override
	public List<Profile> getProfiles() {
		return profiles;
	}

	public void clearPendingSearch() {
		pendingSearch = null;
	}

	/**
	 * Own age capped at 70, minus 5 when looking for men or minus 20 otherwise, never below 18.
	 * For example, age 30 gives 25 when seeking men and 18 (from 10) when seeking women.
	 */
	public int getMinAge() {
		Profile myProfile = application.getUserManager().getOwnProfile();
		if (myProfile == null) {
			return 18;
		} else {
			Gender lookFor = getLookingForGender();
			int shift = lookFor.equals(Gender.MALE)? -5 : -20;
			return Math.max((myProfile.getAge() <= 70? myProfile.getAge() : 70) + shift, 18);
		}
	}

	/**
	 * Own age plus 15 when seeking men or plus 5 otherwise, capped at 70, and an age over 70 gives
	 * 70 directly. For example, age 30 gives 45 or 35, and age 68 seeking men gives 70 (from 83).
	 */
	public int getMaxAge() {
		Profile myProfile = application.getUserManager().getOwnProfile();
		if (myProfile == null) {
			return 70;
		} else {
			Gender lookFor = getLookingForGender();
			int shift = lookFor.equals(Gender.MALE)? 15 : 5;
			return Math.min((myProfile.getAge() > 70? 70 : myProfile.getAge() + shift), 70);
		}
	}
	
	/**
	 * Needs an own profile, which both callers check for first. With no looking-for gender it
	 * picks the opposite of the user's own gender, and any own gender other than MALE yields MALE.
	 */
	protected Gender getLookingForGender() {
		Profile myProfile = application.getUserManager().getOwnProfile();
		Gender res = myProfile.getLookingFor().getGender();
		if(res == null) {
			res = myProfile.getGender().equals(Gender.MALE) ? Gender.FEMALE : Gender.MALE;
		}
		return res;
	}

	public List<String> getLocationNames() {
		return locationNames;
	}
	
	/**
	 * The three lookups scan locations linearly and return the first match or null.
	 */
	public LocationEntry findLocationByKey(String key) { 
		for(LocationEntry entry : locations) {
			if(entry.key.equals(key)) return entry;
		}
		return null;
	}
	
	public String getKeyByLocation(String location) { 
		for(LocationEntry entry : locations) {
			if(entry.location.equals(location)) return entry.key;
		}
		return null;
	}
	
	public String getLocationByKey(String key) { 
		for(LocationEntry entry : locations) {
			if(entry.key.equals(key)) return entry.location;
		}
		return null;
	}
	
	public int getPageSize() {
		return 12;
	}

	/**
	 * Both setters refill the existing lists instead of replacing them, so lists already handed
	 * out by getLocationNames see the new content.
	 */
	public void setLocations(List<LocationEntry> locations) {
		this.locations.clear();
		this.locations.addAll(locations);
	}

	public void setLocationNames(List<String> locationNames) {
		this.locationNames.clear();
		this.locationNames.addAll(locationNames);
	}
}

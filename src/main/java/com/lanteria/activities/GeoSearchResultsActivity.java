/*
 * Shows paged geo search results in a grid and shares the same paging with the map screen.
 * initSearchParams copies the stored search filters into fields, and the anonymous PageLoader
 * sends them with each page request to NetworkManager. Its callback appends each page to the
 * adapter, switches between the empty, progress and content states on the first page, and passes
 * the response to an optional one-shot map callback. A refresh broadcast resets the loader and
 * adapter and reloads from page 1. Opening the map hands the loader over through a static field
 * and sends the loaded user ids both in the start intent and in a broadcast.
 */
package com.lanteria.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivavik.utils.OperationCallback;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.R;
import com.lanteria.activities.adapters.GeoSearchResultsGridAdapter;
import com.lanteria.activities.views.VisibilitySwitcher;
import com.lanteria.exceptions.NotLoggedInException;
import com.lanteria.exceptions.NotRespondingException;
import com.lanteria.models.User;
import com.lanteria.network.DefaultConnectionListener;
import com.lanteria.network.NetworkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds geo search results
 * 
 */
public class GeoSearchResultsActivity extends LocalizableActivity {
	/**
	 * Both intent keys are checked only for presence in onCreate; their values are never read.
	 */
	public static final String KEY_RESTART_SEARCH = "com.lanteria.RESTART_SEARCH";
	public static final String KEY_SHOW_MAP = "com.lanteria.SHOW_MAP";
	/**
	 * Boolean extra of the refresh broadcast: when true, the stored filters are re-read and the
	 * request is sent with empty=false.
	 */
	public static final String BROADCAST_IS_TO_RESPECT_SEARCH_PARAMS = "com.lanteria.RESPECT_SEARCH_PARAMS";
	public static final String BROADCAST_ACTION_REFRESH_HOMEPAGE = "com.lanteria.REFRESH_HOMEPAGE";

	private String TAG = "GeoSearchResultsActivity";

	private GeoSearchResultsGridAdapter adapter;
	private GridView gridView;
	private View newShowMoreButton;
	private TextView emptyText;

	/**
	 * Registered at the end of onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Debug.logI(TAG, "Received broadcast message, refreshing homepage");
			// Defaults to false, so a broadcast without this extra reloads with empty=true and
			// keeps the fields read earlier.
			boolean isToRespectSearchParams = intent.getBooleanExtra(BROADCAST_IS_TO_RESPECT_SEARCH_PARAMS, false);
			// The reset must come before loadNextPage: it sets currentPage back to 0, so the
			// request asks for page 1, and it shows the progress state.
			pageLoader.reset();
			// adapter is null once onDestroy has run.
			if (adapter != null)
				adapter.clear();

			if (isToRespectSearchParams) {
				initSearchParams();
				pageLoader.setEmpty(false);
			} else {
				pageLoader.setEmpty(true);
			}
			pageLoader.loadNextPage(null);
		}
	};
	private ProgressBar progressBar;
	private VisibilitySwitcher visibilitySwitcher;
	/**
	 * Filter fields written only by initSearchParams and read by loadNextPage for every request.
	 */
	int minAge, maxAge;
	String location;
	String country;
	boolean online;
	boolean withPhotos;
	/**
	 * Assigned only when the current user and its vCard exist; until then it keeps its previous
	 * value, false at first.
	 */
	boolean gender;
	/**
	 * One-shot listener: after login it re-reads the filters and removes itself. It does not send
	 * a new request.
	 */
	private NetworkManager.ConnectionListener connectionListener = new DefaultConnectionListener() {
		@Override
		public void onLogin() {
			initSearchParams();
			ComponentManager.getNetworkManager().removeConnectionListener(this);
		}
	};

	/**
	 * Executes search, using parameters from ComponentManager.getDatabaseHelper() and ComponentManager.getUserManager()
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geo_search_results);
		ComponentManager.getActivityManager().setCurrentTopTitle(getString(R.string.activity_header_title_geo_search));
		newShowMoreButton = findViewById(R.id.geo_search_new_show_more_button);
		emptyText = (TextView) findViewById(R.id.empty_text_view);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar_screen);
		gridView = (GridView) findViewById(R.id.geo_search_results_grid);
		// Switches visibility between the empty text, the progress bar and the grid.
		visibilitySwitcher = new VisibilitySwitcher(emptyText, progressBar, gridView);
		adapter = new GeoSearchResultsGridAdapter(this, pageLoader, gridView);
		gridView.setAdapter(adapter);
		// Requests are sent with empty=true unless the start intent carries KEY_RESTART_SEARCH.
		pageLoader.setEmpty(true);
		if (getIntent().hasExtra(KEY_RESTART_SEARCH)) {
			pageLoader.setEmpty(false);
		}
		// The filters must be read before the first request, because loadNextPage sends the fields
		// as they stand.
		initSearchParams();

		// With KEY_SHOW_MAP no page is requested here; the map screen is opened with INSTANT_LOAD
		// set instead.
		if (getIntent().hasExtra(KEY_SHOW_MAP)) {
			showAllOnMap(true);
		} else {
			pageLoader.loadNextPage(null);
		}
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks on items of any other view type are ignored.
				if (adapter.getItemViewType(position) == GeoSearchResultsGridAdapter.ITEM_TYPE_PHOTO) {
					User user = (User) adapter.getItem(position);
					Intent intent = new Intent();
					intent.putExtra("show_on_map_enabled", true);
					ComponentManager.getActivityManager().showUserInfoActivity(GeoSearchResultsActivity.this, intent, user);
				}
			}
		});

		registerReceiver(refreshReceiver, new IntentFilter(BROADCAST_ACTION_REFRESH_HOMEPAGE));
	}

	/**
	 * Each numeric and boolean filter falls back to a default; location and country may stay null.
	 * Example: with no stored gender and a user whose target gender is female, gender becomes
	 * false.
	 */
	void initSearchParams() {
		Debug.logD(TAG, "Reading search params");
		minAge = ComponentManager.getDatabaseHelper().getIntExtra("searchParam.min_age", SearchUserActivity.MIN_AGE);
		maxAge = ComponentManager.getDatabaseHelper().getIntExtra("searchParam.max_age", SearchUserActivity.MAX_AGE);
		location = ComponentManager.getDatabaseHelper().getStringExtra("searchParam.location");
		country = ComponentManager.getDatabaseHelper().getStringExtra("searchParam.country");
		withPhotos = ComponentManager.getDatabaseHelper().getBooleanExtra("searchParam.with_photos", true);
		online = ComponentManager.getDatabaseHelper().getBooleanExtra("searchParam.online", false);
		User currentUser = ComponentManager.getUserManager().getCurrentUser();
		if (currentUser == null || currentUser.getVCard() == null) {
			Debug.logW(TAG, "No current user info, waiting for it");
			ComponentManager.getNetworkManager().addConnectionListener(connectionListener);
		} else {
			gender = ComponentManager.getDatabaseHelper().getBooleanExtra("searchParam.gender", !currentUser.getVCard().isTargetGenderFemale());
			// The user's own vCard country is used only when no country is stored.
			if (country == null)
				country = ComponentManager.getUserManager().getCurrentUser().getVCard().getCountry();
		}
	}

	@Override
	protected void onResume() {
		// The adapter gets user info updates only while the activity is resumed.
		ComponentManager.getUserManager().addUserInfoListener(adapter);
		super.onResume();
	}

	@Override
	protected void onPause() {
		ComponentManager.getUserManager().removeUserInfoListener(adapter);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(refreshReceiver);
		ComponentManager.getNetworkManager().removeConnectionListener(connectionListener);
		// adapter is set to null last, so a response that arrives later hits the null check in
		// requestCallback and is dropped.
		gridView.setAdapter(null);
		adapter.onDestroy();
		adapter = null;
		super.onDestroy();
	}

	/**
	 * currentPage is increased before each request, so the first request after a reset asks for
	 * page 1. loadNextPage checks neither inProgress nor ended; it only exposes them through
	 * isInProgress and isEnded.
	 */
	private PageLoader pageLoader = new PageLoader() {
		private int currentPage = 0;
		private boolean inProgress = false;
		private boolean ended = false;
		// Threshold for the last page: a page of 20 items leaves ended false, a page of 7 sets it
		// true.
		private final int PAGE_SIZE = 20;
		// Milliseconds, as used by postDelayed: 5 seconds.
		private final int RETRY_DELAY = 5000;
		private boolean empty;

		@Override
		public void setEmpty(boolean empty){
			this.empty = empty;
		}
		private OperationCallback<List<User>> mapCallback;

		public void loadNextPage(OperationCallback<List<User>> mapCallback) {
			// Each call replaces the stored map callback, so a callback from an earlier call that
			// has not been served is dropped.
			this.mapCallback = mapCallback;
			Debug.logD(TAG, "Loading next page, empty: "+empty);
			inProgress = true;
			currentPage++;
			ComponentManager.getNetworkManager().requestUserGeoSearch(requestCallback, gender, minAge, maxAge, location, online, withPhotos, currentPage, country,
					empty);
		}

		private OperationCallback<List<User>> requestCallback = new OperationCallback<List<User>>() {

			public void callback(OperationCallback.ResultEntry<List<User>> response) {
				Debug.logI(TAG, "PageLoader callback called.");
				// A null adapter means the activity has been destroyed.
				if ((adapter == null)) {
					Debug.logI(TAG, "PageLoader callback: adapter is null, returning.");
					return;
				}
				if (response.exception != null) {
					Debug.logE(TAG, "requestSearchCallback exception: ", response.exception);
					// Auth-type errors show the auth screen unless a reconnect is running. Any
					// other error, including these during a reconnect, restarts from page 1 with
					// the same map callback after RETRY_DELAY.
					if (!ComponentManager.getActivityManager().isReconnecting() && response.exception instanceof NotLoggedInException) {
						ComponentManager.getActivityManager().showAuthException(GeoSearchResultsActivity.this);
					} else if (!ComponentManager.getActivityManager().isReconnecting() && response.exception instanceof NotRespondingException) {
						ComponentManager.getActivityManager().showAuthException(GeoSearchResultsActivity.this);
					} else {
						Debug.logE(TAG, "resetting page loader");
						pageLoader.reset();
						adapter.clear();
						gridView.postDelayed(new Runnable() {
							public void run() {
								pageLoader.loadNextPage(mapCallback);
							}
						}, RETRY_DELAY);
					}
				} else {
					// Read before addPage: a count of 0 means this is the first page after
					// creation, a reset or a clear.
					boolean first = false;
					if (adapter.getCount() == 0)
						first = true;
					// page loading finished
					pageLoader.onPageLoad(response.item.size());
					adapter.addPage(response.item);
					if (first) {
						// first time: so this is the result of refresh
						if (adapter.getCount() == 0) {
							// nothing is found
							if (newShowMoreButton != null)
								newShowMoreButton.setVisibility(View.GONE);
							visibilitySwitcher.setStateEmpty();
						} else {
							if (newShowMoreButton != null)
								newShowMoreButton.setVisibility(View.VISIBLE);
							visibilitySwitcher.setStateContent();
						}
					}

					// The callback fires once and is then cleared, so later pages are not passed
					// to it. On errors it is kept for the delayed retry.
					if (mapCallback != null) {
						mapCallback.callback(response);
						mapCallback = null;
					}
				}
			};
		};

		// Clears inProgress and marks the end when a page is shorter than PAGE_SIZE.
		public void onPageLoad(int size) {
			Debug.logD(TAG, "Page loaded: " + size);
			inProgress = false;
			if (size < PAGE_SIZE) {
				ended = true;
			}
		}

		// Set true by reset and flipped by toggleReset. showAllOnMap reads it to mark the map
		// broadcast with CLEAR_MAP and then flips it back.
		private boolean nextReset;

		@Override
		public void toggleReset() {
			nextReset = !nextReset;
		}

		@Override
		public boolean isNextReset() {
			return nextReset;
		}

		public boolean isEnded() {
			return ended;
		}

		public boolean isInProgress() {
			return inProgress;
		}

		@Override
		public void reset() {
			visibilitySwitcher.setStateProgress();
			ended = false;
			inProgress = false;
			currentPage = 0;
			nextReset = true;
		}

	};

	/**
	 * Interface for loading geo search result by pages
	 * 
	 */
	public interface PageLoader {
		public void toggleReset();

		public boolean isNextReset();

		public boolean isEnded();

		public boolean isInProgress();

		public void loadNextPage(OperationCallback<List<User>> mapCallback);

		public void reset();

		void onPageLoad(int size);

		void setEmpty(boolean empty);
	}

	/**
	 * Returns object for loading pages
	 */
	public PageLoader getPageLoader() {
		return pageLoader;
	}

	/**
	 * Menu.FIRST and the next id, matched in onMenuItemSelected.
	 */
	private final int MENU_ITEM_SEARCH = Menu.FIRST, MENU_ITEM_MAP = Menu.FIRST + 1;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_ITEM_SEARCH, Menu.NONE, R.string.menu_item_search).setIcon(R.drawable.ic_menu_search);
		menu.add(Menu.NONE, MENU_ITEM_MAP, Menu.NONE, R.string.menu_item_map).setIcon(R.drawable.ic_menu_mapmode);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case MENU_ITEM_SEARCH:
			Intent intent = new Intent();
			intent.putExtra("SEARCH_TYPE", 1);
			ComponentManager.getActivityManager().startFrameActivity(intent, SearchUserActivity.class, true, true, false, false,
					getResources().getString(R.string.activity_header_title_geo_search));
			break;
		case MENU_ITEM_MAP:
			showAllOnMap();
			break;
		default:
			// Any other id is passed to the activity manager. Every branch returns true.
			ComponentManager.getActivityManager().menuItemSelected(item.getItemId());
			break;
		}
		return true;
	}

	/**
	 * Collects the ids of non-null items in adapter order. Example: three items with one null give
	 * a list of two ids.
	 */
	private Intent prepareMapIntent() {
		ArrayList<Integer> ids = new ArrayList<Integer>(adapter.getCount());
		for (int i = 0; i < adapter.getCount(); i++) {
			User user = (User) adapter.getItem(i);
			if (user != null)
				ids.add(user.getId());
		}

		Intent mapIntent = new Intent();
		mapIntent.putIntegerArrayListExtra("com.lanteria.USER_ID_ARRAY", ids);
		return mapIntent;
	}

	public void onShowMapClicked(View view) {
		Debug.logI(TAG, "Map button clicked");
		showAllOnMap();
	}

	public void showAllOnMap() {
		showAllOnMap(false);
	}

	public void showAllOnMap(boolean instantLoad) {
		String title = getResources().getString(R.string.activity_header_title_geo_search);

		// Set before the map activity starts, so it pages with the same loader and its state.
		GeoSearchMapActivity.pageLoader = pageLoader;
		Intent mapIntent = prepareMapIntent();
		if (instantLoad)
			mapIntent.putExtra("com.lanteria.INSTANT_LOAD", true);

		mapIntent.putExtra("com.lanteria.CLEAR_MAP", true);
		ComponentManager.getActivityManager().startFrameActivity(mapIntent, GeoSearchMapActivity.class, true, true, false, false, title);

		// The copy carries the same id list and flags and is broadcast under the showUserList
		// action to a map screen that may already be running.
		Intent mapIntent1 = new Intent(mapIntent);
		if (pageLoader.isNextReset()) {
			mapIntent1.putExtra("com.lanteria.CLEAR_MAP", true);
			pageLoader.toggleReset();
		}

		mapIntent1.setAction("com.lanteria.map.showUserList");
		sendBroadcast(mapIntent1);

	}
}

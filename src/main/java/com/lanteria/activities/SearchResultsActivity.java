/*
 * Shows paged user search results. Parameters come from intent extras when "searchParam.gender" is
 * present; otherwise they come from stored settings, with the current user's country as a
 * fallback. onCreate builds the adapter, registers it for user info updates and requests the first
 * page. Each loadNextPage call requests currentPage and then increments it. Results arrive in
 * callback, which on the first success hides the progress bar and shows either the list or the
 * empty text, then appends the users to the adapter.
 */
package com.lanteria.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivavik.utils.OperationCallback;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.R;
import com.lanteria.activities.adapters.SearchUserResultListAdapter;
import com.lanteria.models.User;

import java.util.List;

public class SearchResultsActivity extends LocalizableActivity implements OperationCallback<List<User>> {
	private final String TAG = "SearchResultsActivity";
	/**
	 * True if target gender is male.
	 */
	boolean gender;
	/**
	 * Minimum age in the interval.
	 */
	int minAge;
	/**
	 * Maximum age in the interval.
	 */
	int maxAge;
	/**
	 * Location name.
	 */
	String location;
	/**
	 * Country name.
	 */
	String country;

	/**
	 * True if only users with photos should be retrieved.
	 */
	boolean withPhotos;

	/**
	 * True if only online users should be shown.
	 */
	boolean online;

	/**
	 * Number of current page in search results.
	 */
	int currentPage = 1;

	ListView listView;
	TextView progressText;
	ProgressBar progressBar;

	SearchUserResultListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_results);
		String title = getResources().getString(
				R.string.activity_header_title_search_results);
		ComponentManager.getActivityManager().setCurrentTopTitle(title);

		listView = (ListView) findViewById(android.R.id.list);

		progressText = (TextView) findViewById(R.id.search_results_empty_text);
		progressBar = (ProgressBar) findViewById(R.id.search_results_empty_progress);

		// Only the gender extra decides the source; other missing intent extras fall back to their
		// defaults one by one.
		if (getIntent().hasExtra("searchParam.gender")) {
			readParamsFromIntent();
		} else {
			readParamsFromProps();
		}

		adapter = new SearchUserResultListAdapter(this, listView);
		ComponentManager.getUserManager().addUserInfoListener(adapter);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                User user = (User) adapter.getItemAtPosition(position);
                if (user != null) {
                    ComponentManager.getActivityManager().showUserInfoActivity(SearchResultsActivity.this, user);
                }
            }
        });

		loadNextPage();
	}

	private void readParamsFromIntent() {
		Debug.logD(TAG, "readParamsFromIntent");
		// Intent defaults are female target, the SearchUserActivity age bounds, and online and
		// withPhotos both off. location and country may stay null.
		gender = getIntent().getBooleanExtra("searchParam.gender", false);
		minAge = getIntent().getIntExtra("searchParam.min_age", SearchUserActivity.MIN_AGE);
		maxAge = getIntent().getIntExtra("searchParam.max_age", SearchUserActivity.MAX_AGE);
		online = getIntent().getBooleanExtra("searchParam.online", false);
		withPhotos = getIntent().getBooleanExtra("searchParam.with_photos",	false);
		location = getIntent().getStringExtra("searchParam.location");
		country = getIntent().getStringExtra("searchParam.country");
	}
	void readParamsFromProps() {
		Debug.logD(TAG, "readParamsFromProps");
		User currentUser = ComponentManager.getUserManager().getCurrentUser();
		// The stored gender defaults to male unless the current user's target gender is female.
		gender = ComponentManager.getDatabaseHelper()
				.getBooleanExtra("searchParam.gender",
						!currentUser.getVCard().isTargetGenderFemale());
		minAge = ComponentManager.getDatabaseHelper().getIntExtra(
				"searchParam.min_age", SearchUserActivity.MIN_AGE);
		maxAge = ComponentManager.getDatabaseHelper().getIntExtra(
				"searchParam.max_age", SearchUserActivity.MAX_AGE);
		location = ComponentManager.getDatabaseHelper().getStringExtra(
				"searchParam.location");
		country = ComponentManager.getDatabaseHelper().getStringExtra(
				"searchParam.country");
		// Unlike the intent path, stored settings default to requiring photos.
		withPhotos = ComponentManager.getDatabaseHelper().getBooleanExtra(
				"searchParam.with_photos", true);
		online = ComponentManager.getDatabaseHelper().getBooleanExtra(
				"searchParam.online", false);
		// Only this path falls back to the user's own country; the intent path keeps a null
		// country.
		if (country == null) {
			country = ComponentManager.getUserManager().getCurrentUser().getVCard().getCountry();
		}


	}

	@Override
	protected void onDestroy() {
		// The adapter is unregistered before being released, and adapter is set to null so that
		// callback ignores late results.
		ComponentManager.getUserManager().removeUserInfoListener(adapter);
		listView.setAdapter(null);
		adapter.onDestroy();
		adapter = null;
		super.onDestroy();
		System.gc();
	}

	/**
	 * currentPage starts at 1 and advances after every request whatever its outcome, so calls
	 * request pages 1, 2, 3 and so on.
	 */
	public void loadNextPage() {
        ComponentManager.getTrackingManager().trackEventFrom("page", "search", this, currentPage);
		ComponentManager.getNetworkManager().requestUserSearch(this, gender, minAge, maxAge, location, online,
				withPhotos, currentPage, country);
		currentPage++;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		ComponentManager.getActivityManager().menuItemSelected(item.getItemId());
		return true;
	}

	/**
	 * Only the first successful response chooses between the empty text and the list; later pages
	 * are simply appended.
	 */
	private boolean firstLoad = true;

	@Override
	public void callback(OperationCallback.ResultEntry<List<User>> response) {
		// adapter is null after onDestroy, so responses that arrive later are dropped.
		if (adapter != null) {
			if (response.exception != null) {
				// An error on any page replaces the progress bar with the error text.
				progressText.setText(R.string.activity_result_text_error);
				progressText.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			} else  {
				if (firstLoad) {
					firstLoad = false;

					// An empty first page hides the progress bar and leaves the text view showing.
					if (response.item.size() == 0) {
						progressBar.setVisibility(View.GONE);
						progressText.setVisibility(View.VISIBLE);
					} else {
						progressBar.setVisibility(View.GONE);
						progressText.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
				}
				adapter.addAll(response.item);
				adapter.onPageLoaded();
			}
		}
	}

}

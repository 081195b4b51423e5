/*
 * Displays users on a Google map. loadData reads the intent extras, optionally clears the map,
 * looks up the listed ids through the user manager, passes the users to the map view and fits the
 * camera in adjustMap. onResume reloads the stored intent with the clear flag forced on and shows
 * or enables the load-more button according to the page loader. Further pages arrive in
 * pageLoadCallback and are added without clearing. A second broadcast receiver, registered only
 * between onStart and onStop, centres the map on one user.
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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brivavik.utils.OperationCallback;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.R;
import com.lanteria.activities.views.SearchResultsMapView;
import com.lanteria.models.User;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * Map of search results. User ids arrive as intent extras, through the launch intent, onNewIntent
 * or the "com.lanteria.map.showUserList" broadcast. Further pages come from the shared static
 * pageLoader.
 */
public class GeoSearchMapActivity extends MapActivity
{
	private final String TAG = "GeoSearchMapActivity";
	
	/**
	 * Used when exactly one located user is loaded; adjustMap passes the larger of this and the
	 * map's maximum zoom level.
	 */
	public final static int SINLE_USER_ZOOM = 18;
	public final static int MULTI_USER_ZOOM = 6;

	public final static String KEY_CLEAR_MAP = "com.lanteria.CLEAR_MAP";
	public final static String KEY_USER_ID_LIST = "com.lanteria.USER_ID_ARRAY";
	public final static String KEY_USER_FOCUS_ID = "com.lanteria.USER_FOCUS_ID";
	public final static String KEY_INSTANT_LOAD = "com.lanteria.INSTANT_LOAD";	

	SearchResultsMapView mapView;
	Button loadMoreButton;
	Button showListButton;	
	ProgressBar progressBar;
	
	/**
	 * Not assigned in this class; when it is null, onResume hides the load-more button.
	 */
	public static GeoSearchResultsActivity.PageLoader pageLoader;
	/**
	 * adjustMap re-reads its users from these ids, so the show-all menu item refits to the last id
	 * list and ignores users added by later pages.
	 */
	private List<Integer> lastLoadedUsers;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.geo_search_results_map);
		Debug.logI(TAG, "onCreate");
		
		mapView = (SearchResultsMapView) findViewById(R.id.geo_search_results_map_view);
		loadMoreButton = (Button) findViewById(R.id.geo_search_results_map_show_more_button);		
		showListButton = (Button) findViewById(R.id.geo_search_results_map_list_view_button);
		progressBar = (ProgressBar) findViewById(R.id.geo_search_results_map_progress_bar);
	
		// Registered here and unregistered in onDestroy, so list broadcasts are handled even while
		// the activity is stopped.
		registerReceiver(loadUsersBroadcastReceiver, new IntentFilter("com.lanteria.map.showUserList"));		
	}
	
	private BroadcastReceiver loadUsersBroadcastReceiver = new BroadcastReceiver()
	{			
		@Override
		public void onReceive(Context context, Intent intent)
		{			
			Debug.logD(TAG, "loadUsersBroadcastReceiver");
			
			// mapView is null after onDestroy, so a broadcast that arrives then is ignored.
			if(mapView != null)
			{
				Debug.logI(TAG, "onReceive()");
				loadData(intent);
			}
		}
	};

	/**
	 * Handles three independent extras in order: clear, id list, then instant load. The button
	 * listeners are attached only after an id list has arrived, so before that a tap on either
	 * button does nothing.
	 */
	private void loadData(Intent intent)
	{
		boolean clearMap = intent.getBooleanExtra(KEY_CLEAR_MAP, false);

		if (clearMap == true)
		{
			Debug.logI(TAG, "Clearing map");				
			mapView.clearUsers();
		}

		if (intent.hasExtra(KEY_USER_ID_LIST))
		{
			List<Integer> ids = intent.getIntegerArrayListExtra(KEY_USER_ID_LIST);
			// A copy is kept because adjustMap needs these ids again later, for example from the
			// show-all menu item.
			lastLoadedUsers = new LinkedList<Integer>(ids);			

			List<User> users = ComponentManager.getUserManager().getUserList(ids);
			Debug.logI(TAG, "Loading user list, " + users.size() + " items, first: [" + (users.isEmpty() ? null : users.get(0)) + "]");
			mapView.filterAndLoad(users);
			Debug.logD(TAG, "User list loaded");
			adjustMap();
			
			loadMoreButton.setOnClickListener(loadMoreClickListener);
			showListButton.setOnClickListener(showListClickListener);
		}
		
		if (intent.hasExtra(KEY_INSTANT_LOAD))
		{
			Debug.logD(TAG, "Instant load received");
			
			// The extra is removed before the click so it triggers only once; onResume and
			// onNewIntent pass the stored intent object here, and without the removal each resume
			// would request another page.
			intent.removeExtra(KEY_INSTANT_LOAD);
			
			// performClick reaches loadMoreClickListener only if that listener has been attached
			// by an id list, either in this intent or in an earlier one.
			loadMoreButton.performClick();
		}
	}

	private View.OnClickListener loadMoreClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			progressBar.setVisibility(View.VISIBLE);
			// pageLoadCallback hides the progress bar again and refreshes the button's enabled
			// state.
			pageLoader.loadNextPage(pageLoadCallback);
		}
	};
	
	private View.OnClickListener showListClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			ComponentManager.getActivityManager().startFrameActivity(null, GeoSearchResultsActivity.class, false, false, true, false, null);
		}
	};

	/**
	 * Chooses the camera for the last loaded ids: one located user is centred, several users are
	 * fitted in a box around those that have a location, and no located user shows a toast.
	 */
	private void adjustMap()
	{
		List<User> users = ComponentManager.getUserManager().getUserList(lastLoadedUsers);

		if(users.size() > 0)
		{			
			if (users.size() == 1)
			{
				if(users.get(0).getVCard() != null && users.get(0).getVCard().getLocation() != null)
				{	
					mapView.getController().setCenter(users.get(0).getVCard().getLocation());

					int maxAllowedZoomLevel = mapView.getMaxZoomLevel();
					// The larger of 18 and the map's maximum zoom level is used; a map whose
					// maximum is 21 zooms to 21.
					mapView.getController().setZoom(Math.max(GeoSearchMapActivity.SINLE_USER_ZOOM, maxAllowedZoomLevel));
				}
				else
				{
					handleNoUserToShow();
				}
			}
			else
			{
				// show a geobox
				GeoPoint minPoint = getMinGeoPoint(users);
				GeoPoint maxPoint = getMaxGeoPoint(users);

				// Both are null together only when no listed user has a location, because each
				// helper skips users without one.
				if (minPoint == null || maxPoint == null)
				{
					handleNoUserToShow();
					return;
				}

				// Spans are in microdegrees with 10% padding: latitudes 50,000,000 and 52,000,000
				// give a latitude span of 2,200,000.
				int latSpan = Math.abs((int) ((maxPoint.getLatitudeE6() - minPoint.getLatitudeE6()) * 1.1));
				int lngSpan = Math.abs((int) ((maxPoint.getLongitudeE6() - minPoint.getLongitudeE6()) * 1.1));
				mapView.getController().zoomToSpan(latSpan, lngSpan);
				// The centre is the minimum plus half the distance, with each value halved before
				// subtracting: latitudes 50,000,000 and 52,000,000 give 51,000,000.
				int latCenter = minPoint.getLatitudeE6() + Math.round(Math.abs(maxPoint.getLatitudeE6() / 2 - minPoint.getLatitudeE6() / 2));
				int lonCenter = minPoint.getLongitudeE6() + Math.round(Math.abs(maxPoint.getLongitudeE6() / 2 - minPoint.getLongitudeE6() / 2));
				mapView.getController().animateTo(new GeoPoint(latCenter, lonCenter));
				Debug.logI(TAG, "Map adjusted:");
				Debug.logI(TAG, "Span: lat = " + latSpan + ", lon = " + lngSpan + ", center = " + new GeoPoint(latCenter, lonCenter));
			}
		}
		else
		{
			handleNoUserToShow();
		}
	}

	private void handleNoUserToShow()
	{
		Toast.makeText(this, "User has no coordinates", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns null when no user has a location, detected by the minimums still being
	 * Integer.MAX_VALUE. The latitude and longitude minimums may come from different users, so the
	 * result is a corner of the bounding box.
	 */
	private GeoPoint getMinGeoPoint(List<User> users)
	{
		GeoPoint result = null;

		int minLatitude = Integer.MAX_VALUE;
		int minLongitude = Integer.MAX_VALUE;

		for (User user : users)
		{
			if(user.getVCard() == null || user.getVCard().getLocation() == null)
			{
				continue;
			}
			
			GeoPoint userLocation = user.getVCard().getLocation();
			minLatitude = Math.min(minLatitude, userLocation.getLatitudeE6());
			minLongitude = Math.min(minLongitude, userLocation.getLongitudeE6());
		}

		if (minLatitude != Integer.MAX_VALUE && minLongitude != Integer.MAX_VALUE)
		{
			result = new GeoPoint(minLatitude, minLongitude);
		}

		return result;
	}

	/**
	 * Mirrors getMinGeoPoint, with Integer.MIN_VALUE as the marker that no location was found.
	 */
	private GeoPoint getMaxGeoPoint(List<User> users)
	{
		GeoPoint result = null;

		int maxLatitude = Integer.MIN_VALUE;
		int maxLongitude = Integer.MIN_VALUE;

		for (User user : users)
		{
			if(user.getVCard() == null || user.getVCard().getLocation() == null)
			{
				continue;
			}
			
			GeoPoint userLocation = user.getVCard().getLocation();
			maxLatitude = Math.max(maxLatitude, userLocation.getLatitudeE6());
			maxLongitude = Math.max(maxLongitude, userLocation.getLongitudeE6());
		}

		if (maxLatitude != Integer.MIN_VALUE && maxLongitude != Integer.MIN_VALUE)
		{
			result = new GeoPoint(maxLatitude, maxLongitude);
		}

		return result;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		Debug.logI(TAG, "onResume()");
		Debug.logD(TAG, "PageLoader: " + pageLoader);
		
		// Forcing the clear flag on the stored intent makes each resume clear the map before
		// reloading that intent's ids, so users from loaded pages are not redrawn.
		getIntent().putExtra(KEY_CLEAR_MAP, true);
		loadData(getIntent());
		
		if (pageLoader == null)
		{
			loadMoreButton.setVisibility(View.GONE);			
		}
		else
		{
			loadMoreButton.setVisibility(View.VISIBLE);
			
			// An ended loader keeps the button visible but disabled.
			if (pageLoader.isEnded())
			{
				loadMoreButton.setEnabled(false);				
			}
			else
			{
				loadMoreButton.setEnabled(true);
			}			
		}
	}
	
	/**
	 * Ids begin at Menu.FIRST; any other id is passed to the shared activity manager in
	 * onMenuItemSelected.
	 */
	final private int MENU_ITEM_MY_LOCATION = Menu.FIRST;	
	final private int MENU_ITEM_SHOW_ALL = Menu.FIRST + 1;	

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(Menu.NONE, MENU_ITEM_MY_LOCATION, Menu.NONE, R.string.menu_item_my_location).setIcon(R.drawable.ic_menu_mylocation);
		menu.add(Menu.NONE, MENU_ITEM_SHOW_ALL, Menu.NONE, R.string.menu_item_show_all).setIcon(R.drawable.ic_menu_show_all);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onNewIntent(Intent newIntent)
	{		
		super.onNewIntent(newIntent);
		Debug.logI(TAG, "onNewIntent: " + newIntent);
		
		// kept as the current intent, so that the next onResume reloads these ids
		setIntent(newIntent);
		loadData(newIntent);
	}

	@Override
	protected void onStart()
	{
		super.onStart();		
		// Paired with unregisterReceiver in onStop, so focus requests are handled only while the
		// activity is started.
		registerReceiver(focusUserBroadcastReceiver, new IntentFilter("com.lanteria.map.focusUser"));
	}

	@Override
	protected void onStop()
	{
		super.onStop();		
		unregisterReceiver(focusUserBroadcastReceiver);
	}

	
	private BroadcastReceiver focusUserBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{	
			if(mapView != null)
			{
				// A missing extra yields -1, which is passed to findUserById like any other id.
				Integer id = intent.getIntExtra(KEY_USER_FOCUS_ID, -1);
								
				User focusUser = ComponentManager.getUserManager().findUserById(id);
				
				Debug.logD(TAG, "Centering focus on: " + focusUser);

				mapView.focusUser(focusUser);
			}
		}
	};

	@Override
	protected void onDestroy()
	{
		Debug.logI(TAG, "onDestroy");
		
		// Matches the registration in onCreate; mapView is then set to null so that a page
		// callback arriving later skips it.
		unregisterReceiver(loadUsersBroadcastReceiver);
		
		mapView.onDestroy();
		mapView = null;
		
		super.onDestroy();
		System.gc();
	}

	@Override
	protected boolean isRouteDisplayed()
	{
		return false;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		switch (item.getItemId())
		{
		case MENU_ITEM_MY_LOCATION:
			mapView.focusLocation(ComponentManager.getLocationManager().getLocationPoint());
			break;
		case MENU_ITEM_SHOW_ALL:
			adjustMap();
			break;
		default:
			ComponentManager.getActivityManager().menuItemSelected(item.getItemId());
			break;
		}

		return true;
	}

	// Callback to handle next page load
	private OperationCallback<List<User>> pageLoadCallback = new OperationCallback<List<User>>()
	{		
		@Override
		public void callback(ResultEntry<List<User>> result)
		{
			Debug.logD(TAG, "pageLoadCallback");
			
			progressBar.setVisibility(View.INVISIBLE);
			
			// The button state is refreshed before the result is checked, so it also updates after
			// a failed load.
			if (pageLoader.isEnded())
			{
				loadMoreButton.setEnabled(false);
			}
			else
			{				
				loadMoreButton.setEnabled(true);
			}
			
			if (result.exception != null)
			{
				Debug.logE(TAG, "pageLoadCallback exception: ", result.exception);
			}
			// mapView is nulled in onDestroy; a page that arrives after it is not shown.
			else if (mapView != null)
			{
				mapView.filterAndLoad(result.item);
			}
		}
	};
}

package com.lanteria.activities.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.R;
import com.lanteria.activities.adapters.SearchResultsItemizedOverlay;
import com.lanteria.models.User;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Extends {@link MapView} to show users at their locations on the map using
 * a {@link SearchResultsItemizedOverlay}.
 */
public class SearchResultsMapView extends MapView {

	/**
	 * Overlay holding the user markers
	 */
	private SearchResultsItemizedOverlay itemizedOverlay;

	final String TAG = "SearchResultsMapView";

	/**
	 * In microdegrees like GeoPoint's E6 values, so 5000 is 0.005 degrees.
	 */
	private final int MAX_RANDOM_OFFSET_LAT = 5000;
	private final int MAX_RANDOM_OFFSET_LON = 5000;

	/**
	 * zoomLayoutCount: -2 waits for a baseline zoom level, -1 is idle, and 0 up to zoomLayoutCap
	 * counts layouts since a zoom began.
	 */
	int lastZoomLevel = -1;
	int zoomLayoutCount = -2;
	final int zoomLayoutCap = 6;

	private Random r = new Random(42);

	public SearchResultsMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SearchResultsMapView(Context context, String apiKey) {
		super(context, apiKey);
		init();
	}

	/**
	 * Adds the custom {@link SearchResultsItemizedOverlay} and a listener for
	 * the built-in zoom buttons.
	 */
	void init() {
		Debug.logD(TAG, "initializing");
		setBuiltInZoomControls(true);

		Drawable defaultMarker = getResources().getDrawable(
				R.drawable.marker_red);


		itemizedOverlay = new SearchResultsItemizedOverlay(defaultMarker, this);

		Debug.logD(TAG, "after overlay");
		getOverlays().add(itemizedOverlay);

		getZoomButtonsController().setOnZoomListener(
				new ZoomButtonsController.OnZoomListener() {

					@Override
					public void onVisibilityChanged(boolean vis) {
					}

					// Zooms the map when the user clicks a zoom button
					@Override
					public void onZoom(boolean zoomIn) {
						try {
							if (zoomIn) {
								getController().zoomIn();
							} else {
								getController().zoomOut();
							}
						} catch (OutOfMemoryError oom) {
							Debug.logE(TAG, "OutOfMemory error on control zoom",
									oom);
						} catch (Exception e) {
							Debug.logE(TAG, "Error while zoom.");
							e.printStackTrace();
							Toast.makeText(getContext(), "Error while zoom",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean res = false;
		if (itemizedOverlay.size() == 0) {
			// The map ignores touches until at least one user is loaded
			return false;
		}
		try {
			res = super.onTouchEvent(event);
		} catch (OutOfMemoryError e) {
			Debug.logE(TAG, "onTouchEvent outOfMemory: ", e);
			ComponentManager.onLowMemory();
		}
		return res;
	}

	/**
	 * The overlay is null afterwards, so touches, loading and focusing must not follow this call.
	 */
	public void onDestroy() {
		itemizedOverlay.onDestroy();
		itemizedOverlay = null;
		getOverlays().clear();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (zoomLayoutCount > -1) {
			zoomLayoutCount++;
			Debug.logD(TAG, "onLayout zoom processing");
		}

		// The first layout after init or filterAndLoad records the zoom level and jumps to the
		// cap, so the branch below ends at once: -2 becomes 6, then -1.
		if (zoomLayoutCount == -2) {
			zoomLayoutCount = zoomLayoutCap;
			lastZoomLevel = getZoomLevel();
		}

		if (getZoomLevel() != lastZoomLevel) {
			Debug.logD(TAG, "zoom level changed: " + lastZoomLevel + "->"
					+ getZoomLevel());
			// A new zoom level restarts the count at 0; after six more layouts at that level,
			// onZoomEnd runs once.
			if (onZoomStart()) {
				zoomLayoutCount = 0;
				Debug.logD(TAG, "onLayout startZoom");
				lastZoomLevel = getZoomLevel();
			} else {
				Debug.logD(TAG, "payment failed. set last zoom level: "
						+ lastZoomLevel);
				getController().setZoom(lastZoomLevel);
				onZoomEnd();
			}
		} else if (zoomLayoutCount >= zoomLayoutCap) {
			Debug.logD(TAG, "onLayout endZoom");
			zoomLayoutCount = -1;
			onZoomEnd();
		}

	}

	/**
	 * When user starts to change zoom level of a map
	 * 
	 * @return true if the zoom may proceed
	 */
	private boolean onZoomStart() {
		return true;
	}

	/**
	 * When user has finished his zoom
	 */
	private void onZoomEnd() {
		itemizedOverlay.updateItemBoundingBoxes(getProjection());
	}

	public void filterAndLoad(List<User> users) {
		// Runs before the overlay gets the users so matching locations are spread apart first; it
		// changes their VCards in place.
		changeEqualsCoords(users);
		itemizedOverlay.addItemsAndFilter(users);
		// restart zoom tracking on the next layout
		zoomLayoutCount = -2;
		postInvalidate();
		requestLayout();
	}

	private void changeEqualsCoords(List<User> users) {
		for (int i = 0; i < users.size() - 1; i++) {
			// j starts at i, so the check on the users excludes self-comparison. Only the earlier
			// user moves, and its location is re-read for every j.
			for (int j = i; j < users.size(); j++) {
				try {
					User ui = users.get(i);
					GeoPoint gp1 = users.get(i).getVCard().getLocation();

					User uj = users.get(j);
					GeoPoint gp2 = users.get(j).getVCard().getLocation();
					if (gp1.equals(gp2) && !ui.equals(uj)) {
						ui.getVCard().setLocation(getGeoPointNear(gp1));
					}
				} catch (NullPointerException e) {
					// User doesn't have location on the map
				}
			}

		}
	}

	private GeoPoint getGeoPointNear(GeoPoint g) {
		// nextInt(5000) gives 0 to 4999, so the point always moves 1 to 5000 north and east, e.g.
		// latitude 52000000 becomes 52000001 to 52005000.
		int lat = g.getLatitudeE6() - r.nextInt(MAX_RANDOM_OFFSET_LAT)
				+ MAX_RANDOM_OFFSET_LAT;
		int lon = g.getLongitudeE6() - r.nextInt(MAX_RANDOM_OFFSET_LON)
				+ MAX_RANDOM_OFFSET_LON;
		Debug.logD(TAG, "Old: " + g + ", new: " + new GeoPoint(lat, lon));
		return new GeoPoint(lat, lon);
	}

	/**
	 * Centers map on a passed location
	 * 
	 * @param geoPoint
	 *            to focusLocation
	 */
	public void focusLocation(GeoPoint geoPoint) {
		if (geoPoint != null) {
			getController().animateTo(geoPoint);
		}
	}

	public void clearUsers() {
		itemizedOverlay.clear();
	}

	/**
	 * Adds the user to the map, zooms in on the user's location and shows the
	 * user's popup
	 * 
	 * @param user
	 *            to focus
	 */
	public void focusUser(final User user) {
		Debug.logD(TAG, "Centering map on: " + user);
		itemizedOverlay.addItem(user);
		if (user.getVCard().getLocation() != null) {
			getController().setZoom(18);
			// The callback runs after the animation, so the bounding boxes use the final
			// projection before the popup opens.
			getController().animateTo(user.getVCard().getLocation(),
					new Runnable() {
						@Override
						public void run() {
							itemizedOverlay.updateItemBoundingBoxes(getProjection());
							itemizedOverlay.popupUser(user);
						}
					});
		}
	}

	private class Tmp extends ItemizedOverlay<OverlayItem> {
		private List<OverlayItem> list;

		public Tmp(Drawable defaultMarker) {
			super(boundCenter(defaultMarker));
			list = new ArrayList<OverlayItem>();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return list.get(i);
		}

		@Override
		public int size() {
			return list.size();
		}

		public void add(OverlayItem item) {
			list.add(item);
			// ItemizedOverlay picks up list changes through populate, so it follows each add.
			populate();
		}

	}
}

/*
 * Shows search results on a map: each user with a vCard location becomes a UserOverlayItem, and
 * its inflated info view is added to the map view as a child. draw paints a red marker bitmap at
 * each item and, when a current location is known, an animated self indicator and an accuracy
 * circle. Items are kept both in items, which the base ItemizedOverlay reads through createItem
 * and size, and in itemsHash keyed by User, so listener callbacks and popupUser can find a user's
 * item. updateItemBoundingBoxes keeps the first of any overlapping info views visible and hides
 * the rest under it with a count. A tap or popupUser fades an info view in, and a delayed handler
 * message fades it out again.
 */
package com.lanteria.activities.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.brivavik.utils.views.ProgressImageSwitcher;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.R;
import com.lanteria.UserManager;
import com.lanteria.activities.GeoSearchMapActivity;
import com.lanteria.activities.views.SearchResultsMapView;
import com.lanteria.models.User;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class SearchResultsItemizedOverlay extends ItemizedOverlay 
{
	private static final String TAG = "SearchResultsItemizedOverlay";

	/**
	 * Backing list for createItem and size; populate must follow any change so the base overlay
	 * rereads it.
	 */
	private List<UserOverlayItem> items;

	/**
	 * Items whose info views stayed visible after the last updateItemBoundingBoxes; each one
	 * collects the overlapping items in its children.
	 */
	private List<UserOverlayItem> uniqueItems;

	/**
	 * Items made invisible by the last updateItemBoundingBoxes because they overlap an earlier
	 * unique item.
	 */
	private List<UserOverlayItem> hiddenItems;

	private SearchResultsMapView mapView;

	private Animation fadeInAnimation;

	private Animation fadeOutAnimation;

	private LayoutInflater inflater;

	private LevelListDrawable selfDrawable;

	private Paint myLocationRadiusMain;
	private Paint myLocationRadiusBorder;
	
	/**
	 * Looks up a user's item and serves as the duplicate check when adding; it depends on User
	 * equality.
	 */
	private HashMap<User, UserOverlayItem> itemsHash;

	private Context context;

	/**
	 * Milliseconds between showing an info view and the handler hiding it.
	 */
	private final long POPUP_DELAY = 5000;

	private Location myLocation;
	
	private Bitmap markerBitmap;
	
	private Drawable defaultMarker;

	// Hides a popped-up info view again once the delay has passed
	private Handler popupHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// obj is the item that popupItem put into the message.
			UserOverlayItem item = (UserOverlayItem) msg.obj;
			if (item != null && item.infoView != null)
			{
				item.infoView.startAnimation(fadeOutAnimation);
				item.infoView.setVisibility(View.INVISIBLE);
				super.handleMessage(msg);
			}
		}
	};

	/**
	 * Scratch values reused on every draw; lastTick holds the time of the previous draw and drives
	 * the self indicator animation.
	 */
	Point myLocationPoint = new Point();

	GeoPoint myLocationGeoPoint;

	long lastTick = System.currentTimeMillis();
	Point tmpPoint = new Point();
	
	/**
	 * Refreshes photo and text of an item when info or a photo arrives for its user; users not on
	 * the map are ignored.
	 */
	private UserManager.UserInfoReceiveListener userInfoListener = new UserManager.UserInfoReceiveListener()
	{

		@Override
		public void vCardReceived(User user)
		{
			if (itemsHash.containsKey(user))
			{
				UserOverlayItem item = itemsHash.get(user);
				refreshOverlayItem(item);
			}
		}

		@Override
		public void photoReceived(User user)
		{
			if (itemsHash.containsKey(user))
			{
				UserOverlayItem item = itemsHash.get(user);
				refreshOverlayItem(item);
			}
		}
	};

	
	public SearchResultsItemizedOverlay(Drawable defaultMarker,
			SearchResultsMapView mapView)
	{
		// boundCenterBottom sets the marker bounds so its bottom centre sits on the item's point.
		super(boundCenterBottom(defaultMarker));

		this.defaultMarker = defaultMarker;
		
		context = mapView.getContext();
		this.mapView = mapView;

		hiddenItems = new Vector<UserOverlayItem>();
		items = new Vector<UserOverlayItem>();
		uniqueItems = new Vector<UserOverlayItem>();
		inflater = LayoutInflater.from(context);
		fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(context,
				R.anim.fade_out);
		// boundCenter centres the self indicator on the location; its level is advanced in draw to
		// animate it.
		selfDrawable = (LevelListDrawable) boundCenter(context.getResources()
				.getDrawable(
						R.drawable.ic_maps_indicator_current_position_anim));
		
		markerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_red);
		
		Debug.logD(TAG, "self drawable: " + selfDrawable);

		itemsHash = new HashMap<User, UserOverlayItem>();

		// Stays registered until onDestroy removes it.
		ComponentManager.getUserManager().addUserInfoListener(userInfoListener);

		Debug.logD(TAG, "initialized");

		// The location and its GeoPoint are read once here; draw uses these values and skips the
		// self indicator if either is null.
		myLocation = ComponentManager.getLocationManager().getLocation();
		myLocationGeoPoint = ComponentManager.getLocationManager()
				.getLocationPoint();
		
		if (myLocationGeoPoint == null)
		{
			Debug.logE(TAG, "Couldn't get our location");
		}

		// Translucent blue fill at alpha 50; the border paint copies it with alpha 100.
		myLocationRadiusMain = new Paint();
		myLocationRadiusMain.setARGB(50, 0, 120, 200);
		myLocationRadiusMain.setAntiAlias(true);
		myLocationRadiusBorder = new Paint(myLocationRadiusMain);
		myLocationRadiusBorder.setAlpha(100);
	}
	
	/**
	 * getItem returns what createItem supplied; returning true consumes the tap.
	 */
	@Override
	protected boolean onTap(int index)
	{
		boolean tapped = false;
		
		UserOverlayItem item = (UserOverlayItem) getItem(index);
		
		if (item != null)
		{
			popupItem(item);
			tapped = true;
		}
		
		return tapped;
	}

	/**
	 * Unregisters the listener and drops references to context, views and users; mapView and
	 * inflater are null afterwards, so the overlay must not add items after this call.
	 */
	public void onDestroy()
	{
		context = null;
		ComponentManager.getUserManager()
				.removeUserInfoListener(userInfoListener);
		inflater = null;
		defaultMarker.setCallback(null);
		mapView = null;
		fadeInAnimation = null;
		fadeOutAnimation = null;
		for (UserOverlayItem item : items)
		{
			item.children = null;
			item.countTextView = null;
			item.genderTextView = null;
			item.hitView = null;
			if (item.imageSwitcher != null)
			{
				item.imageSwitcher.recycle();
			}
			item.imageSwitcher = null;
			item.infoRect = null;
			item.infoView = null;
			item.nameTextView = null;
			item.user = null;
		}
		items.clear();
		uniqueItems.clear();
		hiddenItems.clear();
		itemsHash.clear();
	}

	public void popupUser(User user)
	{
		if (itemsHash.containsKey(user))
		{
			UserOverlayItem item = itemsHash.get(user);
			popupItem(item);
		}
	}

	/**
	 * Only an item that is not already visible is shown, so taps during the delay do not post
	 * extra hide messages; each show posts one hide message.
	 */
	private void popupItem(UserOverlayItem item)
	{
		if (item != null && item.infoView.getVisibility() != View.VISIBLE)
		{
			item.infoView.startAnimation(fadeInAnimation);
			item.infoView.setVisibility(View.VISIBLE);
			item.infoView.bringToFront();
			Message msg = new Message();
			msg.obj = item;
			popupHandler.sendMessageDelayed(msg, POPUP_DELAY);
		}
	}

	/**
	 * ret is never set, so this draw never asks the map for an immediate redraw.
	 */
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow,
			long when)
	{
		boolean ret = false;

		if (myLocationGeoPoint != null && myLocation != null)
		{
			mapView.getProjection().toPixels(myLocationGeoPoint, tmpPoint);

			// The level grows by 5 per elapsed millisecond and wraps at 10000; e.g. level 9800
			// with delta 60 gives 9800 + 300 = 10100, which becomes 100.
			long delta = when - lastTick;
			lastTick = when;

			selfDrawable
					.setLevel((int) (((selfDrawable.getLevel() + (5 * delta)) % 10000)));

			drawAt(canvas, selfDrawable, tmpPoint.x, tmpPoint.y, false);

			if (myLocation.hasAccuracy())
			{
				// Converts the accuracy in metres into a pixel radius for the circle.
				float acc = mapView.getProjection().metersToEquatorPixels(
						myLocation.getAccuracy());
				canvas.drawCircle(tmpPoint.x, tmpPoint.y, acc,
						myLocationRadiusMain);
			}
		}

		for (UserOverlayItem item : items)
		{
			mapView.getProjection().toPixels(item.getPoint(), tmpPoint);
			// Only points with strictly positive x and y get a marker, so points left of or above
			// the view are skipped.
			if (tmpPoint.x > 0 && tmpPoint.y > 0)
			{
				canvas.drawBitmap(markerBitmap, tmpPoint.x - 10, tmpPoint.y - 34, null);
			}
		}

		return ret;
	}

	/**
	 * Changes the caller's list: users that are null, lack a vCard or lack a location are removed
	 * from it, while duplicates stay in it but are not added again. populate runs once after the
	 * loop.
	 */
	public void addItemsAndFilter(List<User> users)
	{
		Debug.logD(TAG, "Loading users: " + users.size());

		for (int i = 0; i < users.size(); ++i)
		{
			User user = users.get(i);
			if (user == null || user.getVCard() == null)
			{
				Debug.logE(TAG,
						"Cannot add User with no vCard!" + user);
				// Stepping i back after a removal keeps the next user from being skipped; for [a,
				// null, b], removing null at 1 leaves b at 1, which is checked next.
				users.remove(i);
				--i;
			}
			else if (itemsHash.containsKey(user))
			{
				Debug.logD(TAG,
						"User is already present: " + user);
			}
			else if (user.getVCard().getLocation() == null)
			{
				Debug.logE(TAG,
						"User with null location: " + user);
				users.remove(i);
				--i;
			}
			else
			{
				Debug.logD(TAG, "Adding user at: "
						+ user.getVCard().getLocation());
				UserOverlayItem item = initItem(user);
				items.add(item);
			}
		}

		populate();
	}

	/**
	 * Builds the item and its info view, anchored with its bottom centre on the user's location,
	 * adds the view to the map and registers the item in itemsHash; callers must still add it to
	 * items.
	 */
	private UserOverlayItem initItem(User user)
	{
		UserOverlayItem item = new UserOverlayItem(user);

		MapView.LayoutParams layoutParams = new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
				user.getVCard().getLocation(), MapView.LayoutParams.BOTTOM
						| MapView.LayoutParams.CENTER_HORIZONTAL);

		View view = inflater.inflate(
				R.layout.geo_search_result_map_item_details, null);
		item.infoView = view;
		ProgressImageSwitcher imageSwitcher = (ProgressImageSwitcher) item.infoView
				.findViewById(R.id.geo_search_result_map_item_photo_switcher);
		TextView nameTextView = (TextView) item.infoView
				.findViewById(R.id.geo_search_result_map_item_name_text_view);
		TextView genderTextView = (TextView) item.infoView
				.findViewById(R.id.geo_search_result_map_item_gender_text_view);
		TextView countTextView = (TextView) item.infoView
				.findViewById(R.id.geo_search_result_map_item_count_text_view);

		item.genderTextView = genderTextView;
		item.imageSwitcher = imageSwitcher;
		item.nameTextView = nameTextView;
		item.countTextView = countTextView;

		// Needs the text views and image switcher assigned above.
		refreshOverlayItem(item);

		mapView.addView(view, layoutParams);

		View hitView = view
				.findViewById(R.id.geo_search_result_map_item_content_layout);
		hitView.setOnClickListener(userClickListener);
		// The tag lets the one shared click listener find the clicked item.
		hitView.setTag(item);
		item.hitView = hitView;
		itemsHash.put(user, item);
		return item;
	}

	/**
	 * A grouped item opens a user list of its own id followed by its children's ids; a single item
	 * opens the profile. children is filled only by updateItemBoundingBoxes.
	 */
	private View.OnClickListener userClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			UserOverlayItem item = (UserOverlayItem) v.getTag();
			if (item.children.size() > 0)
			{
				ArrayList<Integer> userIds = new ArrayList<Integer>(
						item.children.size() + 1);

				userIds.add(item.user.getId());
				for (UserOverlayItem userItem : item.children)
				{
					userIds.add(userItem.user.getId());
				}

				ComponentManager.getActivityManager().showUserListActivity(
						userIds, true);
			}
			else
			{
				Intent intent = new Intent();
				intent.putExtra("show_on_map_enabled", true);
				ComponentManager.getTrackingManager().trackEvent(
						GeoSearchMapActivity.class.getSimpleName(),
						"view_profile", null, 0);
				ComponentManager.getActivityManager().showUserInfoActivity(
						null, intent, item.user);
			}
		}
	};

	/**
	 * Requires the user's vCard to be non-null, which the add methods check before building an
	 * item.
	 */
	private void refreshOverlayItem(UserOverlayItem item)
	{
		ComponentManager.getResourceManager().requestImage(item.user,
				item.imageSwitcher);
		item.nameTextView.setText(item.user.getName());
		item.genderTextView.setText(item.user.getVCard().getSexAgeString(mapView.getContext()));
	}

	/**
	 * Scratch rectangle reused by updateItemBoundingBoxes.
	 */
	Rect hitRect = new Rect();

	// Groups items whose info views overlap under the first visible one
	public void updateItemBoundingBoxes(Projection projection)
	{
		Debug.logD(TAG, "Updating bounding boxes: " + items.size());

		uniqueItems.clear();
		hiddenItems.clear();

		for (UserOverlayItem item : items)
		{
			// Groups are rebuilt from scratch on every call.
			item.children.clear();
			item.infoView.getHitRect(hitRect);
			// infoRect becomes the hit view's rectangle, which is relative to the info view,
			// shifted by the info view's position; e.g. an info view at (100, 200) and a hit view
			// at (5, 10, 85, 60) give (105, 210, 185, 260).
			float y = hitRect.top;
			float x = hitRect.left;
			item.hitView.getHitRect(hitRect);
			item.infoRect.top = y + hitRect.top;
			item.infoRect.left = x + hitRect.left;
			item.infoRect.bottom = hitRect.bottom + y;
			item.infoRect.right = hitRect.right + x;
			boolean unique = true;

			// Only unique items are checked, in items order, and the first overlap wins, so an
			// item that overlaps only hidden items stays unique.
			for (UserOverlayItem otherItem : uniqueItems)
			{
				if (RectF.intersects(otherItem.infoRect, item.infoRect))
				{
					otherItem.children.add(item);
					unique = false;
					break;
				}
			}

			if (unique)
			{
				item.infoView.setVisibility(View.VISIBLE);
				uniqueItems.add(item);
			}
			else
			{
				item.infoView.setVisibility(View.INVISIBLE);
				item.countTextView.setVisibility(View.INVISIBLE);
				hiddenItems.add(item);
			}
		}

		for (UserOverlayItem item : uniqueItems)
		{
			int count = item.children.size();
			Debug.logD(TAG, "Children " + item.getTitle() + " count = " + count);
			if (count > 0)
			{
				// The count includes the visible item itself; two children show "3".
				item.countTextView.setText(String.valueOf(count + 1));
				item.countTextView.setVisibility(View.VISIBLE);
			}
			else
			{
				item.countTextView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Makes the same checks as addItemsAndFilter for one user and populates at once through
	 * addOverlay; a null user is not checked.
	 */
	public void addItem(User user)
	{
		if (user.getVCard() == null)
		{
			Debug.logE(TAG,
					"Cannot add User with no vCard!" + user);
		}
		else if (itemsHash.containsKey(user))
		{
			Debug.logD(TAG, "User is already present: " + user);
		}
		else if (user.getVCard().getLocation() == null)
		{
			Debug.logE(TAG, "User with null location: " + user);
		}
		else
		{
			UserOverlayItem item = initItem(user);
			addOverlay(item);
		}
	}

	private void addOverlay(UserOverlayItem overlay)
	{
		items.add(overlay);

		populate();
	}

	@Override
	protected OverlayItem createItem(int index)
	{
		// An index past the end yields null.
		return items.size() > index ? items.get(index) : null;
	}

	@Override
	public int size()
	{
		return items.size();
	}

	/**
	 * The info and hit views stay attached to the map view and are only hidden; populate lets the
	 * base overlay see zero items.
	 */
	public void clear()
	{
		for (UserOverlayItem item : items)
		{
			item.infoView.setVisibility(View.INVISIBLE);
			item.hitView.setVisibility(View.INVISIBLE);
		}
		items.clear();
		uniqueItems.clear();
		hiddenItems.clear();
		itemsHash.clear();
		populate();
	}

	/**
	 * Ties a user to the widgets of its info view; infoRect and children are set by
	 * updateItemBoundingBoxes. Its constructor needs a vCard with a location.
	 */
	public static class UserOverlayItem extends OverlayItem
	{

		public User user;

		public ProgressImageSwitcher imageSwitcher;

		public TextView nameTextView;

		public TextView genderTextView;

		public TextView countTextView;

		public View infoView;

		public View hitView;

		public RectF infoRect = new RectF();

		public List<UserOverlayItem> children;

		public UserOverlayItem(User user)
		{
			super(user.getVCard().getLocation(), user.getName(), "Snippet!");
			this.user = user;

			this.children = new Vector<UserOverlayItem>();
		}

	}

}

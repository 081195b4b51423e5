/*
 * Shows user photos in a horizontal gallery that loops endlessly. While it holds at least one
 * user, the inner adapter reports Integer.MAX_VALUE items and maps each position back onto its
 * list with a modulo, and addUsers starts the selection in the middle so both directions have room
 * to scroll. Each child is drawn smaller the farther its center sits from the gallery's center. A
 * strong enough sideways accelerometer reading is turned into a fling, a photo arriving for a
 * listed user refreshes the data, and tapping a photo opens that user's profile.
 */
package com.lanteria.activities.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;

import com.brivavik.utils.views.ProgressImageSwitcher;
import com.lanteria.ComponentManager;
import com.lanteria.R;
import com.lanteria.SensorManager;
import com.lanteria.UserManager;
import com.lanteria.models.User;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class StarMembersGallery extends Gallery implements SensorManager.AccelerometerEventListener,
		UserManager.UserInfoReceiveListener {
	@SuppressWarnings("unused")
	private final String TAG = "StarMembersGallery";

	private final float FLING_SPEED_FACTOR = 0.5f;
	private final float SCROLL_SPEED_FACTOR = 1.0f;
	private final float SENSOR_LEAN_FACTOR = -120.0f;
	private final float MIN_LEAN_POWER = 2.5f;

	boolean toDraw = true;

	private LayoutInflater inflater;
	private GalleryAdapter adapter;

	public StarMembersGallery(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflater = LayoutInflater.from(context);

		adapter = new GalleryAdapter();
		setAdapter(adapter);

		ComponentManager.getUserManager().addUserInfoListener(this);

		setChildrenDrawingCacheEnabled(true);

		setOnItemClickListener(photoClickListener);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only the horizontal speed is scaled, so every fling, including those made from tilt,
		// travels half as far.
		return super
				.onFling(e1, e2, FLING_SPEED_FACTOR * velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.onScroll(e1, e2, SCROLL_SPEED_FACTOR * distanceX,
				distanceY);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// Subtracting the scroll offset gives the child's on-screen left edge, so the distance
		// below is measured against what the user sees.
		final int left = -getScrollX() + child.getLeft();

		final int width = child.getWidth() / 2;
		final int height = child.getHeight() / 2;

		final float x = left + width;
		final float widthHalf = getWidth() / 2;
		// cx is the distance of the child's center from the gallery's center as a fraction of half
		// the width: 0 at the center and 1 at either edge.
		final float cx = Math.abs((x - widthHalf) / widthHalf);

		final float base = 20;

		// children shrink the farther they are from the center, down to 80%
		float m = (float) (1 - ((1 - 1 / Math.pow(base, cx * cx)) * 0.9));
		// Worked numbers: cx = 0 gives m = 1; cx = 0.2 gives 20^0.04 ≈ 1.127, so m ≈ 1 - 0.113 *
		// 0.9 ≈ 0.90; cx = 0.5 gives m ≈ 0.53, which is clamped to 0.8.
		if (m < 0.8f) {
			m = 0.8f;
		}

		canvas.save();

		// The scale pivots on the child's own center, so a shrunken photo stays centered in its
		// slot.
		canvas.scale(m, m, child.getLeft() + width, child.getTop() + height);

		try {
			super.drawChild(canvas, child, drawingTime);
		} catch (RuntimeException e) {
			FrameLayout layout = (FrameLayout) child;
			ProgressImageSwitcher imageSwitcher = (ProgressImageSwitcher) layout
					.getChildAt(0);
			imageSwitcher.setCurrentState(ProgressImageSwitcher.STATE_LOADING);
		}

		// Restoring undoes this child's scale before the next child is drawn.
		canvas.restore();

		return false;
	}

	@Override
	public void processAccelerometerEvent(float[] e) {
		// Only the x-axis reading is used, and only when its magnitude exceeds 2.5. For example,
		// e[0] = 3 gives diff = -360, which onFling then halves to -180.
		if (Math.abs(e[0]) > MIN_LEAN_POWER) {
			float diff = e[0] * SENSOR_LEAN_FACTOR;

			onFling(null, null, diff, 0);
		}
	}

	public void clearUsers() {
		adapter.clear();
		adapter.notifyDataSetChanged();
	}

	public void addUsers(List<User> users) {
		for (User user : users) {
			adapter.addUser(user);
		}

		// Photos are requested only for the users in this batch.
		ComponentManager.getNetworkManager().enqueueUserPhotoRequest(users);

		adapter.notifyDataSetChanged();

		// With any users present the count is Integer.MAX_VALUE, so s = 1073741823, far from
		// either end. An empty adapter gives s = 0.
		int s = adapter.getCount() / 2;

		setSelection(s);
	}

	class GalleryAdapter extends BaseAdapter {
		/**
		 * Holds every view built so far, in order of first use. Once it holds 30 views, no more
		 * are inflated. The oldest one is taken from the head instead and queued again at the
		 * tail.
		 */
		private LinkedList<View> viewQueue = new LinkedList<View>();
		private final int VIEW_BUFFER = 30;

		List<User> users;

		public GalleryAdapter() {
			users = new Vector<User>();
		}

		public void clear() {
			users.clear();
		}

		@Override
		public int getCount() {
			// The huge count makes the gallery appear endless. getItem and getItemId wrap
			// positions back onto the real list.
			if (users.size() > 0) {
				return Integer.MAX_VALUE;
			} else {
				return 0;
			}
		}

		public void addUser(User user) {
			users.add(user);
		}

		public void removeUser(User user) {
			users.remove(user);
		}

		public boolean hasUser(User user) {
			return users.contains(user);
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				// A view arriving through convertView is reused as is. Only views the gallery does
				// not supply come from inflation or from the pool.
				if (viewQueue.size() < VIEW_BUFFER) {
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.star_member_item,
							null);

					holder.imageSwitcher = (ProgressImageSwitcher) convertView
							.findViewById(R.id.star_member_switcher);
					holder.imageSwitcher.setProgressBarSize(24, 24);
					convertView.setTag(holder);
				} else {
					convertView = viewQueue.poll();
					holder = (ViewHolder) convertView.getTag();
				}

				viewQueue.add(convertView);
			}

			User user = null;
			// With no users, user stays null, and that null is still passed to the image request.
			if (users.size() > 0) {
				user = (User) getItem(position);
			}

			ComponentManager.getResourceManager().requestImage(user,
					holder.imageSwitcher);

			return convertView;
		}

		@Override
		public Object getItem(int position) {
			// For example, with 3 users, position 7 maps to index 1.
			return users.get(position % users.size());
		}

		@Override
		public long getItemId(int position) {
			// Ids repeat every users.size() positions, and fall back to the raw position when the
			// list is empty.
			return users.size() > 0 ? position % users.size() : position;
		}

		class ViewHolder {
			ProgressImageSwitcher imageSwitcher;
		}
	}

	@Override
	public void vCardReceived(User user) {
	}

	@Override
	public void photoReceived(User user) {
		// Photos for users who are not in this gallery cause no refresh.
		if (adapter.hasUser(user)) {
			adapter.notifyDataSetChanged();
		}
	}

	private OnItemClickListener photoClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clicked position wraps onto the user list through getItem's modulo.
			User user = (User) adapter.getItem(position);

			ComponentManager.getTrackingManager().trackEvent("StarMembers",
					"view_profile", null, 0);

			ComponentManager.getActivityManager().showUserInfoActivity(null,
					user);
		}
	};
}

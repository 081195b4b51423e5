/*
 * A list adapter that pages users in lazily: users wait in userQueue and are moved in pages of
 * lazyPageSize into workQueue, which is what the list shows. checkPage runs at construction, on
 * add and addAll, and on every row render; near the end of the list it posts a move of the next
 * page to the list view's queue and requests each moved user's photo. As a UserInfoReceiveListener
 * it redraws the list when info or a photo arrives for a visible user, and onDestroy removes it
 * from the user manager.
 */
package com.lanteria.activities.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavik.utils.views.ProgressImageSwitcher;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.R;
import com.lanteria.UserManager;
import com.lanteria.activities.views.PhotostackView;
import com.lanteria.models.User;

import java.util.List;
import java.util.Vector;

public class UserListAdapter extends BaseAdapter implements
		UserManager.UserInfoReceiveListener
{
	private final String TAG = "UserListAdapter";
	/**
	 * Read by SearchUserResultListAdapter to decide on a loader row; checkPage here pages
	 * regardless of it.
	 */
	public boolean lazy = true;

	public int lazyPageSize = 25;

	private final int LAZY_LOAD_MARGIN = 5;

	protected LayoutInflater layoutInflater;

	protected List<User> userQueue;

	protected List<User> workQueue;

	protected ListView listView;

	public UserListAdapter(ListView listView)
	{
		super();
		this.listView = listView;
		this.userQueue = new Vector<User>();
		this.workQueue = new Vector<User>();
		init();
	}

	public UserListAdapter(ListView listView, List<User> users)
	{
		super();
		this.listView = listView;
		this.userQueue = new Vector<User>(users);
		this.workQueue = new Vector<User>();
		init();
	}

	public void onDestroy()
	{
		ComponentManager.getUserManager().removeUserInfoListener(this);
		listView = null;
		layoutInflater = null;
		userQueue.clear();
		workQueue.clear();
		System.gc();
	}

	public void add(User user)
	{
		// A user already queued or shown is ignored; this depends on User equality.
		if (!userQueue.contains(user) && !workQueue.contains(user))
		{
			userQueue.add(user);
			checkPage(listView.getLastVisiblePosition());
			notifyDataSetChanged();
		}
	}

	public void remove(User user)
	{
		userQueue.remove(user);
		workQueue.remove(user);
		notifyDataSetChanged();
	}

	/**
	 * Both calls go through the list view's message queue, so refresh may be called from another
	 * thread.
	 */
	private void refresh()
	{
		listView.post(new Runnable()
		{
			@Override
			public void run()
			{
				notifyDataSetChanged();
			}
		});
		listView.postInvalidate();
	}

	/**
	 * Inserts straight into the shown list at pos, skipping userQueue and the duplicate check.
	 */
	public void addInLayout(int pos, User user)
	{
		workQueue.add(pos, user);
		refresh();
	}

	public void addAll(List<User> users)
	{
		userQueue.addAll(users);
		checkPage(listView.getLastVisiblePosition());
		refresh();
	}

	void init()
	{
		layoutInflater = LayoutInflater.from(listView.getContext()
				.getApplicationContext());
		// With nothing shown, getCount is 0 and 0 >= -5, so the first page is posted as soon as
		// userQueue has users.
		checkPage(0);
	}

	public void clearAll()
	{
		userQueue.clear();
		workQueue.clear();
		notifyDataSetChanged();
	}

	// Moves the next page of queued users into the visible list when near the end
	private void checkPage(final int pos)
	{
		// Uses getCount as overridden; with 25 rows and a margin of 5, any position from 20
		// triggers a page.
		if (pos >= getCount() - LAZY_LOAD_MARGIN)
		{
			int size = Math.min(lazyPageSize, userQueue.size());
			if (size != 0)
			{
				listView.post(new Runnable()
				{
					@Override
					public void run()
					{
						// Skipped when an earlier posted page already moved pos out of the margin.
						if (pos < getCount() - LAZY_LOAD_MARGIN)
						{
							return;
						}
						Debug.logD(TAG, "growing!");
						// Recomputed because the queue may have changed between posting and
						// running.
						int size = Math.min(lazyPageSize, userQueue.size());
						for (int i = 0; i < size; ++i)
						{
							// Taking from the head keeps the users in the order they were queued.
							User next = userQueue.get(0);
							workQueue.add(next);
							userQueue.remove(0);
							ComponentManager.getNetworkManager()
									.enqueueUserPhotoRequest(next);
						}
						notifyDataSetChanged();
					}
				});

			}

		}

	}

	protected View getUserView(int position, View convertView)
	{
		View v;
		ViewHolder holder;
		if (convertView == null)
		{
			v = layoutInflater.inflate(R.layout.user_list_item, null);
			holder = new ViewHolder();
			holder.nameTextView = (TextView) v
					.findViewById(R.id.user_list_name);
			holder.sexTextView = (TextView) v.findViewById(R.id.user_list_sex);
			holder.locationTextView = (TextView) v
					.findViewById(R.id.user_list_locaton);
			holder.onlineImageView = (ImageView) v
					.findViewById(R.id.user_list_online_image);
			holder.imageSwitcher = (ProgressImageSwitcher) v
					.findViewById(R.id.user_list_photo_switcher);
			holder.photostackView = (PhotostackView) v
					.findViewById(R.id.user_list_photo_stack_view);
			holder.platformImageView = (ImageView) v
					.findViewById(R.id.user_list_platform_image);
			v.setTag(holder);
		}
		else
		{
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}
		// position must be inside workQueue; subclasses route other rows elsewhere.
		User user = workQueue.get(position);

		holder.nameTextView.setText(user.getName());
		if (user.getVCard() != null)
		{
			holder.imageSwitcher.setVisibility(View.VISIBLE);
			holder.locationTextView.setText(user.getVCard().getLocationString());
			holder.sexTextView.setText(user.getVCard().getSexAgeString(listView.getContext()));

			holder.onlineImageView.setVisibility(View.VISIBLE);
			if (user.getVCard().isOnline())
			{
				holder.onlineImageView
						.setBackgroundResource(R.drawable.presence_online);
			}
			else if (user.getVCard().isRecentlyOnline())
			{
				holder.onlineImageView
						.setBackgroundResource(R.drawable.presence_recently_online);
			}
			else
			{
				holder.onlineImageView
						.setBackgroundResource(R.drawable.presence_offline);
			}
			ComponentManager.getUserManager().fillImageWithPlatform(
					holder.platformImageView, user);

			ComponentManager.getResourceManager().requestImage(user,
					holder.imageSwitcher);
			if (user.getVCard().getPhotoCount() > 1)
			{
				holder.imageSwitcher.getImageView().setBackgroundResource(
						R.drawable.photo_stack_bg_multi);
			}
			else
			{
				holder.imageSwitcher.getImageView().setBackgroundResource(
						R.drawable.photo_stack_bg_single);
			}
		}
		else
		{
			// Without a vCard the row is blanked and info is requested; vCardReceived then redraws
			// it.
			ComponentManager.getNetworkManager().enqueueUserInfoRequest(user);
			holder.locationTextView.setText("");
			holder.sexTextView.setText("");
			holder.onlineImageView.setVisibility(View.GONE);
			holder.imageSwitcher.setVisibility(View.INVISIBLE);
		}
		// Every rendered row can pull in the next page.
		checkPage(position);
		return v;
	}

	class ViewHolder
	{
		TextView nameTextView;
		TextView sexTextView;
		TextView locationTextView;
		ImageView onlineImageView;
		ImageView platformImageView;
		ProgressImageSwitcher imageSwitcher;
		PhotostackView photostackView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return getUserView(position, convertView);
	}

	/**
	 * A user missing from workQueue gets -1, which lies below any first visible position, so
	 * nothing is redrawn.
	 */
	protected void refresh(User user)
	{
		int pos = getPosition(user);
		if (pos >= listView.getFirstVisiblePosition()
				&& pos <= listView.getLastVisiblePosition())
		{
			listView.invalidateViews();
		}
	}

	int getPosition(User user)
	{
		return workQueue.indexOf(user);
	}

	@Override
	public void vCardReceived(User user)
	{
		refresh(user);
	}

	@Override
	public void photoReceived(User user)
	{
		refresh(user);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}

	@Override
	public int getCount()
	{
		return workQueue.size();
	}

	@Override
	public Object getItem(int position)
	{
		return workQueue.get(position);
	}

}

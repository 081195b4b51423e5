/*
 * Shows the user's friend roster in a list backed by a UserListAdapter built over the local
 * friends list. A VisibilitySwitcher moves the screen between progress, empty and content states.
 * The adapter receives user info events only between onStart and onStop, which the started flag
 * tracks. onResume requests the roster until one request succeeds, reconnecting XMPP after each
 * failure, and then merges the user manager's current friends into the local list. Tapping a
 * friend opens their info screen, and tapping the empty view opens the search results screen.
 */
package com.lanteria.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.R;
import com.lanteria.activities.adapters.UserListAdapter;
import com.lanteria.activities.views.MembershipUpgradeHeader;
import com.lanteria.activities.views.VisibilitySwitcher;
import com.lanteria.models.User;

import java.util.List;
import java.util.Vector;

public class FriendListActivity extends LocalizableActivity
{
	private final String TAG = "FriendListActivity";	
	
	private ListView listView;
	private UserListAdapter adapter;
	
	private VisibilitySwitcher visibilitySwitcher;
	private View progressView;
	private View emptyView;

	// Auxilary
	private List<User> friends;
	/**
	 * Starts true so the first onResume requests the roster; it is cleared after a successful
	 * request and set again when the request throws.
	 */
	private boolean needsUpdate = true;
	private boolean started;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		
		// init passes this list to each new adapter, so it must exist before the first init and is
		// kept across later init calls.
		friends = new Vector<User>();
		
		init();
	}

	/**
	 * Rebuilds the layout, the view references and a fresh adapter; onLocalizationChanged calls it
	 * again, so every view field is replaced each time.
	 */
	void init()
	{
		setContentView(R.layout.friend_list);

		listView = (ListView) findViewById(R.id.friends_list_view);
		emptyView = findViewById(R.id.friend_list_empty_view);
		progressView = findViewById(R.id.friend_list_screen_progress_view);
		visibilitySwitcher = new VisibilitySwitcher(emptyView, progressView, listView);

		MembershipUpgradeHeader upgradeHeader = (MembershipUpgradeHeader) findViewById(R.id.membership_upgrade_header);
		upgradeHeader.setOwnerActivity(this);
		
		adapter = new UserListAdapter(listView, friends);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				User user = (User) adapter.getItem(position);
				ComponentManager.getActivityManager().showUserInfoActivity(FriendListActivity.this, user);
			}
		});

		emptyView.setOnClickListener(emptyTextClickListener);
		
		// Before the XMPP session is logged in, the progress state is shown; onResume may switch
		// it later.
		if(!ComponentManager.getXmppManager().isLoggedIn())
		{
			visibilitySwitcher.setStateProgress();
		}		
	}

	@Override
	public void onLocalizationChanged()
	{
		super.onLocalizationChanged();
		
		Debug.logD(TAG, "onLocalizationChanged");
		
		// The old adapter is held so it can be unregistered before init replaces it and destroyed
		// afterwards; the new one is registered only while started, matching onStart and onStop.
		UserListAdapter oldAdapter = adapter;
		if (started)
			ComponentManager.getUserManager().removeUserInfoListener(oldAdapter);
		init();
		if (oldAdapter != null)
			oldAdapter.onDestroy();
		if (started)
			ComponentManager.getUserManager().addUserInfoListener(adapter);
	}

	@Override
	protected void onDestroy()
	{
		listView.setAdapter(null);
		adapter.onDestroy();
		adapter = null;
		
		super.onDestroy();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		ComponentManager.getActivityManager().menuItemSelected(item.getItemId());
		return true;
	}

	@Override
	protected void onStart()
	{
		ComponentManager.getUserManager().addUserInfoListener(adapter);
		started = true;
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		ComponentManager.getUserManager().removeUserInfoListener(adapter);
		started = false;
		super.onStop();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (needsUpdate)
		{
			try
			{
				// Any exception leaves needsUpdate true, so the next onResume tries again after
				// the reconnect.
				ComponentManager.getUserManager().requestFriendRoster();

				visibilitySwitcher.setStateContent();

				needsUpdate = false;
			}
			catch (Exception e)
			{
				visibilitySwitcher.setStateProgress();

				Debug.logE(TAG, "Error getting friendlist: ", e);
				ComponentManager.getXmppManager().reconnect();
				needsUpdate = true;

				// Returning skips the merge below and leaves the progress state showing.
				return;
			}
		}

		List<User> tmpFriends = ComponentManager.getUserManager().getFriends();

		// An empty roster switches to the empty state but leaves friends and the adapter
		// unchanged.
		if (tmpFriends.size() == 0)
		{
			visibilitySwitcher.setStateEmpty();
		}
		else
		{				
			visibilitySwitcher.setStateContent();		

			// New friends are inserted at index 0 of both the adapter and the list, so a roster of
			// [A, B] added to an empty list shows B above A.
			for (User user : tmpFriends)
			{
				if (!friends.contains(user))
				{
					adapter.addInLayout(0, user);
					friends.add(0, user);
				}
			}

			// If any shown friend is gone from the roster, reload the whole list
			for (User user : friends)
			{
				if (!tmpFriends.contains(user))
				{
					// The break is required because friends is cleared and refilled inside its own
					// for-each loop; one more iteration would throw a
					// ConcurrentModificationException.
					adapter.clearAll();
					adapter.addAll(tmpFriends);
					friends.clear();
					friends.addAll(tmpFriends);

					break;
				}
			}
		}		
	}
	
	private View.OnClickListener emptyTextClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			ComponentManager.getActivityManager().startFrameActivity(null, SearchResultsActivity.class, true, true, false, false, null);
		}
	};
}

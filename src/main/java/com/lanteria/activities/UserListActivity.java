/*
 * Shows a list of users whose IDs come in the intent, or a message in place of the list when none
 * of the IDs resolve. Clicking a row opens the user info screen for that user. The adapter
 * receives user info callbacks only while the activity is resumed.
 */
package com.lanteria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanteria.ComponentManager;
import com.lanteria.R;
import com.lanteria.activities.adapters.UserListAdapter;
import com.lanteria.models.User;

import java.util.List;

public class UserListActivity extends LocalizableActivity
{
	public static final String KEY_USER_ID_LIST = "USER_ID_LIST";
	public static final String KEY_LIST_EMPTY_MESSAGE = "EMPTY_MESSAGE";
	
	UserListAdapter adapter;
	ListView listView;
	TextView emptyTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_list);
		listView = (ListView)findViewById(android.R.id.list);
		adapter = new UserListAdapter(listView);
		listView.setAdapter(adapter);
		emptyTextView = (TextView)findViewById(R.id.list_empty_text_view);
		emptyTextView.setText(getIntent().getStringExtra(KEY_LIST_EMPTY_MESSAGE));
		
		// IDs are resolved through UserManager; when the result is empty, the list is hidden, no
		// click listener is set, and the text from KEY_LIST_EMPTY_MESSAGE is shown.
		List<Integer> userIds = getIntent().getIntegerArrayListExtra(KEY_USER_ID_LIST);
		List<User> users = ComponentManager.getUserManager().getUserList(userIds);
		if(users.size() > 0)
		{
			adapter.addAll(users);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id)
				{
					User user = (User)adapter.getItem(position);
					Intent intent = new Intent();
					// The map flag is forwarded as true whenever the key is present, whatever
					// value it carried.
					if(getIntent().hasExtra(UserInfoActivity.KEY_SHOW_ON_MAP_ENABLED))
						intent.putExtra(UserInfoActivity.KEY_SHOW_ON_MAP_ENABLED, true);
					ComponentManager.getActivityManager().showUserInfoActivity(UserListActivity.this, intent, user);
				}
			});
		}
		else
		{
			listView.setVisibility(View.GONE);
			emptyTextView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onResume()
	{
		// Registering in onResume and removing in onPause keeps the adapter from receiving updates
		// while the screen is not in front.
		ComponentManager.getUserManager().addUserInfoListener(adapter);
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		ComponentManager.getUserManager().removeUserInfoListener(adapter);
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		// The adapter is detached from the list before it is destroyed, and both references are
		// dropped.
		listView.setAdapter(null);
		adapter.onDestroy();
		adapter = null;
		listView = null;
		super.onDestroy();
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) 
	{
		ComponentManager.getActivityManager().menuItemSelected(item.getItemId());
		return true;
	}
}

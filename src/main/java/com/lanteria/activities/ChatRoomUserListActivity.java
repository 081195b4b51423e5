/*
 * Shows the members of one chat room, whose jid arrives in the CHAT_ROOM_JID intent extra, and
 * opens a member's info screen on click. The room's users are read from XMPPManager.chatManager
 * once in onCreate and copied, and their info is requested from the network manager. The adapter
 * is registered as a user info listener only between onStart and onStop.
 */
package com.lanteria.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lanteria.ComponentManager;
import com.lanteria.R;
import com.lanteria.XMPPManager;
import com.lanteria.activities.adapters.UserListAdapter;
import com.lanteria.models.User;

import java.util.List;
import java.util.Vector;

public class ChatRoomUserListActivity extends LocalizableActivity {
    private final String TAG = "ChatRoomUserListActivity";
    /**
     * Intent extra key under which the caller passes the room jid.
     */
    public static final String CHAT_ROOM_JID = "ROOM_JID";
    
    ListView listView;
    ProgressBar progressBar;
    
    /**
     * List of users who are in the room
     */
    List<User> users;
    
    /**
     * Adapter for the listView, used to display users
     */
    UserListAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_room_user_list);
        listView = (ListView) findViewById(R.id.chat_room_user_list);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_screen);
        
        /**
         * Retrieving intent info about the room
         */
        String roomJID = getIntent().getStringExtra(CHAT_ROOM_JID);
        // Read once here and copied into a new Vector, so later changes to the chat manager's list
        // do not alter these rows.
        List<User> tmpUsers = XMPPManager.chatManager.getUsersInRoom(roomJID);

        /**
         * Making a copy of users
         */
        users = new Vector<User>(tmpUsers);
       
        /**
         * Enqueuing info requests for the room's users in the manager
         */
        ComponentManager.getNetworkManager().enqueueUserInfoRequest(users);
       
        // The adapter and the click handler share users, so a row position indexes both.
        adapter = new UserListAdapter(listView, users);
        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = users.get(position);
                ComponentManager.getActivityManager().showUserInfoActivity(ChatRoomUserListActivity.this, user);
            }
        });
    }
    
    /**
     * Registers the adapter as user info listener
     */
    @Override
    protected void onStart() {
        // Registered while the activity is started, so user info replies requested in onCreate
        // reach the adapter.
        ComponentManager.getUserManager().addUserInfoListener(adapter);
        super.onStart();
    }
    
    /**
     * Unregisters the adapter as user info listener
     */
    @Override
    protected void onStop() {
        // Removed on stop, paired with onStart, so a stopped activity gets no user info updates.
        ComponentManager.getUserManager().removeUserInfoListener(adapter);
        super.onStop();
    }
    
    /**
     * Overriding onDestroy to free resources
     */
    @Override
    protected void onDestroy() {
        // The list is detached before the adapter is destroyed and the fields are cleared.
        listView.setAdapter(null);
        adapter.onDestroy();
        adapter = null;
        users= null;
        listView = null;
        super.onDestroy();
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Menu handling goes to the activity manager by item id; every item is reported as
        // handled.
        ComponentManager.getActivityManager().menuItemSelected(item.getItemId());
        return true;
    }
}

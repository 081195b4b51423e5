/*
 * Shows the users on the blacklist and opens a user's info screen on click. The members list is
 * the activity's copy of what is displayed, and refresh brings it and the adapter in line with
 * UserManager.getBlacklist(). needsUpdate starts true, so the first onResume asks the network
 * manager for the block list. The reply callback sets the flag again and refreshes. Each onResume
 * also refreshes from whatever the user manager holds at that moment.
 */
package com.lanteria.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavik.utils.OperationCallback;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.R;
import com.lanteria.activities.adapters.UserListAdapter;
import com.lanteria.activities.views.VisibilitySwitcher;
import com.lanteria.models.User;

import java.util.List;
import java.util.Vector;

/**
 * Activity that displays the blacklisted users to the user.
 * This activity is derived from the LocalizableActivity.
 * 
 */
public class BlacklistListActivity extends LocalizableActivity {
    
    private final String TAG = "BlacklistListActivity";
    
    private TextView emptyTextView;
    private ListView listView;
    private View progressView;
    
    private VisibilitySwitcher visibilitySwitcher;
    
    private List<User> members;
    private UserListAdapter adapter;
    
    /**
     * When true, the next onResume sends a new block list request.
     */
    private boolean needsUpdate = true;
 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
               
        // Created once here, so init can run again on a language change without losing the listed
        // users.
        members = new Vector<User>();
        
        init();
              
        refresh();
    }
    
    /**
     * Initializes the activity UI.
     */
    void init() {
        setContentView(R.layout.blacklist);
        listView = (ListView) findViewById(R.id.black_list_view);
        emptyTextView = (TextView) findViewById(R.id.black_list_empty_text_view);
        progressView = findViewById(R.id.blacklist_screen_progress_view);
        visibilitySwitcher = new VisibilitySwitcher(emptyTextView, progressView, listView);
        
        adapter = new UserListAdapter(listView, members);
        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on members holding users in the same order as the adapter's rows, which
                // refresh keeps by adding to both together.
                User user = members.get(position);
                ComponentManager.getActivityManager().showUserInfoActivity(BlacklistListActivity.this, user);
            }
        });
    }
    
    /**
     * Triggered when the application's UI language has changed.
     */
    @Override
    public void onLocalizationChanged() {
        super.onLocalizationChanged();
        
        // Rebuilds views and adapter over the same members list.
        init();
    }
    
    /**
     * Triggered when the {@link BlacklistListActivity} activity has been destroyed.
     * Frees all the allocated resources.
     */
    @Override
    protected void onDestroy() {
        // adapter is set to null so a block list reply arriving after destruction skips refresh.
        adapter.onDestroy();
        adapter = null;
        super.onDestroy();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    private OperationCallback<List<User>> callback = new OperationCallback<List<User>>() {
        
        @Override
        public void callback(OperationCallback.ResultEntry<List<User>> result) {
            // Set on every reply, success or failure, so the next onResume requests the list
            // again.
            BlacklistListActivity.this.needsUpdate = true;
            if (result.exception != null) {
                Debug.logE(TAG, "requestBlockList exception: ", result.exception);
            } else if (adapter != null) {
                refresh();
            }
        }
    };
    
    /**
     * Refreshes the contents of the activity UI:
     *             -    Gets the blacklist users from the {@link ComponentManager#getUserManager()}
     *             and displays them.  
     */
    private void refresh() {
        List<User> users = ComponentManager.getUserManager().getBlacklist();
        if (users == null) {
            // For a null or empty blacklist only the empty state is shown; members and adapter are
            // left as they were.
            visibilitySwitcher.setStateEmpty();
        } else {
            Debug.logD(TAG, "callback users: " + users.size());
            if (users.size() == 0) {
                visibilitySwitcher.setStateEmpty();
            } else {
                visibilitySwitcher.setStateContent();
                for (User user : users) {
                    // New users are appended to both the adapter and members.
                    if (!members.contains(user)) {
                        adapter.add(user);
                        members.add(user);
                    }
                }
                // If any shown user is no longer listed, both are replaced wholesale: members A,B
                // against users B,C first gain C, then A triggers a reset to B,C.
                for (User user : members) {
                    if (!users.contains(user)) {
                        adapter.clearAll();
                        adapter.addAll(users);
                        members.clear();
                        members.addAll(users);
                        return;
                    }
                }
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        if (needsUpdate) {
            // The progress state is shown only when nothing is listed yet, so existing rows stay
            // visible during the request.
            if (members.size() == 0) {
                visibilitySwitcher.setStateProgress();
            }
            ComponentManager.getNetworkManager().requestBlockList(callback);
            needsUpdate = false;
        }
        // Runs right away with the user manager's current blacklist, before the request's reply
        // arrives.
        refresh();
    }
}

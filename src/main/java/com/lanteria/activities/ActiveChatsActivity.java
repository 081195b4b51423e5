/*
 * Lists the user's active private chats and joined chat rooms in one list and keeps it current.
 * init builds a fresh ActiveChatsListAdapter and fills it from XMPPManager.chatManager's chats and
 * room listeners. Four broadcast receivers then add or remove single entries as chats and rooms
 * start and end. They are registered in onCreate and unregistered in onDestroy, so they live
 * exactly as long as the activity. A click dispatches on the row's view type to open a private
 * chat, open a room, or switch to the rooms tab, and a language change reruns init to rebuild the
 * list from the chat manager.
 */
package com.lanteria.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanteria.ChatManager;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.R;
import com.lanteria.XMPPManager;
import com.lanteria.activities.adapters.ActiveChatsListAdapter;
import com.lanteria.models.RoomInfo;
import com.lanteria.models.User;

public class ActiveChatsActivity extends LocalizableActivity {
    /**
     * Constants
     */
    public final static String TAG = "ActiveChatsActivity";
    
    /**
     * Adapter for the listView: used to display all active chats
     */
    private ActiveChatsListAdapter adapter;
        
    private ListView listView; 
       
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // The adapter mixes row kinds, so the view type at the clicked position decides how
            // getItem's result is cast; a type not listed below does nothing.
            int viewType = adapter.getItemViewType(position);
            User child;
            switch (viewType) {
            case ActiveChatsListAdapter.ITEM_TYPE_PRIVATE_CHAT:
                child = (User) adapter.getItem(position);
                // The tracking event carries the current number of private chats, e.g. 3 when
                // three chats are open, taken before the chat screen is shown.
                ComponentManager.getTrackingManager().trackEventFrom("",
                        "private_chat", ActiveChatsActivity.this,
                        XMPPManager.chatManager.getChats().size());
                ComponentManager.getActivityManager().showPrivateChatActivity(child);
                break;
                
            case ActiveChatsListAdapter.ITEM_TYPE_REGULAR_ROOMS:
                RoomInfo roomChild = (RoomInfo) adapter.getItem(position);
                // Same tracking as for private chats, but the count is of room listeners, i.e. the
                // rooms currently joined.
                ComponentManager.getTrackingManager().trackEventFrom("",
                        "chat_room", ActiveChatsActivity.this,
                        XMPPManager.chatManager.getRoomListeners().size());
                ComponentManager.getActivityManager().showChatRoomActivity(roomChild);
                break;
                
            // The placeholder row carries no RoomInfo, so a click on it only moves the user to the
            // chat rooms tab.
            case ActiveChatsListAdapter.ITEM_TYPE_EMPTY_ROOMS:
                ComponentManager.getActivityManager().setCurrentSelectedTab(R.id.main_tabs_chat_rooms);
                break;
            }

        }

    };
    
    /**
     * Triggered when user clicked on the "Active Chats" state, that is the currently active state,
     * and therefore the button does nothing
     */
    private View.OnClickListener chatsClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        }
    };
    
    /**
     * Triggered when user clicked on the "Chat Rooms" state; does nothing
     */
    private View.OnClickListener roomsClickListener = new View.OnClickListener() {

        public void onClick(View v) {

        }
    };
      
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receivers registered this way run on the main thread, so none can fire before init below
        // has set the adapter they write to.
        registerReceiver(newChatBroadcastReceiver, new IntentFilter("com.lanteria.NEW_CHAT"));
        registerReceiver(chatLeaveBroadcastReceiver, new IntentFilter("com.lanteria.LEAVE_CHAT"));
        
        registerReceiver(roomEnterBroadcastReceiver, new IntentFilter("com.lanteria.ROOM_ENTERED"));
        registerReceiver(roomLeftBroadcastReceiver, new IntentFilter("com.lanteria.ROOM_LEFT"));
        
        init();
    }


    /**
     * Rebuilds the whole screen with a new content view, list and adapter each time, so calling it
     * again drops rows added by the receivers and reloads them from the chat manager.
     */
    void init() {
        setContentView(R.layout.active_chats);
        listView = (ListView) findViewById(R.id.active_chats_list_view);
        
        adapter = new ActiveChatsListAdapter(listView);
        listView.setAdapter(adapter);
        
        for (ChatManager.PrivateChatListener l: XMPPManager.chatManager.getChats()) {
            adapter.addChat(l.getUser());
        }
        
        // The room listeners are copied into an array first, so the loop walks a snapshot even if
        // the collection changes meanwhile.
        for (ChatManager.RoomListener l: XMPPManager.chatManager.getRoomListeners().toArray(new ChatManager.RoomListener[0])) {
            adapter.addRoom(l.roomInfo);
        }
        
        listView.setOnItemClickListener(itemClickListener);
    }
    
    @Override
    public void onLocalizationChanged() {
        super.onLocalizationChanged();
        // Re-inflating the layout picks up the new language's strings, and init reloads the list
        // contents from the chat manager.
        init();
    }

    
    /**
     * Adapter for the listview. Used to display children in a category
     */
    class RoomAdapter extends ArrayAdapter<RoomInfo> {
        /**
         * View type 0 marks a row holding a RoomInfo, and 1 marks the single placeholder shown
         * when the adapter holds no rooms.
         */
        public static final int ITEM_TYPE_REGULAR = 0;
        public static final int ITEM_TYPE_EMPTY = 1;
        
        LayoutInflater inflater;
        
        public RoomAdapter(Context context) {
            super(context, 0);
            
            inflater = LayoutInflater.from(context);
        }
        
        
        @Override
        public int getItemViewType(int position) {
            // The type depends only on whether the adapter is empty, not on the position, since an
            // empty adapter still reports one row.
            if (super.getCount() == 0) {
                return ITEM_TYPE_EMPTY;
            } else {
                return ITEM_TYPE_REGULAR;
            } 
        }
        
        @Override
        public int getViewTypeCount() {
            // Must match the two type constants so the list keeps separate recycled views for each
            // kind.
            return 2;
        }
        
        @Override
        public int getCount() {
            // Never below 1: with no rooms the count is 1 and that row is the placeholder; with 3
            // rooms it is 3.
            return Math.max(super.getCount(), 1);
        }
        
        @Override
        public View getView(int position, View cView, ViewGroup parent) {
            View convertView = cView;
            int viewType = getItemViewType(position);
            if (viewType == ITEM_TYPE_EMPTY) {
                // The placeholder needs no data, so its layout is inflated as is and no holder is
                // attached to it.
                convertView = inflater.inflate(R.layout.active_chats_empty_child_item, null);
            } else {
                RoomInfo child = getItem(position);
    
                ViewHolder holder = null;
                // A recycled row of this type already carries its ViewHolder as tag, so
                // findViewById runs only when a row view is first inflated.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.active_chats_child_item, null);
    
                    holder = new ViewHolder();
    
                    holder.textView = (TextView) convertView.findViewById(R.id.active_chats_child_text);
    
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.textView.setText(child.getTitle());
                
            }
            return convertView;
        }
        
        class ViewHolder {
            TextView textView;
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Menu handling is delegated to the activity manager by item id; returning true marks
        // every item as handled here.
        ComponentManager.getActivityManager().menuItemSelected(item.getItemId());
        return true;
    }
    
    
    /**
     * Receives new private chat received via broadcast message and adds it to the list
     */
    BroadcastReceiver newChatBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The sender puts the user id under from_oid; -1 is what gets looked up when the extra
            // is absent.
            int userId = intent.getIntExtra("from_oid", -1);
            User user = ComponentManager.getUserManager().findUserById(userId);
            Debug.logD(TAG,"new chat received: " + user);
            adapter.addChat(user);
        }
    };
    
    /**
     * Receives broadcast messages about the chat end, and removes listed private chat
     */
    BroadcastReceiver chatLeaveBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same lookup as for a new chat, and the found user is handed to the adapter for
            // removal.
            int userId = intent.getIntExtra("from_oid", -1);
            User user = ComponentManager.getUserManager().findUserById(userId);
            adapter.removeChat(user);
        }
    };
    
    
    /**
     * Receives new room entered received via broadcast message and adds it to the list
     */
    BroadcastReceiver roomEnterBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String roomJid = intent.getStringExtra("com.lanteria.ROOM_ENTERED.room_jid");
            Debug.logD(TAG,"room entered: " + roomJid);
            // Only rooms the chat manager knows are added; a jid it cannot resolve is logged and
            // otherwise ignored.
            RoomInfo roomInfo = XMPPManager.chatManager.findRoomInfo(roomJid);
            if (roomInfo != null) {
                Debug.logD(TAG,"room added");
                adapter.addRoom(roomInfo);
            }
        }
    };
    
    /**
     * Receives broadcast messages about the chat end, and removes room info
     */
    BroadcastReceiver roomLeftBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String roomJid = intent.getStringExtra("com.lanteria.ROOM_ENTERED.room_jid");
            Debug.logD(TAG,"room entered: " + roomJid);
            // The room is resolved through the chat manager and removed from the adapter only when
            // found.
            RoomInfo roomInfo = XMPPManager.chatManager.findRoomInfo(roomJid);
            if (roomInfo != null) {
                Debug.logD(TAG,"room added");
                adapter.removeRoom(roomInfo);
            }
        }
    };
       
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        // Each receiver registered in onCreate is unregistered here before the activity goes away.
        unregisterReceiver(newChatBroadcastReceiver);
        unregisterReceiver(chatLeaveBroadcastReceiver);
        unregisterReceiver(roomEnterBroadcastReceiver);
        unregisterReceiver(roomLeftBroadcastReceiver);
        super.onDestroy();
    }
    
}

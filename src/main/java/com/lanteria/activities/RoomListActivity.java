/*
 * Lists chat rooms from the XMPP chat manager. The activity listens for room rosters between
 * onStart and onStop and requests the list on each onResume. A non-empty roster replaces the
 * progress view with the list and refills the adapter on the UI thread. An empty roster triggers
 * another request, and a request that throws IllegalStateException makes the XMPP manager
 * reconnect.
 */
package com.lanteria.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanteria.ChatManager;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.R;
import com.lanteria.XMPPManager;
import com.lanteria.activities.adapters.RoomListAdapter;
import com.lanteria.models.RoomInfo;
import com.lanteria.xmpp.RoomRoster;

import java.util.List;
import java.util.Vector;

public class RoomListActivity extends LocalizableActivity implements
		ChatManager.RoomRosterListener {
	/**
	 * Mirrors the adapter's items in the same order, because item clicks look up rooms by adapter
	 * position.
	 */
	private List<RoomInfo> rooms = new Vector<RoomInfo>();
	private final String TAG = "RoomListAcitivity";
    private ListView listView;
    private View progressView;
	private RoomListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.room_list);
		listView = (ListView) findViewById(R.id.rooms_list_view);
        progressView = findViewById(R.id.room_list_screen_progress_view);
		adapter = new RoomListAdapter(this.getApplicationContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				RoomInfo room = rooms.get(position);
                // Passes the number of registered room listeners as the tracked event value.
                ComponentManager.getTrackingManager().trackEventFrom(null, "chat_room", RoomListActivity.this, XMPPManager.chatManager.getRoomListeners().size());
				ComponentManager.getActivityManager().showChatRoomActivity(room);

			}
		});
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		ComponentManager.getActivityManager().menuItemSelected(item.getItemId());
		return true;
	}

	@Override
	protected void onDestroy() {
		adapter = null;
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		XMPPManager.chatManager.addRoomRosterListener(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		XMPPManager.chatManager.removeRoomRosterListener(this);
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();

		requestRooms();
	}

	private void requestRooms() {
		try {
			XMPPManager.chatManager.requestRoomList();
		} catch (IllegalStateException e) {
			Debug.logE(TAG, "room list request error: ", e);
			ComponentManager.getXmppManager().reconnect();
		}
	}

	@Override
	public void roomRosterReceived(final RoomRoster roomRoster) {
		Debug.logD(TAG, "roomRosterReceived: "+ roomRoster.getRooms().size());

		// An empty roster is requested again immediately rather than shown.
		if (roomRoster.getRooms().size() == 0) {
			Debug.logW(TAG, "Received 0 rooms, re-requesting");
			requestRooms();
		} else {
            // The list and views are updated through runOnUiThread because the roster callback is
            // not assumed to run on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    rooms.clear();
                    rooms.addAll(roomRoster.getRooms());
                    adapter.clearItems();
                    adapter.addItemList(rooms);
                }
            });
		}
	}

}

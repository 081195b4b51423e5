/*
 * Builds one flat ListView out of two sections, private chats with users and active rooms, each
 * headed by a separator row that shows the section's name. Positions run separator, chat rows,
 * separator, room rows. getCount, getItemViewType, getChildPosition, getItem and getView each
 * recompute this layout from the chat group's current size, so they must stay in agreement. The
 * add and remove methods edit the groups' lists and call notifyDataSetChanged so the list
 * rebuilds. Rows keep view holders in their tags and are reused when ListView recycles a row of
 * the same view type.
 */
package com.lanteria.activities.adapters;

import android.text.SpannableString;
import android.view.Gravity;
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
import com.lanteria.models.RoomInfo;
import com.lanteria.models.User;

import java.util.List;
import java.util.Vector;

public class ActiveChatsListAdapter extends BaseAdapter {
	private final String TAG = "ActiveChatsActivity";
	
	/**
	 * Cached in a user row's tag so a recycled row skips the findViewById lookups.
	 */
	class UserChildViewHolder {
		TextView nameTextView;
		TextView sexTextView;
		TextView locationTextView;
		ProgressImageSwitcher imageSwitcher;
		ImageView onlineImageView;
	}
	
	class ChildViewHolder {
		TextView textView;
	}
	
	class GroupViewHolder {
		TextView textView;
	}
	
	private ListView listView;
	private LayoutInflater inflater;
	
	
	/**
	 * View type codes returned by getItemViewType; they must stay within 0..3 because
	 * getViewTypeCount reports 4 and ListView uses them to pick recycled rows.
	 */
	public static final int ITEM_TYPE_PRIVATE_CHAT = 0;
	public static final int ITEM_TYPE_REGULAR_ROOMS = 1;
	public static final int ITEM_TYPE_EMPTY_ROOMS = 2;
	public static final int ITEM_TYPE_SEPARATOR = 3;
	
	/**
	 * Section indexes accepted by getGroup; any other value gives null there.
	 */
	public static final int GROUP_CHATS = 0;
	public static final int GROUP_ROOMS = 1;
	
	/**
	 * Number of sections walked by getCount; the constructor and initGroups each add one, so it is
	 * 2 once construction ends, matching the two groups.
	 */
	private int groupCount = 0; 
	
	public ActiveChatsListAdapter(ListView view) {
		groupCount++;
		listView = view;
		inflater = LayoutInflater.from(listView.getContext());
		initGroups();
	}
	
	
	
	/**
	 * Room section; with no rooms it still reports one row, typed ITEM_TYPE_EMPTY_ROOMS, which
	 * getRoomChildView fills with the empty-state message.
	 */
	public class ActiveRoomGroup implements Group {
		String name;
		List<RoomInfo> activeRooms;
		
		public ActiveRoomGroup(String name) {
			this.name = name;
			this.activeRooms = new Vector<RoomInfo>();
		}
		
		@Override
		public int getItemType(int position) {
			// The position is ignored: every row of the section gets one type, switching to the
			// empty type when there are no rooms.
			return isEmpty() ? ITEM_TYPE_EMPTY_ROOMS : ITEM_TYPE_REGULAR_ROOMS;
		}
		
		@Override
		public Object getChildAt(int index) {
			// Gives null for the placeholder index 0 of an empty group instead of throwing.
			return index < activeRooms.size() ? activeRooms.get(index) : null;
		}
		
		// An empty room group still shows one placeholder row
		@Override
		public int getCount() {
			return Math.max(activeRooms.size(), 1);
		}
		
		@Override
		public String getName() {
			return name;
		}
		
		@Override
		public boolean isEmpty() {
			return activeRooms.size() == 0;
		}
	}
	
	
	
	
	/**
	 * Chat section holding users; unlike the room group it has no placeholder, so an empty chat
	 * list leaves only its separator.
	 */
	class ActiveChatGroup implements Group {
		
		String name;
		List<User> activeChats;
		
		public ActiveChatGroup(String name) {
			this.name = name;
			this.activeChats = new Vector<User>();
		}
		
		@Override
		public int getItemType(int position) {
			return ITEM_TYPE_PRIVATE_CHAT;
		}
		
		@Override
		public Object getChildAt(int index) {
			// The index must lie in 0..getCount()-1, as no bounds check is made here.
			return activeChats.get(index);
		}
		
		@Override
		public int getCount() {
			return activeChats.size();
		}
		
		@Override
		public String getName() {
			return name;
		}
		
		@Override
		public boolean isEmpty() {
			return activeChats.size() == 0;
		}
	}
	
	private ActiveChatGroup chatsGroup;
	private ActiveRoomGroup roomsGroup;
	
	
	
	/**
	 * Common view of a section so the position arithmetic can treat both lists alike.
	 */
	interface Group {
		public Object getChildAt(int index);
		public int getItemType(int index);
		public int getCount();
		public String getName();
		public boolean isEmpty();
	}
	
	
	
	/**
	 * Section titles come from string resources of the ListView's context.
	 */
	void initGroups() {
		chatsGroup = new ActiveChatGroup(listView.getContext().getString(R.string.active_chats));
		roomsGroup = new ActiveRoomGroup(listView.getContext().getString(R.string.active_rooms));
		
		this.groupCount++;
	}
	
	
	public void addChat(User user) {
		// Duplicates are skipped by the list's contains, so sameness follows User.equals; the list
		// refreshes only when something was added.
		if (!chatsGroup.activeChats.contains(user)) {
			chatsGroup.activeChats.add(user);
			notifyDataSetChanged();
		}
	}
	
	public void removeChat(User user) {
		// The list is refreshed even when the user was not present.
		chatsGroup.activeChats.remove(user);
		notifyDataSetChanged();
	}
	
	
	public void addRoom(RoomInfo room) {
		if(!roomsGroup.activeRooms.contains(room)) {
			roomsGroup.activeRooms.add(room);
			notifyDataSetChanged();
		}
	}
	
	public void removeRoom(RoomInfo room) {
		roomsGroup.activeRooms.remove(room);
		notifyDataSetChanged();
	}
	
	
	
	@Override
	public int getViewTypeCount() {
		// Must cover all four ITEM_TYPE_* codes.
		return 4;
	}
	
	@Override
	public int getItemViewType(int position) {
		// With two chats: position 0 is a separator, 1 and 2 give ITEM_TYPE_PRIVATE_CHAT, 3 (count
		// + 1) is the rooms separator, and 4 onward asks the room group with index position - 1 -
		// count.
		int type = -1;
		Group g = getGroup(GROUP_CHATS);
		
		if (position == 0) {
			type = ITEM_TYPE_SEPARATOR;
		} else if (position < g.getCount() + 1) {
			type = g.getItemType(position - 1);
		} else {
			// groupCount is 2 after construction, so this branch is the one taken; the super call
			// applies only when groupCount is 0.
			if (groupCount > 0) {
				if (position == g.getCount() + 1) {
					type = ITEM_TYPE_SEPARATOR;
				} else {
					Group nextGroup = getGroup(GROUP_ROOMS);
					type = nextGroup.getItemType(position - 1 - g.getCount());
				}
			} else {
				type = super.getItemViewType(position);
			}
		}
		
		return type;
	}
	
	// Maps an absolute list position to the index inside its group, skipping separators
	private int getChildPosition(int pos) {
		// With two chats, positions 1 and 2 map to 0 and 1, and position 4 maps to 4 - 2 - 2 = 0,
		// the first room. Both separators come out as -1: 0 - 1 and 3 - 2 - 2.
		int childPosition = -1;
		Group g = getGroup(GROUP_CHATS);
		
		if (pos < g.getCount() + 1) {
			childPosition = pos - 1;
		} else {
			childPosition = pos - 2 - g.getCount();
		}
		
		Debug.logD(TAG, pos + "->" + childPosition);
		
		return childPosition;
	}
	
	public Object getChild(int groupPosition, int childPosition) {
		Group group = getGroup(groupPosition);
		return group.getChildAt(childPosition);
	}

	
	private View getChatChildView(ActiveChatGroup g, int pos, View convertView) {
		User user = (User) g.getChildAt(pos);
		UserChildViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_list_item, null);
			holder = new UserChildViewHolder();
			holder.nameTextView = (TextView) convertView.findViewById(R.id.user_list_name);
			holder.sexTextView = (TextView) convertView.findViewById(R.id.user_list_sex);
			holder.locationTextView = (TextView) convertView.findViewById(R.id.user_list_locaton);
			holder.imageSwitcher = (ProgressImageSwitcher) convertView.findViewById(R.id.user_list_photo_switcher);
			holder.onlineImageView = (ImageView) convertView.findViewById(R.id.user_list_online_image);
			convertView.setTag(holder);
		} else {
			holder = (UserChildViewHolder) convertView.getTag();
		}
		
		// Every field is set on each bind because a recycled row still shows the previous user.
		holder.nameTextView.setText(user.getName());
		
		// Without a vCard the user's details are requested, the text fields and online marker
		// are cleared and the photo is hidden, so a recycled row does not keep another user's data.
		if (user.getVCard() != null) {
			holder.imageSwitcher.setVisibility(View.VISIBLE);
			holder.locationTextView.setText(user.getVCard().getLocationString());
			holder.sexTextView.setText(user.getVCard().getSexAgeString(listView.getContext()));
			if (user.getVCard().isOnline()) {
				holder.onlineImageView.setVisibility(View.VISIBLE);
			} else {
				holder.onlineImageView.setVisibility(View.GONE);
			}
			
			ComponentManager.getResourceManager().requestImage(user, holder.imageSwitcher);
		} else {
			ComponentManager.getNetworkManager().enqueueUserInfoRequest(user);
			holder.locationTextView.setText("");
			holder.sexTextView.setText("");
			holder.onlineImageView.setVisibility(View.GONE);
			holder.imageSwitcher.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	private View getRoomChildView(ActiveRoomGroup g, int pos, View convertView) {
		ChildViewHolder holder; 
		String text;
		
		// Empty and non-empty rows use different layouts but also different view types, so a
		// recycled convertView always comes from the matching layout.
		if (g.isEmpty()) {
			Debug.logD(TAG, "group is empty");
			text = listView.getResources().getString(R.string.active_rooms_empty_message);
		
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.active_chats_empty_child_item, null);
				holder = new ChildViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.active_chats_child_text);
				convertView.setTag(holder);
			
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			
			// Size, gravity and padding are set on every bind so the row looks the same whether
			// new or recycled.
			holder.textView.setTextSize(26);
			holder.textView.setGravity(Gravity.CENTER);
			holder.textView.setPadding(0, 0, 0, 0);
			SpannableString content = new SpannableString(text);
			holder.textView.setText(content);			
			
		} else {
			Debug.logD(TAG, "group is NOT empty");
			RoomInfo room = (RoomInfo) g.getChildAt(pos);
			text = room.getTitle();
			
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.active_chats_child_item, null);
				holder = new ChildViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.active_chats_child_text);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			
			// The same properties are reset here for regular room rows, with a left indent.
			holder.textView.setTextSize(22);
			holder.textView.setGravity(Gravity.LEFT);
			holder.textView.setPadding(12, 0, 0, 0);
			holder.textView.setText(text);
			
		}
		return convertView;
	}
	
	public View getChildView(int groupPosition, int childPosition,
			View convertView, ViewGroup parent) {
		
		View view = convertView;
		
		// A group index other than the two known ones returns the convertView untouched.
		if (groupPosition == GROUP_CHATS) {
			ActiveChatGroup g = (ActiveChatGroup) getGroup(groupPosition);
			view = getChatChildView(g, childPosition, view);
		} else if (groupPosition == GROUP_ROOMS) {
			ActiveRoomGroup g = (ActiveRoomGroup) getGroup(groupPosition);
			view = getRoomChildView(g, childPosition, view);
		}
		
		return view;
	}
	
	public int getChildrenCount(int groupPosition) {
		Group group = getGroup(groupPosition);
		return group.getCount();
	}
	
	public Group getGroup(int groupPosition) {
		Group g = null;
		
		switch (groupPosition) {
		case GROUP_CHATS:
			g = chatsGroup;
			break;
		case GROUP_ROOMS:
			g = roomsGroup;
			break;
		}
		
		return g;
	}
	
	public int getGroupCount() {
		return groupCount;
	}
	
	/**
	 * Separator row showing a section's name; getView passes the rooms group for the second
	 * separator because its position exceeds the chat count.
	 */
	public View getGroupView(int groupPosition, View convertView) {
		GroupViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.active_chats_group_item, null);
			holder = new GroupViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.active_chats_group_text);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		Group g = getGroup(groupPosition);
		
		holder.textView.setText(g.getName());
		
		return convertView;
	}
	
	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	
	@Override
	public int getCount() {
		// Each section adds its row count plus one separator; two chats and no rooms give (2 + 1)
		// + (1 + 1) = 5.
		int cnt = 0;
		
		for (int i = 0; i < groupCount; ++i) {
			cnt += this.getGroup(i).getCount() + 1;
		}
		return cnt;
	}
	
	@Override
	public Object getItem(int position) {
		// Uses the same split as getView, where positions beyond the chat count belong to rooms;
		// it is meant for child positions, since separators map to -1.
		Group g = getGroup(GROUP_CHATS);
		int childPosition = getChildPosition(position);
		
		if (position > g.getCount()) {
			g = getGroup(GROUP_ROOMS);
		}
		
		return g.getChildAt(childPosition);
	
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, in line with hasStableIds returning false.
		return 0;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		int type = getItemViewType(position);
		// A position at or below the chat count, including the first separator at 0, belongs to
		// chats; anything later, including the rooms separator at count + 1, belongs to rooms.
		int groupPosition = GROUP_CHATS;
		Group g = getGroup(GROUP_CHATS);
		
		if (position > g.getCount()) {
			groupPosition = GROUP_ROOMS;
		}
		
		switch(type) {
		case ITEM_TYPE_PRIVATE_CHAT:
		case ITEM_TYPE_REGULAR_ROOMS:
		case ITEM_TYPE_EMPTY_ROOMS:
			view = getChildView(groupPosition, getChildPosition(position), convertView, parent);
			break;
		case ITEM_TYPE_SEPARATOR:
			view = getGroupView(groupPosition, convertView);
			break;
		}
		
		return view;
		
	}
	
	
	@Override
	public boolean isEnabled(int position) {
		// Separator rows cannot be clicked or selected.
		return getItemViewType(position) != ITEM_TYPE_SEPARATOR;
	}

}

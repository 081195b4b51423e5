/*
 * Feeds a mailbox list with message rows plus up to two extra rows: a top banner that counts
 * pushed messages not yet shown, and a bottom loader row that fetches the next page while the
 * folder has not ended. A separate list of checkbox flags tracks selection by index next to the
 * adapter's own items, so every add, insert, remove and sort has to keep the two aligned. A
 * message row whose user details are missing queues a user lookup, and a Handler fills the
 * arriving user into each waiting message and refreshes the list. onDestroy unhooks the listeners
 * and drops the activity, after which the two folder-fetch callbacks return early.
 */
package com.lanteria.activities.adapters;

import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.views.ProgressImageSwitcher;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.R;
import com.lanteria.UserManager;
import com.lanteria.activities.MailboxActivity;
import com.lanteria.models.MailboxFolder;
import com.lanteria.models.MailboxMessage;
import com.lanteria.models.User;

import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class MailboxMessagesListAdapter extends ArrayAdapter<MailboxMessage>
implements UserManager.UserInfoReceiveListener {
	private final String TAG = "MailboxActivity";
	
	// Newest messages first
	private Comparator<MailboxMessage> messageComparator = new Comparator<MailboxMessage>() {
		@Override
		public int compare(MailboxMessage object1, MailboxMessage object2) {
			// Returns 1 when object1 is older, so larger times sort first; for times 100 and 200
			// it returns 1 and 200 is placed ahead.
			return object1.getTime() < object2.getTime() ? 1 : (object1.getTime() == object2.getTime() ? 0 : -1);
		}
	};
	
	/**
	 * Reset only when a push arrives while no banner is showing, so the slide-in plays once for
	 * each new appearance of the banner; set true once getLoaderTopView starts it.
	 */
	private boolean newMessagesAnimationPlayed = false;
	
	/**
	 * A pending user lookup: the id asked for and the message that waits for it. Equality uses
	 * both fields, so registry.contains skips a repeated request for the same message and id.
	 */
	private class RegistryItem {
		public int userId;
		public MailboxMessage message;
		
		public RegistryItem (int userId, MailboxMessage message) {
			this.userId = userId;
			this.message = message;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof RegistryItem))
				return false;
			
			RegistryItem other = (RegistryItem)o;
			return (this.userId == other.userId && this.message.equals(other.message));
		}

		@Override
		public int hashCode() {
			return this.message.hashCode() * this.userId;
		}
		
		
	}
	
	/**
	 * Row kinds returned by getItemViewType; getViewTypeCount reports 3 to match them.
	 */
	private final int TYPE_REGULAR = 0;
	private final int TYPE_LOADER_BOTTOM = 1;
	private final int TYPE_LOADER_TOP = 2;
	
	private LayoutInflater inflater;
	
	private MailboxActivity parentActivity;
	
	/**
	 * Lookups sent but not yet answered; getView adds an entry when it asks for a user, and the
	 * handler removes every entry for that user when the answer arrives.
	 */
	private List<RegistryItem> registry = new LinkedList<RegistryItem>();
	
	/**
	 * Pushed messages held back from the list; their count is shown in the top row, and a click on
	 * it inserts them.
	 */
	private List<MailboxMessage> newMessages;
	
	public MailboxMessagesListAdapter(MailboxActivity activity) {
		// Resource 0 is passed because getView inflates its own layouts; the backing Vector starts
		// with capacity 25.
		super(activity.getApplicationContext(), 0, new Vector<MailboxMessage>(25));
		
		inflater = LayoutInflater.from(activity);
		checkedMessages = new Vector<Boolean>();
		newMessages = new Vector<MailboxMessage>();
		
		parentActivity = activity;
		
		ComponentManager.getMailManager().addMessageListener(pushMailListener);
	}
	
	/**
	 * Adds through the overridden add, so each item gets a false flag and its sender is recorded,
	 * then sorts. Sorting moves items but not flags, so the selection is captured first and the
	 * flags are rebuilt by membership: a checked message that moves from index 0 to index 3 leaves
	 * flag 3 true.
	 */
	public void addAll(List<MailboxMessage> items) {
		if (items != null) {
			for (MailboxMessage message : items) {
				this.add(message);
			}
		}
		
		List<MailboxMessage> selected = getSelectedMessages();
		this.sort(messageComparator);
		for (int i = 0; i < getRealCount(); i++)
			checkedMessages.set(i, selected.contains(this.getItem(i)));
	}
	
	public void removeAll(List<MailboxMessage> items) {
		if (items != null) {
			for (MailboxMessage message : items) {
				this.remove(message);
			}
		}
	}
	
	private OperationCallback<List<MailboxMessage>> pushMailListener = new OperationCallback<List<MailboxMessage>>() {
		@Override
		public void callback(ResultEntry<List<MailboxMessage>> response) {
			if (!hasTop())
				newMessagesAnimationPlayed = false;
			
			newMessages.addAll(response.item);
			
			notifyDataSetChanged();
		}
	};

	@Override
	public void add(MailboxMessage object) {
		Debug.logD(TAG, "Adding message: " + object);
		// Recorded so vCardReceived and photoReceived refresh only for users shown in this list.
		if (!uniqueSenders.contains(object.getSender()))
			uniqueSenders.add(object.getSender());
		
		// The flag is appended at the same index the item will take, keeping flag i matched to
		// item i.
		checkedMessages.add(false);
		
		super.add(object);
	}
	
	@Override
	public void insert(MailboxMessage object, int index) {
		if (!uniqueSenders.contains(object.getSender()))
			uniqueSenders.add(object.getSender());
		
		// The flag is inserted at the item's index so the flags after it shift together with the
		// items.
		checkedMessages.add(index, false);
		
		super.insert(object, index);
	}

	@Override
	public void remove(MailboxMessage object) {
		// The position has to be read before super.remove, because afterwards the message is gone;
		// -1 means it is absent and the flags stay as they are.
		int position = this.getPosition(object);
		
		if (position >= 0)
			checkedMessages.remove(position);
		
		super.remove(object);
	}
	
	/**
	 * After this call getView returns convertView unchanged and the fetch callbacks stop at their
	 * null check.
	 */
	public void onDestroy() {
		Debug.logD(TAG, "adapter: onDestroy");
		
		inflater = null;
		parentActivity = null;
		
		ComponentManager.getUserManager().removeUserInfoListener(this);
		ComponentManager.getMailManager().removeMessageListener(pushMailListener);
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Only the bottom loader row is disabled; the banner stays enabled so its click listener
		// can fire.
		return this.getItemViewType(position) != TYPE_LOADER_BOTTOM;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Walks the flags over real items only, so the loader and banner rows never count; the result
	 * keeps list order.
	 */
	public List<MailboxMessage> getSelectedMessages() {
		List<MailboxMessage> selectedMessages = new Vector<MailboxMessage>();
		
		for (int i = 0; i < getRealCount(); i++) {
			if (checkedMessages.get(i))
				selectedMessages.add(this.getItem(i));
		}
		
		return selectedMessages;
	}
	
	/**
	 * Rebuilds the flags as one false for each real item.
	 */
	public void clearMessageSelection() {
		checkedMessages.clear();
		
		for (int i = 0; i < getRealCount(); i++) {
			checkedMessages.add(false);
		}
	}
	
	/**
	 * Takes an index into the real items, already shifted by processPosition, not a raw list row.
	 */
	public void checkMessage(int position) {
		checkedMessages.set(position, !checkedMessages.get(position));
	}
	
	/**
	 * The banner appears only in the default folder; in other folders pushed messages stay queued
	 * until that folder is current.
	 */
	private boolean hasTop() {
		return newMessages.size() > 0 && ComponentManager.getMailManager().isDefaultFolder(parentActivity.getCurrentFolder());
	}
	
	public int getRealCount() {
		return super.getCount();
	}
	
	@Override
	public int getCount() {
		// Counts the real items, one loader row while the folder is null or not ended, and one
		// banner. Example: 20 messages, an open folder and 2 pending pushes in the default folder
		// give 22 rows.
		return super.getCount() + (parentActivity.getCurrentFolder() == null || !parentActivity.getCurrentFolder().ended ? 1 : 0) + (hasTop() ? 1 : 0);
	}
	
	@Override
	public int getItemViewType(int position) {
		int realCount = getRealCount();
		
		if (position == 0 && hasTop()) {
			return TYPE_LOADER_TOP;
		}
		
		if (hasTop())
			position--;
		
		// Rows are first shifted past the banner. With a banner and 20 items, row 21 becomes 20,
		// which equals realCount and gives the loader. With no items every non-banner row is the
		// loader.
		if (realCount == 0 || !parentActivity.getCurrentFolder().ended && position == realCount) {
			return TYPE_LOADER_BOTTOM;
		} else
			return TYPE_REGULAR;
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	private View getLoaderTopView(View view) {
		if (view == null) {
			// The animation and click listener are set only on a fresh inflation; a recycled
			// banner just gets its count updated.
			view = inflater.inflate(R.layout.list_item_new_messages, null);
			
			if (!newMessagesAnimationPlayed) {
				view.startAnimation(ComponentManager.getAnimationHelper().inFromTop());
				newMessagesAnimationPlayed = true;
			}		
			
			view.setOnClickListener(newMessagesClickListener);
		}
		
		TextView textView = (TextView)view.findViewById(R.id.list_item_new_messages_text_view);
		
		textView.setText(parentActivity.getResources().getString(R.string.mailbox_new_messages_item, newMessages.size()));
		
		return view;
	}
	
	/**
	 * Binding the loader row is what requests the next page, so each time the row is drawn
	 * loadMessages runs; loadMessages skips the call while the folder is already loading.
	 */
	private View getLoaderBottomView(View view) {
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_loading, null);
		}
		
		int realCount = getRealCount();
		
		// With no messages yet, the activity shows its progress state until messagesCallback
		// switches it.
		if (realCount == 0) 
			parentActivity.visibilitySwitcherCurrent.setStateProgress();
		
		parentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadMessages();
			}
		});
		
		return view;
	}
	
	/**
	 * The messages that come back are inserted at the top by messagesUpdateCallback; nothing is
	 * requested while the folder is loading.
	 */
	public void refreshMessages() {
		Debug.logD(TAG, "refreshing messages");
		if (!parentActivity.getCurrentFolder().isLoading)
			ComponentManager.getMailManager().requestFolderMessagesUpdate(parentActivity.getCurrentFolder(), messagesUpdateCallback);
	}
	
	public void loadMessages() {
		Debug.logD(TAG, "loading messages");
		if (parentActivity.getCurrentFolder() != null && !parentActivity.getCurrentFolder().isLoading) {
			int realCount = getRealCount();
			
			// While the top row is shown, the offset also counts pushed messages not yet shown,
			// because they already sit at the head of the default folder. Example: 20 items and 2
			// pending gives a start of 22.
			int startFrom = realCount + (hasTop() ? newMessages.size() : 0);
			
			// The page arrives in messagesCallback, which checks it still belongs to the current
			// folder.
			ComponentManager.getMailManager().requestFolderMessages(parentActivity.getCurrentFolder(), startFrom, messagesCallback);
		}
	}
	
	/**
	 * Each message is inserted at index 0 without sorting, so for a response [A, B] the list
	 * starts B, A.
	 */
	private OperationCallback<List<MailboxMessage>> messagesUpdateCallback = new OperationCallback<List<MailboxMessage>>() {
		@Override
		public void callback(ResultEntry<List<MailboxMessage>> response) {
			if (parentActivity == null)
				return;
			
			if (response.item != null) {
				Debug.logD(TAG, "messagesUpdateCallback, messages: " + response.item.size());
				for (MailboxMessage message : response.item) {
					insert(message, 0);
				}
			}
			
			notifyDataSetChanged();
		}
	};
	
	private OperationCallback<List<MailboxMessage>> messagesCallback = new OperationCallback<List<MailboxMessage>>() {
		@Override
		public void callback(ResultEntry<List<MailboxMessage>> response) {
			if (parentActivity == null)
				return;
			
			// The tag carries the folder the request was made for.
			MailboxFolder folder = (MailboxFolder)response.tag;
			
			// On failure the folder is marked ended, which removes the loader row and stops
			// further fetches; this runs even when the folder is no longer current.
			if (response.exception != null) {
				if (getRealCount() == 0)
					parentActivity.visibilitySwitcherCurrent.setStateEmpty();
				
				if (folder != null)
					folder.ended = true;
				
				return;
			}
			
			Debug.logD(TAG, "messagesCallback");
			
			// Pages for a folder the user has left are dropped.
			if (!parentActivity.getCurrentFolder().equals(folder))
				return;
			
			List<MailboxMessage> items = response.item;
			
			if (items != null) {
				Debug.logD(TAG, "messagesCallback, size = " + items.size());
				// An empty page leaves the items alone; addAll re-sorts a non-empty one.
				if (items.size() > 0) {
					parentActivity.visibilitySwitcherCurrent.setStateContent();
					addAll(items);
				}
				
				notifyDataSetChanged();
			}
			
			// getCount includes the extra rows, so the empty state shows only when there are no
			// messages, no loader and no banner.
			if (getCount() == 0) {
				parentActivity.visibilitySwitcherCurrent.setStateEmpty();
			} else
				parentActivity.visibilitySwitcherCurrent.setStateContent();
		}
	};

	/**
	 * Senders seen through add and insert; the shown code never removes one.
	 */
	private List<User> uniqueSenders = new Vector<User>();

	/**
	 * Handles lookup results posted by requestUserCallback. Every waiting entry for the user's id
	 * gets the user set as receiver, sender or both, matched by id, and is removed so later binds
	 * do not ask again.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message inputMessage) {
			OperationCallback.ResultEntry<User> result = (OperationCallback.ResultEntry<User>) inputMessage.obj;

			User user = result.item;

			Debug.logI(TAG, "User info is here, user = " + user);

			Iterator<RegistryItem> iterator = registry.iterator();

			while (iterator.hasNext()) {
				RegistryItem item = iterator.next();

				if (item.userId == user.getId()) {
					MailboxMessage message = item.message;

					if (message.getToId() == user.getId())
						message.setReceiver(user);
					if (message.getFromId() == user.getId())
						message.setSender(user);

					iterator.remove();
				}
			}

			notifyDataSetChanged();
		}
	};
	/**
	 * Forwards the result to the handler as a message with what 0 rather than touching the adapter
	 * here.
	 */
	OperationCallback<User> requestUserCallback = new OperationCallback<User>() {
		@Override
		public void callback(ResultEntry<User> result) {
			Message message = handler.obtainMessage(0, result);
			message.sendToTarget();
		}
	};
	
	/**
	 * Inserting each pending message at index 0 reverses the queue order at the top; clearing the
	 * queue makes hasTop false, so the banner row disappears.
	 */
	private View.OnClickListener newMessagesClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ComponentManager.getActivityManager().fireNewMailViewed();
			
			for (MailboxMessage message : newMessages) {
				insert(message, 0);
			}
			
			newMessages.clear();
			
			notifyDataSetChanged();
		}
	};
	
	/**
	 * Turns a list row into an index into the real items by dropping the banner offset; row 0 is
	 * left as is because with a banner it is the banner itself.
	 */
	public int processPosition(int position) {
		if (position > 0 && hasTop())
			return position - 1;
		else
			return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		if (parentActivity == null) {
			Debug.logE(TAG, "parentActivity is null, so returning null");
			return view;
		}
		
		if (getItemViewType(position) == TYPE_LOADER_TOP) {
			return getLoaderTopView(convertView);
		}
		
		if (getItemViewType(position) == TYPE_LOADER_BOTTOM) {
			return getLoaderBottomView(convertView);
		}
		
		// Process position to get actual value
		position = processPosition(position);
		
		ViewHolder viewHolder = null;
		
		if (view == null) {
			view = inflater.inflate(R.layout.mailbox_folder_message_item, null);
			
			viewHolder = new ViewHolder();
			
			viewHolder.nameTextView = (TextView)view.findViewById(R.id.message_user_name_text_view);
			viewHolder.subjectTextView = (TextView)view.findViewById(R.id.message_subject_text_view);
			viewHolder.onlineTextView = (ImageView)view.findViewById(R.id.message_user_online_image);
			viewHolder.photoImageSwitcher = (ProgressImageSwitcher)view.findViewById(R.id.message_user_photo_switcher);
			viewHolder.checkBox = (CheckBox)view.findViewById(R.id.message_checkbox);
			viewHolder.dateTextView = (TextView)view.findViewById(R.id.message_date);
			viewHolder.unreadImageView = (ImageView)view.findViewById(R.id.message_unread_image);
			
			view.setTag(viewHolder);
		} else {
			// A recycled view with no holder in its tag gets one built the same way as a new row.
			viewHolder = (ViewHolder)view.getTag();
			
			if (viewHolder == null) {
				viewHolder = new ViewHolder();

				viewHolder.nameTextView = (TextView)view.findViewById(R.id.message_user_name_text_view);
				viewHolder.subjectTextView = (TextView)view.findViewById(R.id.message_subject_text_view);
				viewHolder.onlineTextView = (ImageView)view.findViewById(R.id.message_user_online_image);
				viewHolder.photoImageSwitcher = (ProgressImageSwitcher)view.findViewById(R.id.message_user_photo_switcher);
				viewHolder.checkBox = (CheckBox)view.findViewById(R.id.message_checkbox);
				viewHolder.dateTextView = (TextView)view.findViewById(R.id.message_date);
				viewHolder.unreadImageView = (ImageView)view.findViewById(R.id.message_unread_image);
				
				view.setTag(viewHolder);
			}		
		}
		
		MailboxMessage message = getItem(position);
		
		User sender = message.getSender();
		int userId = message.getFromId();
		
		// In the sent folder the row shows the receiver instead of the sender.
		if (ComponentManager.getMailManager().isSentFolder(parentActivity.getCurrentFolder().name)) {
			sender = message.getReceiver();
			userId = message.getToId();
		}
		
		// Name, online marker and photo are shown only once the user and its vCard are known;
		// otherwise a lookup is sent once per id and message pair and a placeholder is shown until
		// the handler refreshes the list.
		if (sender != null && sender.getVCard() != null) {
			viewHolder.nameTextView.setText(sender.getName());
			if (sender.getVCard().isOnline())
				viewHolder.onlineTextView.setVisibility(View.VISIBLE);
			else 
				viewHolder.onlineTextView.setVisibility(View.INVISIBLE);
			
			ComponentManager.getResourceManager().requestImage(sender, viewHolder.photoImageSwitcher);
		} else {
			RegistryItem item = new RegistryItem(userId, message);

			if (!registry.contains(item)) {
				Debug.logI(TAG, "Request user info, user = " + userId);
				ComponentManager.getUserManager().findUserById(userId, requestUserCallback);

				registry.add(item);
			} else
				Debug.logI(TAG, "Request for user " + userId + " already sent, just wait");

			viewHolder.nameTextView.setText("...");
			viewHolder.onlineTextView.setVisibility(View.INVISIBLE);
			viewHolder.photoImageSwitcher.setCurrentState(ProgressImageSwitcher.STATE_LOADING);
		}

		// Set unread marker to unread messages
		if (message.isUnread())
			viewHolder.unreadImageView.setVisibility(View.VISIBLE);
		else
			viewHolder.unreadImageView.setVisibility(View.GONE);
		
		// The time is in seconds.
		viewHolder.dateTextView.setText(DateFormat.format("MMM dd, yyyy", message.getTime() * 1000L));
		
		// Checkboxes show only in mark mode, checked from the flag at the real index; other states
		// leave the checkbox as it was.
		switch (parentActivity.getCurrentState()) {
			case MailboxActivity.STATE_MARK: {
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				viewHolder.checkBox.setChecked(checkedMessages.get(position));
			} break;
			case MailboxActivity.STATE_NORMAL: {
				viewHolder.checkBox.setVisibility(View.INVISIBLE);
			} break;
		}
		
		viewHolder.subjectTextView.setText(message.getSubject());
		
		return view;
	}
	
	/**
	 * Caches a row's child views in its tag so findViewById runs once per inflated row.
	 */
	class ViewHolder {
		TextView nameTextView;
		TextView subjectTextView;
		TextView dateTextView;
		ImageView onlineTextView;
		ImageView unreadImageView;
		ProgressImageSwitcher photoImageSwitcher;
		CheckBox checkBox;
	}
	
	/**
	 * Refreshes only when the user is one of the recorded senders.
	 */
	@Override
	public void vCardReceived(User user) {
		if (uniqueSenders.contains(user))
			notifyDataSetChanged();
	}

	@Override
	public void photoReceived(User user) {
		if (uniqueSenders.contains(user))
			notifyDataSetChanged();
	}

	/**
	 * One flag per real item, in the same order as the adapter's items.
	 */
	private List<Boolean> checkedMessages;
}

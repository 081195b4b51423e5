/*
 * Shows a set of mailbox messages as swipeable pages, one per id passed in the launching intent,
 * opening at a given index and reading either received or sent mail. loadItems first adds one
 * empty ViewStub per id. Each page change calls loadMessage, which looks up the message, fills the
 * current page and its two neighbours, updates the prev/next buttons and the title, and marks the
 * message read on the server. The wink, chat, icebreaker, photo and reply actions all act on
 * selectedMessage, so they depend on loadMessage having set it. The running flag stops late
 * callbacks from touching views after onDestroy.
 */
package com.lanteria.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.views.ProgressImageSwitcher;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Dialogs;
import com.lanteria.R;
import com.lanteria.XMPPManager;
import com.lanteria.activities.views.PageScrolableLayout;
import com.lanteria.models.MailboxMessage;
import com.lanteria.models.User;

import java.util.List;

public class MailboxMessageActivity extends LocalizableActivity {
    /**
     * Intent extra keys: the ordered message id array, the index of the page to open first, and
     * whether the ids belong to the sent folder.
     */
    public static final String KEY_ID_ARRAY = "com.lanteria.KEY_ID_ARRAY";
    public static final String KEY_VIEW_POSITION = "com.lanteria.KEY_POSITION";
    public static final String KEY_IS_SENT_FOLDER = "com.lanteria.IS_SENT_FOLDER";

	private final String TAG = "MailboxMessageActivity";
	private PageScrolableLayout scrolableLayout;

	/**
	 * Ids in page order; index i matches page i and child i of scrolableLayout.
	 */
	private long[] messageIds;

	/**
	 * Index of the visible page, set from the intent in onCreate and afterwards only by
	 * pageChangeListener.
	 */
	private int selectedIndex;
	/**
	 * Looked up again on every loadMessage call; it is null when the lookup for the current id
	 * fails.
	 */
	private MailboxMessage selectedMessage;
	private ImageButton nextButton;
	private ImageButton prevButton;
	private TextView newTitleTextView;

	private boolean isSentFolder;

	/**
	 * True from onCreate until onDestroy; winkCallback checks it so a result that arrives after
	 * destruction does not reach released views.
	 */
	private boolean running = false;

	/**
	 * Wink operation callback
	 */
    //----------------Wink----------------
	private OperationCallback winkCallback = new OperationCallback() {

		// Disables the wink button on the current page only when the result tag equals the other
		// party of the selected message: the receiver for sent mail, otherwise the sender. A
		// failed wink is only logged and leaves the button enabled.
		@Override
		public void callback(ResultEntry result) {
			if(running){
				if (result.exception != null){
					Debug.logE(TAG, "winkCallback exception: ", result.exception);
				} else {
				    User other = selectedMessage.getSender();
				    if(isSentFolder){
				        other = selectedMessage.getReceiver();
				    }
					if(result.tag.equals(other)){
						scrolableLayout.getChildAt(selectedIndex).findViewById(R.id.mailbox_message_wink_button).setEnabled(false);
					}
				}
			}
		}
	};

	private View.OnClickListener winkClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    // Passes winkCallback so the button can be disabled once the wink completes.
		    ComponentManager.getActivityManager().sendWink(MailboxMessageActivity.this,
		            selectedMessage.getSender(), MailboxMessageActivity.this.winkCallback);
		}
	};

	private View.OnClickListener photoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    ComponentManager.getActivityManager().showUserInfoActivity(
		            MailboxMessageActivity.this, selectedMessage.getSender());
		}
	};

	private View.OnClickListener chatClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
		  //tracker
                   ComponentManager.getTrackingManager().trackEventFrom(null,
                     "private_chat", MailboxMessageActivity.this,
                     XMPPManager.chatManager.getChats().size());
		    // The tracking call above counts the open chats before this chat is started.
		    ComponentManager.getActivityManager().showPrivateChatActivity(
		            selectedMessage.getSender());
		}
	};
	
	private View.OnClickListener icebreakerClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            Dialogs.showIcebreakerSendDialog(MailboxMessageActivity.this, selectedMessage.getSender());
        }
    };

    /**
     * The result is only logged. loadMessage has already cleared the unread flag locally, so a
     * failed request leaves the local copy marked as read.
     */
    private OperationCallback markMessageAsReadCallback = new OperationCallback() {
        public void callback(ResultEntry response) {
            Debug.logD(TAG, "markMessageAsReadCallback, exception: " + response.exception);
        };
    };

    //----------------Scroll----------------
	private PageScrolableLayout.PageChangeListener pageChangeListener = new PageScrolableLayout.PageChangeListener() {

		// Keeps selectedIndex in step with the page the layout reports and reloads that page's
		// message.
		@Override
		public void onPageChanged(int page) {
			selectedIndex = page;
			loadMessage(selectedIndex);
		}
	};

    @Override
	protected void onCreate(Bundle savedInstanceState) {

		// The intent must carry KEY_ID_ARRAY, because loadItems reads its length. The page
		// listener is attached before setCurrentPage so any page change it reports reaches
		// loadMessage.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mailbox_view_message);
		running = true;
		scrolableLayout = (PageScrolableLayout) findViewById(R.id.mailbox_message_view_scroller);
		prevButton = (ImageButton) findViewById(R.id.mailbox_message_view_prev_button);
		nextButton = (ImageButton) findViewById(R.id.mailbox_message_view_next_button);
		newTitleTextView = (TextView) findViewById(R.id.mailbox_message_view_title_text);

        messageIds = getIntent().getLongArrayExtra(KEY_ID_ARRAY);
		selectedIndex = getIntent().getIntExtra(KEY_VIEW_POSITION, 0);
		isSentFolder = getIntent().getBooleanExtra(KEY_IS_SENT_FOLDER, false);

		loadItems();

		scrolableLayout.setPageChangeListener(pageChangeListener);
		scrolableLayout.setCurrentPage(selectedIndex);

		nextButton.setOnClickListener(nextClickListener);
		prevButton.setOnClickListener(prevClickListener);
	}

    @Override
	protected void onResume() {
		super.onResume();
	}

    @Override
	protected void onPause() {
		super.onPause();
	}

    @Override
	protected void onDestroy() {
		// Cleared first so callbacks still pending see running as false before the layout is torn
		// down.
		running = false;
        scrolableLayout.onDestroy();
        scrolableLayout = null;
		super.onDestroy();
	}

	/**
	 * If the message cannot be found, shows a toast and returns to the previous activity without
	 * changing the buttons or the title. Otherwise it hides prev on the first page and next on the
	 * last. For example, with 5 ids and index 4, prev is shown, next is hidden and the title
	 * receives 5 and 5.
	 */
	private void loadMessage(int index){
		Debug.logD(TAG, "Loading message: " + index);
		selectedMessage = ComponentManager.getMailManager().getMessage(messageIds[index]);

		if(selectedMessage == null){
			// Duration 0 is Toast.LENGTH_SHORT.
			Toast.makeText(this, R.string.mailbox_message_load_error_toast, 0).show();
			ComponentManager.getActivityManager().resumeLastActivity();
		} else {
			if(index == 0){
				prevButton.setVisibility(View.INVISIBLE);
			}else{
				prevButton.setVisibility(View.VISIBLE);
			}
			if(index == messageIds.length - 1){
				nextButton.setVisibility(View.INVISIBLE);
			}else{
				nextButton.setVisibility(View.VISIBLE);
			}
			//fill neighbouring and current messages
			fillMessage(index - 1);
			// Both neighbours are filled so a swipe uncovers a page that already has content.
			// fillMessage ignores index -1 and index messageIds.length, so the first and last
			// pages are handled.
			fillMessage(index + 1);
			fillMessage(index);

			String title = getResources().getString(R.string.activity_header_title_read_mailbox_message,
					Integer.valueOf(index + 1), Integer.valueOf(messageIds.length));
			ComponentManager.getActivityManager().setCurrentTopTitle(title);
	        if( newTitleTextView != null ) {
	            newTitleTextView.setText(title);
	        }
			// The flag is cleared locally before the request is sent, so coming back to this page
			// does not send a second request.
			if(selectedMessage.isUnread()){
				selectedMessage.setUnread(false);
				ComponentManager.getNetworkManager().requestMailboxMessageMarkAsRead(selectedMessage,
						markMessageAsReadCallback);
			}
		}
	}

	/**
	 * Returns null for an index outside the id array. On the first visit it inflates the stub; on
	 * later visits it fills the view that is already inflated, setting the text and listeners
	 * again each time.
	 */
	private View fillMessage(int index){

		View currentMessageView = null;
		if(index >= 0 && index < messageIds.length) {
			currentMessageView = scrolableLayout.getChildAt(index);

			if(currentMessageView instanceof ViewStub) {
				// ViewStub.inflate replaces the stub in its parent at the same position, so a
				// later getChildAt(index) returns the inflated layout.
				currentMessageView = ((ViewStub)currentMessageView).inflate();
            	currentMessageView.requestLayout();
        	}

            MailboxMessage msg = ComponentManager.getMailManager().getMessage(messageIds[index]);
			if(msg == null){
				Debug.logE(TAG, "fillMessage, there is no message " + messageIds[index]);
			} else {
				TextView subject_tv = (TextView) currentMessageView.findViewById(R.id.mailbox_message_subject_text_view);
				TextView body_tv = (TextView) currentMessageView.findViewById(R.id.mailbox_message_body_text_view);
				TextView name_tv = (TextView) currentMessageView.findViewById(R.id.mailbox_message_name_text_view);
				View winkButton = currentMessageView.findViewById(R.id.mailbox_message_wink_button);
				View chatButton = currentMessageView.findViewById(R.id.mailbox_message_chat_button);
        View icebreakerButton = currentMessageView.findViewById(R.id.mailbox_message_icebreaker_button);
        icebreakerButton.setVisibility(View.VISIBLE);

				winkButton.setOnClickListener(winkClickListener);
				chatButton.setOnClickListener(chatClickListener);
        icebreakerButton.setOnClickListener(icebreakerClickListener);

				// For sent mail the other party is the recipient, so the page shows the person the
				// message went to.
				int id = msg.getFromId();
				if(isSentFolder){
				    id = msg.getToId();
				}

                ProgressImageSwitcher userPhotoImageView = (ProgressImageSwitcher) currentMessageView
                        .findViewById(R.id.mailbox_message_user_photo_progress_switcher);

				User user = ComponentManager.getUserManager().findUserById(id);
				if(user!=null){
                    // Stores the other party as the message's sender, even for sent mail; the
                    // chat, icebreaker and photo listeners read it back through getSender.
                    msg.setSender(user);
                    name_tv.setText(user.getName());
					// Winking is blocked when the user has no vCard or has already been winked.
					if( user.getVCard()==null || user.getVCard().isWinked()){
						winkButton.setEnabled(false);
					}
                    ComponentManager.getResourceManager().requestImage(user, userPhotoImageView);
				} else {
					Debug.logE(TAG, "fillMessage: user is null: " + id);
				}

				// Set even when the user was not found; the photo listener then opens whatever
				// getSender returns.
				userPhotoImageView.setOnClickListener(photoClickListener);

				body_tv.setText(msg.getBody());
				subject_tv.setText(msg.getSubject());
				currentMessageView.setVisibility(View.VISIBLE);
			}
		}
		return currentMessageView;
	}

	private void loadItems(){
		// Child i receives view id i + 1, so the first child's id is 1.
		for(int i = 0; i < messageIds.length; i++){
			View view = createItem();
			view.setId(i + 1);
			scrolableLayout.addView(view);
		}
	}

	/**
	 * A stub keeps pages unbuilt until fillMessage first reaches them.
	 */
	private View createItem(){
        return new ViewStub(this, R.layout.mailbox_view_message_item);
	}

	//-----------------NEXT------------------------
	/**
	 * Next button click listener
	 */
	private View.OnClickListener nextClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// Page movement and reloading are left to the layout and pageChangeListener.
			scrolableLayout.snapToNextPage();
		}
	};
	//-----------------/NEXT------------------------

	//-----------------PREV------------------------
	/**
	 * Prev button click listener
	 */
	private View.OnClickListener prevClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			scrolableLayout.snapToPrevPage();
		}
	};
	//-----------------/PREV------------------------


	// ================================================================
	// Menu

	private final int MENU_ITEM_REPLY = Menu.FIRST;

	/**
	 * Initiates the menu items
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_ITEM_REPLY, Menu.NONE, R.string.menu_item_reply).setIcon(
				R.drawable.ic_menu_reply);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Reply opens the reply screen for the message on the current page; any other item id goes to
	 * the activity manager. The method always returns true, so every selection counts as handled.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
            case MENU_ITEM_REPLY:
                ComponentManager.getActivityManager().showReplyMailMessageActivity(selectedMessage);
			break;
        default:
            ComponentManager.getActivityManager().menuItemSelected(item.getItemId());
		}
		return true;
	}

	// ================================================================
	// Lost messages

    private ProgressDialog pendingLoadProgressDialog;

    /**
     * Dismisses the pending progress dialog, if one is shown, and reloads the current page.
     */
    private OperationCallback<List<MailboxMessage>> lostMessagesCallback = new OperationCallback<List<MailboxMessage>>() {

        @Override
        public void callback(ResultEntry<List<MailboxMessage>> response) {
            Debug.logD(TAG, "lostMessagesCallback callback");
            if (pendingLoadProgressDialog != null) {
                pendingLoadProgressDialog.dismiss();
                pendingLoadProgressDialog = null;
            }
            loadMessage(selectedIndex);
        }
    };

    /**
     * Cancelling the load dismisses the dialog and leaves the screen rather than showing a page
     * without its message.
     */
    private DialogInterface.OnCancelListener lostMessagesLoadCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            if (pendingLoadProgressDialog != null) {
                pendingLoadProgressDialog.dismiss();
                pendingLoadProgressDialog = null;
            }
            ComponentManager.getActivityManager().resumeLastActivity();
        }
    };
}

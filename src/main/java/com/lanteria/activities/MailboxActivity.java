/*
 * Shows a mailbox screen with a horizontal row of radio buttons, one per folder, above a list of
 * the checked folder's messages. onCreate registers a refresh receiver and calls init, which
 * builds the views and a new list adapter and asks the mail manager for folders. foldersCallback
 * then adds one button per folder and checks the first, and that check runs checkFolder to clear
 * and reload the adapter. A normal or mark state decides whether tapping a row opens the message
 * or marks it. Mark state also shows a footer whose move button sends the marked messages to a
 * folder picked in a dialog.
 */
package com.lanteria.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivavik.utils.OperationCallback;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Dialogs;
import com.lanteria.R;
import com.lanteria.activities.adapters.MailboxMessagesListAdapter;
import com.lanteria.activities.views.MembershipUpgradeHeader;
import com.lanteria.activities.views.VisibilitySwitcher;
import com.lanteria.models.MailboxFolder;
import com.lanteria.models.MailboxMessage;

import java.util.Collection;
import java.util.List;

public class MailboxActivity extends LocalizableActivity {

	public static final String TAG 					= "MailboxActivity";
	
	/**
	 * Action the refresh receiver listens for, registered in onCreate and unregistered in
	 * onDestroy.
	 */
	public static final String BROADCAST_ACTION_REFRESH = "com.lanteria.REFRESH.MAIL";
	
	public static final int STATE_NORMAL = 0;
	public static final int STATE_MARK 	= 1;
	
	/**
	 * Set true in onCreate and false in onDestroy, so a folder response that arrives after
	 * destruction returns before touching any view.
	 */
	private boolean running 			= false;
	private int currentState;
	
	private MailboxFolder currentFolder;
	/**
	 * Id of the checked radio button, which equals the folder's position in the loaded list
	 * because each button's id is set to its index.
	 */
	private int currentFolderIndex;
	
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads only while the shown folder's name matches the sent folder name, and only
			// after init has created the adapter and radio group; checkFolder is called again with
			// the stored index.
			if (currentFolder != null && currentFolder.name.equals(ComponentManager.getMailManager().getSentFolderName()) && 
					adapter != null && foldersRadioGroup != null) {
				checkFolder(foldersRadioGroup, currentFolderIndex);
			}
		}
	};
	
	private ListView 					listView;
	private MailboxMessagesListAdapter 	adapter;
	
	private HorizontalScrollView	foldersScrollView;
	private RadioGroup 		foldersRadioGroup;
	private TextView 		emptyTextView;
	private ProgressBar 		progressBar;
	private ViewGroup 		footerLayout;
	private Button			footerMoveToButton;
	
	/**
	 * Points at one of the two switchers below, chosen per folder in checkFolder; both share the
	 * progress bar and list view and differ only in the view shown when the folder is empty.
	 */
	public VisibilitySwitcher	visibilitySwitcherCurrent;
	public  VisibilitySwitcher	visibilitySwitcherEmptyText;
	public  VisibilitySwitcher	visibilitySwitcherButtonCompose;
	
	private Button			composeNewMessageButton;
	private View.OnClickListener composeNewMessageButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setCurrentState(STATE_NORMAL);
			ComponentManager.getActivityManager().showComposeMailActivity();
		}
	};
	
	/**
	 * Pixels, because it is compared with the screen's widthPixels.
	 */
	private final int minRadioButtonWidth = 60;
	final DisplayMetrics displaymetrics = new DisplayMetrics();
	/**
	 * Folders loaded.
	 */
	private OperationCallback<List<MailboxFolder>> foldersCallback = new OperationCallback<List<MailboxFolder>>() {
		@Override
		public void callback( ResultEntry<List<MailboxFolder>> response) {
			if (!running) return;
			
			if (response.item != null) {
			
				// Each button gets an equal share of the screen when all fit at the minimum width.
				// With 4 folders on a 720 pixel screen, 4 * 60 = 240 < 720, so each is 180 wide;
				// with 15 folders, 900 is not below 720, so each stays 60 and the row scrolls.
				getWindowManager().getDefaultDisplay().getMetrics(displaymetrics); 
				int parentWidth = displaymetrics.widthPixels;
				int radioButtonWidth = minRadioButtonWidth;
				if (response.item.size() * radioButtonWidth < parentWidth) {
					radioButtonWidth = parentWidth / response.item.size();
				}
				
				for (int i = 0; i < response.item.size(); i++) {
	    			MailboxFolder folder = response.item.get(i);
	    			RadioButton radioButton = (RadioButton)getLayoutInflater().inflate(R.layout.mailbox_folder_radio_item, foldersRadioGroup, false);
	    			// The id is the index, which lets checkFolder use checkedId directly as a
	    			// child index in getChildAt.
	    			radioButton.setId(i);
	    			radioButton.setText(folder.name);
	        		radioButton.setTag(folder);
	        		
	        		// An UNSPECIFIED spec lets the button report the width its label needs, so a
	        		// long folder name is not cut off.
	        		radioButton.measure(View.MeasureSpec.makeMeasureSpec(radioButtonWidth, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
	        		Debug.logD(TAG, "default width = " + radioButtonWidth + " measured = " + radioButton.getMeasuredWidth());
	        		
	        		RadioGroup.LayoutParams radioLayoutParams = new RadioGroup.LayoutParams(radioButtonWidth, RadioGroup.LayoutParams.FILL_PARENT);
	        		// A button whose label needs more than its share is widened to fit, which can
	        		// push the row past the screen width.
	        		if (radioButtonWidth < radioButton.getMeasuredWidth()) {
	        			radioLayoutParams.width = radioButton.getMeasuredWidth();
	        		}
	        		foldersRadioGroup.addView(radioButton,  radioLayoutParams);
	    		}
				
				// The listener is attached after every button exists and before the first one is
				// checked, so that check runs checkFolder once for folder 0.
				foldersRadioGroup.setOnCheckedChangeListener(selectedFolderChangeListener);
				if (foldersRadioGroup.getChildCount() > 0) {
					((RadioButton)foldersRadioGroup.getChildAt(0)).setChecked(true);
				}
				foldersRadioGroup.invalidate();
				visibilitySwitcherEmptyText.setStateContent();
			} else {
				// A null folder list leaves the screen in its empty state with no buttons.
				visibilitySwitcherEmptyText.setStateEmpty();
			}
		}
	};
	
    private RadioGroup.OnCheckedChangeListener selectedFolderChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			checkFolder(group, checkedId);
		}
	};
	
    private final int MENU_ITEM_MARK = Menu.FIRST;
    private final int MENU_ITEM_COMPOSE = Menu.FIRST + 1;
    private final int MENU_ITEM_REFRESH = Menu.FIRST + 2;
    private final int MENU_ITEM_EMPTY = Menu.FIRST + 3;
    
    private AdapterView.OnItemClickListener messageClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch(currentState) {
				case STATE_NORMAL: {
					// Collects the ids of all real messages so the message screen gets the whole
					// folder, passed with the position after processPosition and whether this is
					// the sent folder.
					long[] idArray = new long[adapter.getRealCount()];
					for (int i = 0; i < adapter.getRealCount(); i++) {
						idArray[i] = ((MailboxMessage) adapter.getItem(i)).getId();
					}
					final boolean isSentFolder = ComponentManager.getMailManager().isSentFolder(currentFolder);
					ComponentManager.getActivityManager().showMailboxMessage(adapter.processPosition(position), idArray, isSentFolder);
				}
					break;
				case STATE_MARK:
					// In mark state a tap only changes the row's selection in the adapter and
					// redraws; nothing opens.
					adapter.checkMessage(position);
					adapter.notifyDataSetChanged();
					break;
			}
		}
	};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        running = true;
        
        // Must stay paired with unregisterReceiver in onDestroy, since unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        registerReceiver(refreshReceiver,  new IntentFilter(BROADCAST_ACTION_REFRESH));
        
        init();

        ComponentManager.getActivityManager().fireNewMailViewed();
    }
    
    /**
     * Initializing main application screen.
     */
    void init() {
        // Runs from onCreate and again from onLocalizationChanged; setContentView builds new
        // views, so every view field and switcher is reassigned here.
        setContentView(R.layout.mailbox_folders);
        ComponentManager.getActivityManager().setCurrentTopTitle(getString(R.string.activity_header_title_mailbox));
        final MembershipUpgradeHeader upgradeHeader = (MembershipUpgradeHeader)findViewById(R.id.membership_upgrade_header);
        upgradeHeader.setOwnerActivity(this);
        foldersScrollView = (HorizontalScrollView) findViewById(R.id.mailbox_folders_radio_group_scroll);
        listView 		= (ListView)findViewById(R.id.mailbox_list_view);
        progressBar 	= (ProgressBar)findViewById(R.id.progress_bar_screen);
        foldersRadioGroup 	= (RadioGroup)findViewById(R.id.mailbox_folders_radio_group);
        emptyTextView 	= (TextView)findViewById(R.id.empty_text_view);
        footerLayout	= (ViewGroup)findViewById(R.id.mailbox_folder_footer_layout);
        footerMoveToButton = (Button)footerLayout.findViewById(R.id.mailbox_folders_footer_move_to_button);
        
        composeNewMessageButton = (Button)findViewById(R.id.mailbox_folders_button_compose_new_message);
        
        visibilitySwitcherEmptyText = new VisibilitySwitcher(emptyTextView, progressBar, listView);
        visibilitySwitcherButtonCompose = new VisibilitySwitcher(composeNewMessageButton, progressBar, listView);
        visibilitySwitcherCurrent = visibilitySwitcherEmptyText;
        composeNewMessageButton.setOnClickListener(composeNewMessageButtonListener);
        
        // On a second run the previous adapter is released before the new one replaces it.
        if (adapter != null) {
        	adapter.onDestroy();
        }
        adapter = new MailboxMessagesListAdapter(this);
        listView.setAdapter(adapter);
        
        ComponentManager.getUserManager().addUserInfoListener(adapter);
        
        // When requestFolders returns true, the remembered index is checked, so running init again
        // keeps the same folder position.
        if (ComponentManager.getMailManager().requestFolders(foldersCallback)) {
        	foldersRadioGroup.check(currentFolderIndex);
        }
        
        footerMoveToButton.setOnClickListener(moveToClickListener);
        listView.setOnItemClickListener(messageClickListener);
        
    }
    
    /**
     * Select folder.
     * 
     * @param group
     * @param checkedId
     */
    private void checkFolder(RadioGroup group, int checkedId) {
    	if (adapter != null) {
			// Relies on checkedId being the child index; the adapter null check makes this a no-op
			// once onDestroy has run.
			final MailboxFolder folder = (MailboxFolder)group.getChildAt(checkedId).getTag();
			group.postInvalidate();
			currentFolder = folder;
			currentFolderIndex = checkedId;
			setCurrentState(STATE_NORMAL);
			Debug.logI(TAG, "Selected folder: [" + folder.name + "]");
			// The outgoing switcher shows progress first; the shared progress bar and list view
			// make this also the starting state for the switcher picked next.
			visibilitySwitcherCurrent.setStateProgress();
			if (ComponentManager.getMailManager().isFolderWithButton(folder)) {
				visibilitySwitcherCurrent = visibilitySwitcherButtonCompose;
			} else {
				visibilitySwitcherCurrent = visibilitySwitcherEmptyText;
			}
			// The list is cleared before loading so rows from the previous folder do not stay
			// visible while the new folder loads.
			adapter.clear();
			adapter.loadMessages();
			adapter.notifyDataSetChanged();
		}
    }
    
    /**
     * Set current state.
     * 
     * @param state
     */
    private void setCurrentState(int state) {
    	// Repeating the current state does nothing, so footer animations and selection clearing
    	// are not replayed.
    	if (state != currentState) {
    		currentState = state;
    		onStateChanged(state);
    	}
    }

    /**
     * On state changed.
     * 
     * @param newState
     */
    private void onStateChanged(int newState) {
		switch (newState) {
			case STATE_NORMAL:
				// Leaving mark state drops every selection, then the footer slides out before
				// being hidden.
				adapter.clearMessageSelection();
				footerLayout.startAnimation(ComponentManager.getAnimationHelper().outToBottom());
				footerLayout.setVisibility(View.GONE);
				break;
			case STATE_MARK:
				// The footer is made visible before its slide-in starts so the animation can be
				// seen.
				footerLayout.setVisibility(View.VISIBLE);
				footerLayout.startAnimation(ComponentManager.getAnimationHelper().inFromBottom());
				break;
		}
		adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
    	Debug.logD(TAG, "onDestroy");
    	running = false;
    	unregisterReceiver(refreshReceiver);
        // Nulling the adapter makes the refresh receiver and checkFolder skip their work
        // afterwards.
        adapter.onDestroy();
    	adapter = null;
    	visibilitySwitcherButtonCompose = null;
    	super.onDestroy();
    }
    
    @Override
    protected void onResume() {
    	listView.invalidateViews();
    	Debug.logD(TAG, "onResume");
    	// Each resume scrolls the folder row back to its left edge.
    	foldersScrollView.scrollTo(0, 0);
    	super.onResume();
    }
    
    @Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			case MENU_ITEM_MARK:
				// The mark item toggles between the two states.
				if (currentState == STATE_NORMAL) {
					setCurrentState(STATE_MARK);
				} else {
					setCurrentState(STATE_NORMAL);
				}
				break;
			case MENU_ITEM_COMPOSE:
				setCurrentState(STATE_NORMAL);
				ComponentManager.getActivityManager().showComposeMailActivity();
				break;
			case MENU_ITEM_REFRESH:
				adapter.refreshMessages();
				break;
			case MENU_ITEM_EMPTY:
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    	builder.setTitle(R.string.dialog_confirmation);
		    	// currentFolder is non-null here because onPrepareOptionsMenu disables every item
		    	// until a folder is selected.
		    	builder.setMessage(getResources().getString(R.string.dialog_mailbox_empty_folder, currentFolder.name));
		    	builder.setNegativeButton(R.string.no, null);
		    	builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The local list is cleared right after the request, without waiting for
						// its result.
						ComponentManager.getMailManager().requestFolderEmpty(currentFolder);
						adapter.clear();
						adapter.notifyDataSetChanged();
					}
				});
		    	builder.create().show();
				break;
		}
		return true;
	}
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Every item starts disabled until a folder is selected; the mark item is then also
        // disabled for the sent folder.
        for (int i = 0; i < menu.size(); i++) {
			final MenuItem item = menu.getItem(i);
			item.setEnabled(currentFolder != null);
		}
    	final MenuItem item = menu.findItem(MENU_ITEM_MARK);
    	if (currentFolder == null || ComponentManager.getMailManager().isSentFolder(currentFolder.name)) {
    		item.setEnabled(false);
    	} else {
    		item.setEnabled(true);
    	}
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
	public void onLocalizationChanged() {
		super.onLocalizationChanged();
		// Rebuilds the whole screen so new strings are applied; the folder row is requested and
		// filled again.
		init();
	}
    
    /**
     * Options menu creation.
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	// Ids run from Menu.FIRST in order and are matched in onMenuItemSelected and
    	// onPrepareOptionsMenu.
    	menu.add(0, MENU_ITEM_MARK, 0, R.string.menu_item_mail_mark).setIcon(R.drawable.ic_menu_edit);
    	menu.add(0, MENU_ITEM_COMPOSE, 0, R.string.menu_item_compose_mail).setIcon(R.drawable.ic_menu_compose);
		menu.add(0, MENU_ITEM_REFRESH, 0, R.string.menu_item_refresh).setIcon(R.drawable.ic_menu_refresh);
		menu.add(0, MENU_ITEM_EMPTY, 0, R.string.menu_item_empty_folder).setIcon(R.drawable.ic_menu_delete);
    	
    	return super.onCreateOptionsMenu(menu);
	}
    
    private View.OnClickListener moveToClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The mail manager supplies the target folder names for the current folder; the choice
			// returns through moveToButtonCallback.
			final Collection<String> folderNames = ComponentManager.getMailManager().getFolderMoveNames(currentFolder.name);
			Dialogs.showStringCollectionDialog(MailboxActivity.this, R.string.mailbox_message_move_to_select_folder_dialog_title, 
					folderNames, moveToButtonCallback);
		}
	};
	
	private OperationCallback<String> moveToButtonCallback = new OperationCallback<String>() {
		@Override
		public void callback(ResultEntry<String> response) {
			// The selected messages are moved on the server side by name, removed from the list,
			// and the state returns to normal, which clears selection and hides the footer.
			final List<MailboxMessage> selectedMessages = adapter.getSelectedMessages();
			ComponentManager.getMailManager().moveMessages(selectedMessages, currentFolder.name, response.item);
			adapter.removeAll(selectedMessages);
			setCurrentState(STATE_NORMAL);
			adapter.notifyDataSetChanged();
		}
	};
	
    /**
     * Lets other classes tell whether taps are in mark mode.
     */
    public int getCurrentState() {
		return currentState;
	}

	public MailboxFolder getCurrentFolder() {
		return currentFolder;
	}

}

/*
 * Hosts the app's main tab screen: a row of tab buttons, a header with title and a star-members
 * gallery, and a content area that shows embedded child activities run by the activity group's
 * LocalActivityManager. Tab clicks go through the component manager's activity manager, which
 * broadcasts a start intent back here; the broadcast receiver then puts the child window into the
 * normal or large content layout. The same receiver handles title, tab selection, menu,
 * localization, chat and mail broadcasts. onCreate registers the instance in the activity manager,
 * and onDestroy undoes that unless this instance was a duplicate.
 */
package com.lanteria.activities;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivavik.utils.OperationCallback;
import com.lanteria.ComponentManager;
import com.lanteria.DatingApplication;
import com.lanteria.Debug;
import com.lanteria.Dialogs;
import com.lanteria.Localizator;
import com.lanteria.R;
import com.lanteria.Settings;
import com.lanteria.XMPPManager;
import com.lanteria.activities.views.StarMembersGallery;
import com.lanteria.activities.views.TabBarButton;
import com.lanteria.models.MailboxMessage;
import com.lanteria.models.User;
import com.lanteria.models.VCard;
import com.lanteria.network.DefaultConnectionListener;
import com.lanteria.network.NetworkManager;
import com.lanteria.payment.market.BillingService;
import com.lanteria.payment.market.Consts;
import com.lanteria.payment.market.PurchaseObserver;
import com.lanteria.payment.market.ResponseHandler;

import java.util.List;
import java.util.Vector;

/**
 * One instance is meant to exist at a time. It also serves as the callback for initial-data
 * requests, filling the gallery with the returned users, and reports whether it is between onStart
 * and onStop.
 */
public class MainTabActivity extends ActivityGroup implements OperationCallback<List<User>>, RunnableActivity {

	public static final String KEY_CONTENT_INTENT = "com.lanteria.CONTNET_INTENT";

	private final String TAG = "MainTabActivity";
	private boolean tabBarLocked = false;
	private int lastSelectedTabBar = 0;
	private int prevLastSelectedTabBar = 0;
	private boolean running = false;
	
	/**
	 * Set only when onCreate finds another live instance, so this duplicate's onDestroy does not
	 * clear the other instance's registration or unregister receivers it never registered.
	 */
	private boolean dontNullOnDestroy = false;

	private List<RadioItem> radioItems;

	private RadioGroup radioGroup;
	private LinearLayout contentLargeLayout;
	private LinearLayout contentChildLayout;
	private ViewGroup tabsParentLayout;
	private LocalActivityManager localActivityManager;
	private StarMembersGallery gallery;
	private TextView titleTextView;
	private Localizator localizator;
	private ImageView logoTop;
	private View headerView;

	/**
	 * Used by the gallery refresh broadcast. On success the users are added to the gallery. On
	 * error it asks for initial data again with itself as the callback, as long as the user is
	 * still logged in, so it keeps retrying until a request succeeds or the session ends.
	 */
	private OperationCallback<List<User>> galleryCallback = new OperationCallback<List<User>>() {
		public void callback(com.brivavik.utils.OperationCallback.ResultEntry<List<User>> response) {
			if (response.exception != null) {
				Debug.logE(TAG, "request initial data callback exception: ", response.exception);
				if (DatingApplication.isLogged()) {
					ComponentManager.getNetworkManager().requestInitialData(galleryCallback);
				} else {
					Debug.logW(TAG, "initial data callback: not logged in. stopping requests");
				}
			} else {
				gallery.addUsers(response.item);
			}
		}
	};

	/**
	 * Empties the gallery before requesting star members, so the reply replaces the list instead
	 * of adding to the old one.
	 */
	private BroadcastReceiver refreshStarmembersReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			gallery.clearUsers();
			ComponentManager.getNetworkManager().requestStarmembers(galleryCallback);
		}
	};

	/**
	 * View ids of the tab buttons. commitOrientationChange gives each button its item's id, so
	 * these values work with the selectedTab and selectedTabIcon broadcasts and with findViewById
	 * on the radio group.
	 */
	static final public int RADIO_ITEM_CHAT = R.id.main_tabs_active_chats;

	static final public int RADIO_ITEM_FRIENDS = R.id.main_tabs_friends;

	static final public int RADIO_ITEM_FACEBOOK_FRIENDS_LIST = R.id.main_tabs_facebook_friends;

	static final public int RADIO_ITEM_SEARCH = R.id.main_tabs_search;

	static final public int RADIO_ITEM_MAILBOX = R.id.main_tabs_mailbox;

	static final public int RADIO_ITEM_HOME = R.id.main_tabs_geo_search;

	static final public int RADIO_ITEM_ROOMS = R.id.main_tabs_chat_rooms;

	static final public int RADIO_ITEM_MORE = R.id.main_tabs_more;

	static final public int RADIO_ITEM_COUNT = 8;

	private final String PREF_CONFIRMATION_NOTIFICATIONS = "com.lanteria.MAIN_PREFS.NOTIFICATIONS_COUNT";

	/**
	 * Holds the large layout's original children while a large child activity covers them.
	 * isLargeLayoutActive is true exactly while they are saved out.
	 */
	private List<View> contentLargeLayoutChildren = new Vector<View>();
	private boolean isLargeLayoutActive = false;

	/**
	 * Describes one tab: header title and button caption string resources, the icon and optional
	 * pressed icon (-1 when there is none), the activity started on click, whether that activity
	 * goes into the large layout, and the button's view id.
	 */
	class RadioItem {
		int titleRes;
		int captionRes;
		int iconRes;
		Class<? extends Activity> activityClass;
		boolean isLarge;
		int id;
		int onIconRes;

		public RadioItem(int titleRes, int captionRes, int iconRes, int onIconRes, Class<? extends Activity> activityClass,
				int id) {
			this(titleRes, captionRes, iconRes, onIconRes, activityClass, false, id);
		}

		/**
		 * Shorter overloads default onIconRes to -1 and isLarge to false.
		 */
		public RadioItem(int titleRes, int captionRes, int iconRes, Class<? extends Activity> activityClass, int id) {
			this(titleRes, captionRes, iconRes, -1, activityClass, false, id);
		}

		public RadioItem(int titleRes, int captionRes, int iconRes, Class<? extends Activity> activityClass, boolean isLarge,
				int id) {
			this(titleRes, captionRes, iconRes, -1, activityClass, isLarge, id);
		}

		public RadioItem(int titleRes, int captionRes, int iconRes, int onIconRes, Class<? extends Activity> activityClass,
				boolean isLarge, int id) {
			this.titleRes = titleRes;
			this.captionRes = captionRes;
			this.iconRes = iconRes;
			this.activityClass = activityClass;
			this.isLarge = isLarge;
			this.id = id;
			this.onIconRes = onIconRes;
		}

		public RadioItem() {
		}

	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The activity manager's mainActivity is set near the end of onCreate and cleared in
		// onDestroy, so a non-null value here means another instance is alive.
		if (ComponentManager.getActivityManager().mainActivity != null) {
			//double instance creation
			Debug.logE(TAG, "Double instance, closing this one");
			dontNullOnDestroy = true;
			finish();
		} else {
			//the real deal
			ComponentManager.getTrackingManager().initGoogleAnalytics(this);
						
			localizator = new Localizator();
	
			localActivityManager = getLocalActivityManager();
	
			setContentView(R.layout.main_tabs);
	
			contentLargeLayout = (LinearLayout) findViewById(R.id.main_tabs_content_large_layout);
			contentChildLayout = (LinearLayout) findViewById(R.id.main_tabs_content_child_layout);
			radioGroup = (RadioGroup) findViewById(R.id.main_tabs_radio_group);
			gallery = (StarMembersGallery) findViewById(R.id.main_tabs_star_members);
			titleTextView = (TextView) findViewById(R.id.main_tabs_current_title);
			tabsParentLayout = (ViewGroup) findViewById(R.id.tabs_parent_layout);
			logoTop = (ImageView) findViewById(R.id.main_tabs_logo_top);
			headerView = findViewById(R.id.main_tabs_header);
	
			// Order matters here: receivers must be registered before the first tab click,
			// initItems must fill radioItems before commitOrientationChange builds a button for
			// each item, and the first click on child 0 starts the geo search activity through a
			// startActivity broadcast.
			initBroadcastReceivers();

			initItems();
	
			commitOrientationChange();
			radioGroup.getChildAt(0).performClick();
	
			ComponentManager.getMailManager().obtainCachedMessages();
	
			Debug.logD(TAG, "onCreate");
	
			if (Settings.isFirstLogin) {
				Debug.logD(TAG, "First login");
				User currentUser = ComponentManager.getUserManager().getCurrentUser();
				if (currentUser != null) {
					Dialogs.showScreennameChangeDialog(this, currentUser.getName());
				} else {
					Debug.logE(TAG, "onCreate: currentUser is null, id = " + ComponentManager.getUserManager().getCurrentUserId());
				}
			}
	
			ComponentManager.getNetworkManager().addConnectionListener(connectionListener);
			// Without a full login, the auto-login dialog runs first and reconnectionCallback
			// requests initial data later. Otherwise the data request and any push action in the
			// launch intent are handled at once.
			if (!DatingApplication.isFullLogin()) {
				Debug.logW(TAG, "app is not fully logged in, reconnecting");
				Dialogs.showAutoLoginDialog(this, true, reconnectionCallback);
			} else {
				Debug.logD(TAG, "app is fully logged in!");
				ComponentManager.getNetworkManager().requestInitialData(MainTabActivity.this);
				processNewIntent(getIntent());
			}
	
			// From here on, duplicate launches and the activity manager see this instance as the
			// live one.
			ComponentManager.getActivityManager().mainActivity = this;
	
			ComponentManager.getXmppManager().connect();
	
			checkConfirmationStatus();
			
			initInAppPurchases();			
		}
	}

	/**
	 * One receiver handles all the app actions and branches on the action name. The gallery
	 * refresh has its own receiver, and onDestroy unregisters both.
	 */
	private void initBroadcastReceivers() {

		registerReceiver(broadcastReceiver, new IntentFilter("com.lanteria.startActivity"));
		registerReceiver(broadcastReceiver, new IntentFilter("com.lanteria.title"));
		registerReceiver(broadcastReceiver, new IntentFilter("com.lanteria.selectedTab"));
		registerReceiver(broadcastReceiver, new IntentFilter("com.lanteria.selectedTabIcon"));
		registerReceiver(broadcastReceiver, new IntentFilter("com.lanteria.menuSelected"));
		registerReceiver(broadcastReceiver, new IntentFilter("com.lanteria.startActivity.canceled"));
		registerReceiver(broadcastReceiver, new IntentFilter("com.lanteria.LOCALIZATION_CHANGED"));
		registerReceiver(broadcastReceiver, new IntentFilter("com.lanteria.NEW_CHAT"));
		registerReceiver(broadcastReceiver, new IntentFilter("com.lanteria.READ_CHAT"));
		registerReceiver(broadcastReceiver, new IntentFilter("com.lanteria.MAIL.NEW_RECEIVED"));
		registerReceiver(broadcastReceiver, new IntentFilter("com.lanteria.MAIL.NEW_VIEWED"));
		registerReceiver(refreshStarmembersReceiver, new IntentFilter("com.lanteria.REFRESH.GALLERY"));

	}

	private Handler purchaseHandler;
	private InternalPurchaseObserver purchaseObserver;
	private BillingService billingService;

	/**
	 * The observer is registered with ResponseHandler in every case. The billing service is
	 * created only when purchases are enabled, and its support check ends in onBillingSupported,
	 * which may switch the setting off.
	 */
	private void initInAppPurchases() {
		purchaseHandler = new Handler();
		purchaseObserver = new InternalPurchaseObserver(purchaseHandler);
		ResponseHandler.register(purchaseObserver);

		if (Settings.IN_APP_PURCHASES_ENABLED) {
			billingService = new BillingService();
			billingService.setContext(this);
			billingService.checkBillingSupported();
		}
		
	}

	/**
	 * Shows the email confirmation popup at most three times across launches, counted in the
	 * database extra: stored counts 0, 1 and 2 schedule it, and 3 or more do not.
	 */
	private void checkConfirmationStatus() {
		if (ComponentManager.getUserManager().isEmailConfirmed()) {
			Debug.logD(TAG, "User is already confirmed");
		} else {

			int notificationsShownCount = ComponentManager.getDatabaseHelper().getIntExtra(
					PREF_CONFIRMATION_NOTIFICATIONS, 0);

			// A first login starts the count again at zero, whatever is stored.
			if (Settings.isFirstLogin) {
				notificationsShownCount = 0;
			}

			if (notificationsShownCount > 2) {
				Debug.logD(TAG, "confirmation notification is already shown too many times");
			} else {

				final User currentUser = ComponentManager.getUserManager().getCurrentUser();
				if (currentUser != null) {
					VCard vcard = currentUser.getVCard();
					if (vcard != null) {

						String userEmail = vcard.getEmail();

						if (userEmail != null) {

							// Addresses matching this pattern are logged as phone-number
							// registrations and never get the popup.
							if (userEmail.matches(".*@noexists.mob_app")) {
								Debug.logI(TAG, "User has registered with phone number, not email (email is: [" + userEmail
										+ "]). No need to ask confirmation.");
							} else {
								Debug.logD(TAG, "Scheduling confirmation popup");
								// The handler belongs to the thread running onCreate, so after the
								// delay the user info request starts on the UI thread. The popup
								// appears only if the activity is still started and the refreshed
								// info still shows the email as unconfirmed.
								Handler notificationHandler = new Handler() {
									@Override
									public void handleMessage(Message msg) {
										Debug.logD(TAG,
												"It's time to show confirmation popup, requesting user info");
										ComponentManager.getNetworkManager().requestCurrentUserInfo(
												new OperationCallback<List<User>>() {

													@Override
													public void callback(
															com.brivavik.utils.OperationCallback.ResultEntry<List<User>> result) {
														if (isRunning()) {
															if (!ComponentManager.getUserManager().isEmailConfirmed()) {
																Debug.logD(TAG,
																		"We are not confirmed yet, showing popup");
																Dialogs.showEmailConfirmationDialog(MainTabActivity.this);
															} else {
																Debug.logD(TAG, "We are confirmed. mission accomplished");
															}
														}
													}
												});

									}

								};
								// The counter goes up when the popup is scheduled, not when it is
								// shown. A launch that stops within the five-minute delay still
								// uses up one of the three chances.
								ComponentManager.getDatabaseHelper().putExtra(PREF_CONFIRMATION_NOTIFICATIONS,
										notificationsShownCount + 1);
								// schedule the popup in 5 minutes 5*60*1000
								// = 300000
								notificationHandler.sendEmptyMessageDelayed(0, 300000);
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		Debug.logD(TAG, "onDestroy");
		// Only the instance that registered itself clears mainActivity, unregisters both receivers
		// and ends tracking. A duplicate skips all of these steps.
		if (!dontNullOnDestroy) {
			ComponentManager.getActivityManager().mainActivity = null;
			unregisterReceiver(broadcastReceiver);
			unregisterReceiver(refreshStarmembersReceiver);
			ComponentManager.getTrackingManager().processGoogleAnalyticsEnd();
		}
		// These steps run for duplicates too: removing the listener, destroying embedded children
		// and unbinding billing when the service exists.
		ComponentManager.getNetworkManager().removeConnectionListener(connectionListener);

		if (localActivityManager != null) {
			localActivityManager.dispatchDestroy(true);
		}

		if (billingService != null) {
			billingService.unbind();
		}
		
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// The gallery gets accelerometer events only while the activity is resumed. Resuming also
		// makes this instance mainActivity again and passes the resume on to the embedded
		// children.
		ComponentManager.getSensorManager().addAccelerometerEventListener(gallery);
		localActivityManager.dispatchResume();
		ComponentManager.getActivityManager().mainActivity = this;
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Passes the finishing state on so the embedded children pause the same way the host does.
		localActivityManager.dispatchPause(this.isFinishing());
		ComponentManager.getSensorManager().removeAccelerometerEventListener(gallery);
		super.onPause();
	}

	@Override
	protected void onStart() {
		Debug.logD(TAG, "onStart");
		// running is what isRunning() returns. The delayed confirmation callback checks it before
		// showing any dialog.
		running = true;
		DatingApplication.setHaveUI(true);
		super.onStart();
	}

	@Override
	protected void onStop() {
		running = false;
		DatingApplication.setHaveUI(false);
		Log.d(TAG, "onStop");
		super.onStop();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		selectMenuItem(item.getItemId());
		return true;
	}

	/**
	 * Does nothing when logged out. An intent with an "action" extra goes to the push message
	 * manager, and any other intent is only logged.
	 */
	private void processNewIntent(Intent newIntent) {
		Debug.logD(TAG, "processNewIntent: " + newIntent);
		
		if (!DatingApplication.isLogged()) {
			Debug.logW(TAG, "processNewIntent: we are not logged in, to process any further");
		} else if (newIntent.hasExtra("action")) {
			Debug.logD(TAG, "Process newIntent: got action intent: " + newIntent.getStringExtra("action"));
			ComponentManager.getPushMessageManager().handleAction(this, newIntent);
		} else {
			Debug.logD(TAG, "Process newIntent: NO action intent");
		}
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		Debug.logD(TAG, "onNewIntent");
		processNewIntent(newIntent);
		super.onNewIntent(newIntent);
	}

	/**
	 * The list order sets the button order, left to right. Mailbox and search open in the large
	 * layout, and no item sets a pressed icon.
	 */
	private void initItems() {
		radioItems = new Vector<RadioItem>();

		// Each row holds an icon and a pressed-icon value; -1 means no pressed icon, and rows are
		// used by index below.
		int[][] radios_icons = new int[][] {
				{ R.drawable.ic_menu_myplaces, -1 }, { R.drawable.ic_menu_roomlist, -1 },
				{ R.drawable.ic_menu_messages, -1 }, { R.drawable.ic_menu_mail, -1 },
				{ R.drawable.ic_menu_search, -1 }, { R.drawable.ic_menu_allfriends, -1 },
				{ R.drawable.ic_menu_more, -1 }, { R.drawable.ic_menu_facebook_friends, -1 } };

		radioItems.add(new RadioItem(R.string.activity_header_title_geo_search, R.string.menu_bottom_geo_search,
				radios_icons[0][0], radios_icons[0][1], GeoSearchResultsActivity.class, R.id.main_tabs_geo_search));
		radioItems.add(new RadioItem(R.string.activity_header_title_rooms, R.string.menu_bottom_rooms,
				radios_icons[1][0], radios_icons[1][1], RoomListActivity.class, R.id.main_tabs_chat_rooms));
		radioItems.add(new RadioItem(R.string.activity_header_title_active_chats, R.string.menu_bottom_active_chats,
				radios_icons[2][0], radios_icons[2][1], ActiveChatsActivity.class, false, R.id.main_tabs_active_chats));
		radioItems.add(new RadioItem(R.string.activity_header_title_mailbox, R.string.menu_bottom_mailbox,
				radios_icons[3][0], radios_icons[3][1], MailboxActivity.class, true, R.id.main_tabs_mailbox));
		radioItems.add(new RadioItem(R.string.activity_header_title_search, R.string.menu_bottom_search,
				radios_icons[4][0], radios_icons[4][1], SearchUserActivity.class, true, R.id.main_tabs_search));
		radioItems.add(new RadioItem(R.string.activity_header_title_friends, R.string.menu_bottom_friends,
				radios_icons[5][0], radios_icons[5][1], FriendListActivity.class, R.id.main_tabs_friends));
		radioItems.add(new RadioItem(R.string.activity_header_title_more, R.string.more, radios_icons[6][0],
				radios_icons[6][1], MoreActivity.class, R.id.main_tabs_more));
	}

	/**
	 * Left empty so the platform default, which would finish this activity, never runs;
	 * dispatchKeyEvent handles back instead.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result;
		// On release, back resumes the activity manager's last activity and the event counts as
		// unhandled. A back press is consumed here, and all other keys go the normal route.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			ComponentManager.getActivityManager().resumeLastActivity();
			result = false;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	/**
	 * Reads the start broadcast's extras (large flag, removeHeader, title and activity class) and
	 * puts the child's window into the chosen layout, in place of whatever was there.
	 */
	private void startChildActivity(Intent intent) {
		LinearLayout startLayout = contentChildLayout;
		// The first large start saves the large layout's current children; a later large start
		// keeps the saved set instead of saving again.
		if (intent.hasExtra("com.lanteria.startActivity.large")) {
			if (!isLargeLayoutActive) {
				for (int i = 0; i < contentLargeLayout.getChildCount(); i++) {
					contentLargeLayoutChildren.add(contentLargeLayout.getChildAt(i));
				}
				isLargeLayoutActive = true;
			}
			startLayout = contentLargeLayout;

		} else if (isLargeLayoutActive) {
			// restore
			contentLargeLayout.removeAllViews();
			// A normal start after a large one puts the saved children back in their order and
			// clears the saved state.
			for (int i = 0; i < contentLargeLayoutChildren.size(); i++) {
				contentLargeLayout.addView(contentLargeLayoutChildren.get(i));
			}
			contentLargeLayoutChildren.clear();
			isLargeLayoutActive = false;
		}

		// The header is hidden for the child only when the extra is true; otherwise it is shown
		// again, so one child hiding it has no effect on the next.
		boolean removeHeader = intent.getBooleanExtra("com.lanteria.startActivity.removeHeader", false);
		if (removeHeader) {
			headerView.setVisibility(View.GONE);
		} else {
			headerView.setVisibility(View.VISIBLE);
		}
		String title = intent.getStringExtra("com.lanteria.title");

		titleTextView.setText(title);

		// With no class extra, only the layout, header and title are updated and no child is
		// started.
		Class<? extends Activity> startSource = (Class<? extends Activity>) intent
				.getSerializableExtra("com.lanteria.startActivity.class");

		if (startSource != null) {
			intent.setClass(this, startSource);
			// The target layout is emptied before the start. If the start fails, the layout stays
			// empty.
			startLayout.removeAllViews();
			Window window;
			try {
				ComponentManager.getTrackingManager().trackActivityStart(startSource);
				// The class name is the LocalActivityManager id, so each activity class has one
				// entry in the group.
				window = localActivityManager.startActivity(startSource.getName(), intent);
				// A null window or an exception aborts quietly, after the layout has already been
				// emptied.
				if (window == null) {
					return;
				}
			} catch (Exception e) {
				Debug.logE(TAG, "startChildActivity exception: ", e);
				return;
			}
			View view = window.getDecorView();

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			// The decor view fills the layout and takes focus so key events reach the child.
			startLayout.addView(view, layoutParams);
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.requestFocus();
		}
	}

	/**
	 * Minimum button width in dp; the displaymetrics object is refilled on each rebuild.
	 */
	final private int minRadioButtonWidth = 70;
	final DisplayMetrics displaymetrics = new DisplayMetrics();

	private void commitOrientationChange() {
		radioGroup.removeAllViews();

		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		int rgwidth = displaymetrics.widthPixels;
		// Example: on a 480 px wide display with a 60 px logo, the title gets 480/2 - 60 - 5 = 175
		// px.
		int titlewidth = rgwidth / 2 - logoTop.getWidth() - 5;

		Debug.logD(TAG, "title width = " + titlewidth);

		titleTextView.setWidth(titlewidth);
		Debug.logD(TAG, "radioGroup width = " + rgwidth + " orientation = "
				+ oldOrientation);

		// With 7 items, a 480 px display gives 7*70 = 490, which is not below 480, so each cell
		// stays at 70. A 720 px display gives 490 < 720, so each cell is 720/7 = 102.
		int cellWidth = minRadioButtonWidth;
		if (radioItems.size() * cellWidth < rgwidth) {
			cellWidth = rgwidth / radioItems.size();
		}
		// The cell is then scaled by density and truncated by the compound assignment, so 102 at
		// density 1.5 becomes 153 px.
		cellWidth *= displaymetrics.density;
		RadioGroup.LayoutParams rlp = new RadioGroup.LayoutParams(cellWidth, RadioGroup.LayoutParams.WRAP_CONTENT);

		for (RadioItem item : radioItems) {
			TabBarButton button = new TabBarButton(this);

			button.setId(item.id);

			button.setTag(item);

			button.setGravity(Gravity.CENTER);
			// Items with a pressed icon (onIconRes > 0) get the two-icon state. All current items
			// use -1, so they take the single-icon branch.
			if (item.onIconRes > 0) {
				button.setState(cellWidth, getResources().getString(item.captionRes), item.onIconRes, item.iconRes);
			} else {
				button.setState(cellWidth, getResources().getString(item.captionRes), item.iconRes);
			}
			button.setOnClickListener(radioButtonClickListener);
			radioGroup.addView(button, rlp);
		}
	}

	private View.OnClickListener radioButtonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			RadioButton radioButton = (RadioButton) v;
			// The button's view id, not its position, is stored as the selected tab.
			int index = radioButton.getId();
			// While locked, a click only re-checks the previous tab, so the selection appears
			// unchanged and nothing starts.
			if (tabBarLocked) {
				selectTabIcon(lastSelectedTabBar);
			} else {
				prevLastSelectedTabBar = lastSelectedTabBar;
				lastSelectedTabBar = index;
				// The activity manager is asked to start the tab's activity with its localized
				// title and large flag; that call sends the startActivity broadcast handled by
				// startChildActivity.
				if (needsStartActivity) {
					RadioItem it = (RadioItem) radioButton.getTag();

					String title = getResources().getString(it.titleRes);

					ComponentManager.getActivityManager().startFrameActivity(null, it.activityClass,
							false, it.isLarge, true, false, title);
				}
			}
		}
	};
	/**
	 * False only during selectTabIcon's check call; while it is false, the click listener records
	 * the tab but starts nothing.
	 */
	boolean needsStartActivity = true;
	/**
	 * Starts at 1, the value of Configuration.ORIENTATION_PORTRAIT.
	 */
	int oldOrientation = 1;

	private void selectMenuItem(int id) {
		switch (id) {
		case R.id.menu_item_logout:
			ComponentManager.getActivityManager().logout();
			finish();
			break;

		default:
			break;
		}
	}

	private void lockTabBar(boolean check) {
		tabBarLocked = check;
	}

	private void selectLastTab() {
		lastSelectedTabBar = prevLastSelectedTabBar;
		selectTabIcon(prevLastSelectedTabBar);
	}

	/**
	 * Changes which button looks checked without starting the tab's activity.
	 */
	private void selectTabIcon(int id) {
		needsStartActivity = false;
		radioGroup.check(id);
		needsStartActivity = true;
	}

	/**
	 * Unlike selectTabIcon, this runs the full click path and may start the tab's activity. The id
	 * must belong to a button in the group.
	 */
	private void selectTab(int id) {
		radioGroup.findViewById(id).performClick();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The buttons are rebuilt only when the orientation really changes; other configuration
		// changes leave the tab bar as it is.
		if (oldOrientation != newConfig.orientation) {
			commitOrientationChange();
			oldOrientation = newConfig.orientation;
			radioGroup.postInvalidate();
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Extras are read per action. For the two tab actions, "tabIndex" holds a button view id and
	 * defaults to 0.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.lanteria.title".equals(intent.getAction())) {
				titleTextView.setText(intent.getStringExtra("com.lanteria.title"));
			} else if ("com.lanteria.startActivity".equals(intent.getAction())) {
				startChildActivity(intent);
			} else if ("com.lanteria.selectedTab".equals(intent.getAction())) {
				selectTab(intent.getIntExtra("com.lanteria.tabIndex", 0));
			} else if ("com.lanteria.selectedTabIcon".equals(intent.getAction())) {
				selectTabIcon(intent.getIntExtra("com.lanteria.tabIndex", 0));
			} else if ("com.lanteria.menuSelected".equals(intent.getAction())) {
				selectMenuItem(intent.getIntExtra("com.lanteria.menuSelected", -1));
			} else if ("com.lanteria.startActivity.canceled".equals(intent.getAction())) {
				selectLastTab();
			} else if ("com.lanteria.LOCALIZATION_CHANGED".equals(intent.getAction())) {
				onLocalizationChanged();
			} else if ("com.lanteria.NEW_CHAT".equals(intent.getAction())) {
				// Only incoming new chats refresh the badge, and the user id defaults to -1 when
				// missing.
				boolean isIncoming = intent.getBooleanExtra("com.lanteria.NEW_CHAT.incoming", false);
				if (isIncoming) {
					Integer userId = intent.getIntExtra("from_oid", -1);
					User user = ComponentManager.getUserManager().findUserById(userId);
					onIncomingChat(user);
				}

			} else if ("com.lanteria.READ_CHAT".equals(intent.getAction())) {
				// A read chat always recounts, so the badge drops as chats are read.
				Integer userId = intent.getIntExtra("from_oid", -1);
				User user = ComponentManager.getUserManager().findUserById(userId);
				onIncomingChat(user);
			} else if ("com.lanteria.MAIL.NEW_RECEIVED".equals(intent.getAction())) {
				onIncomingMail(intent);
			} else if ("com.lanteria.MAIL.NEW_VIEWED".equals(intent.getAction())) {
				onIncomingMailRead();
			}
		}
	};

	/**
	 * The badge shows the chat manager's unread chat count, with null instead of "0" when there is
	 * none. The user argument is not used.
	 */
	public void onIncomingChat(User user) {
		TabBarButton b = ((TabBarButton) radioGroup.findViewById(R.id.main_tabs_active_chats));
		int newChats = XMPPManager.chatManager.getUnreadChatsCount();
		Debug.logD(TAG, "incoming chats caught: " + newChats);
		b.setNumberIndicator(newChats > 0 ? String.valueOf(newChats) : null);
	}

	public void onIncomingMailRead() {
		((TabBarButton) radioGroup.findViewById(R.id.main_tabs_mailbox)).setNumberIndicator(null);
	}

	/**
	 * The badge shows the size of the cached mail list, treating a null list as 0. For example, 3
	 * cached messages show "3", and an empty list passes null.
	 */
	public void onIncomingMail(Intent intent) {
		TabBarButton b = ((TabBarButton) radioGroup.findViewById(R.id.main_tabs_mailbox));
		List<MailboxMessage> msgs = ComponentManager.getMailManager().getCachedMessages();
		int unreadMessages = msgs == null ? 0 : msgs.size();
		b.setNumberIndicator(unreadMessages > 0 ? String.valueOf(unreadMessages) : null);
	}

	/**
	 * Rebuilds items and buttons so captions use the new language. The button's checked state is
	 * then set again on the fresh views.
	 */
	public void onLocalizationChanged() {
		localizator.onLocalizationChanged();
		initItems();
		commitOrientationChange();
		int lastId = lastSelectedTabBar;
		// Checking 0, an id no button has, first clears the group's remembered checked id. Without
		// that, RadioGroup.check would ignore lastId as unchanged and the new buttons would show
		// no selection.
		this.selectTabIcon(0);
		selectTabIcon(lastId);
	}

	/**
	 * Runs when the auto-login dialog finishes. It marks the login as full and requests initial
	 * data even when the response carries an exception, which is only logged.
	 */
	private OperationCallback reconnectionCallback = new OperationCallback() {
		@Override
		public void callback(com.brivavik.utils.OperationCallback.ResultEntry response) {
			DatingApplication.setFullLogin(true);
			Debug.logD(TAG, "reconnectionCallback: " + response.exception);
			ComponentManager.getNetworkManager().requestInitialData(MainTabActivity.this);
			processNewIntent(getIntent());
		}
	};

	/**
	 * A later successful login does the same work as reconnectionCallback. A failed login is only
	 * logged.
	 */
	private NetworkManager.ConnectionListener connectionListener = new DefaultConnectionListener() {
		@Override
		public void onLogin() {
			Debug.logD(TAG, "connectionListener: onLogin");
			DatingApplication.setFullLogin(true);
			ComponentManager.getNetworkManager().requestInitialData(MainTabActivity.this);
			processNewIntent(getIntent());
		}

		@Override
		public void onLoginFailed(Throwable exception) {
			Debug.logE(TAG, "connectionListener: onLoginFailed ", exception);
		}
	};

	/**
	 * Retries the initial-data request right away after every failure while the user is logged in,
	 * and adds the users to the gallery on success.
	 */
	@Override
	public void callback(com.brivavik.utils.OperationCallback.ResultEntry<List<User>> response) {
		if (response.exception != null) {
			Debug.logE(TAG, "request initial data callback exception: ", response.exception);
			if (DatingApplication.isLogged()) {
				ComponentManager.getNetworkManager().requestInitialData(MainTabActivity.this);
			} else {
				Debug.logW(TAG, "initial data callback: not logged in. stopping requests");
			}
		} else {
			gallery.addUsers(response.item);
		}
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	/**
	 * Purchase results from the billing layer arrive here. The wait dialog appears before a
	 * purchase response, and support and purchase-state changes update settings and pending
	 * payments.
	 */
	private class InternalPurchaseObserver extends PurchaseObserver {

		public InternalPurchaseObserver(Handler handler) {
			super(MainTabActivity.this, handler);
		}
		
		@Override
		public void onPrePurchaseResponse() {
			Dialogs.showPaymentWaitDialog(MainTabActivity.this, false);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			Debug.logD(TAG, "in app billing supported: " + supported);
			// This overwrites the static setting with the check's answer. When billing is not
			// supported, the server is told.
			Settings.IN_APP_PURCHASES_ENABLED = supported;
			if(!supported){
				ComponentManager.getNetworkManager().requestInAppPurchaseNotSupported();
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity,
				long purchaseTime, String developerPayload) {

			Debug.logD(TAG, "onPurchaseStateChange: " + itemId + " payload="
					+ developerPayload + " state=" + purchaseState);
			// Only PURCHASED completes the pending payment through the activity manager; other
			// states are logged above.
			if (purchaseState == Consts.PurchaseState.PURCHASED) {
				ComponentManager.getActivityManager().firePendingPayment();
			} else if (purchaseState == Consts.PurchaseState.REFUNDED) {
			} else if (purchaseState == Consts.PurchaseState.CANCELED) {
			}

		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {

		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {

		}

	}

}

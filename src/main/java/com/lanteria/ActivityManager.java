/*
 * Routes in-app navigation by building start intents, keeping them on a stack and broadcasting
 * them to receivers in the app's own package, instead of starting most screens directly. A screen
 * request flows through startFrameActivity, which adds the target class and flags, runs a payment
 * check for premium screens and a forbidden-pause check, then hands off to
 * startConstructedActivity. That method edits the shared activityStack and broadcasts the intent;
 * resumeLastActivity reverses it by popping the top and rebroadcasting the entry below. Auto-login
 * runs requestInit, then initCallback, then login, then loginCallback, and pending-callback fields
 * carry state between those steps and for winks. The remaining methods broadcast app events such
 * as new mail, chat, winks, payment and photo changes.
 */
package com.lanteria;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.brivavik.utils.OperationCallback;
import com.lanteria.activities.ActiveChatsActivity;
import com.lanteria.activities.ChatRoomActivity;
import com.lanteria.activities.EditProfileMainActivity;
import com.lanteria.activities.GeoSearchMapActivity;
import com.lanteria.activities.GeoSearchResultsActivity;
import com.lanteria.activities.LoginActivity;
import com.lanteria.activities.MailboxActivity;
import com.lanteria.activities.MailboxMessageActivity;
import com.lanteria.activities.MailboxSendMessageActivity;
import com.lanteria.activities.MainTabActivity;
import com.lanteria.activities.PaymentActivity;
import com.lanteria.activities.RegisterUserActivity;
import com.lanteria.activities.UserInfoActivity;
import com.lanteria.activities.UserListActivity;
import com.lanteria.activities.UserPhotosActivity;
import com.lanteria.activities.ViewPhotoActivity;
import com.lanteria.models.ChatMessage;
import com.lanteria.models.MailboxMessage;
import com.lanteria.models.PaymentListener;
import com.lanteria.models.RoomInfo;
import com.lanteria.models.User;
import com.lanteria.models.UserPhotoEntry;
import com.lanteria.network.RequestRegisterTask;
import com.lanteria.services.IMBService;
import com.lanteria.services.PaymentService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

public class ActivityManager {
	/**
	 * Action names for app-internal broadcasts. INTENT_FILTER_START is the action on every
	 * frame-start intent, whether built by startFrameActivity or by prepareActiveChatsIntent.
	 */
	public static final String INTENT_FILTER_START = "com.lanteria.startActivity";
	public static final String INTENT_FILTER_START_CANCELED = "com.lanteria.startActivity.canceled";
	public static final String INTENT_FILTER_SELECTED_TAB = "com.lanteria.selectedTab";
	public static final String INTENT_FILTER_SELECTED_TAB_ICON = "com.lanteria.selectedTabIcon";
	public static final String INTENT_FILTER_TITLE = "com.lanteria.title";
	public static final String INTENT_FILTER_MENU_SELECTED = "com.lanteria.menuSelected";
	public static final String INTENT_FILTER_PAUSE_FORBIDDEN = "com.lanteria.forbidden";
	public static final String INTENT_FILTER_LOCK_TAB_BAR = "com.lanteria.lockTabBar";
	public static final String INTENT_FILTER_CLOSE_ACTIVITIES = "com.lanteria.closeNames";
	public static final String INTENT_FILTER_LOGIN = "com.lanteria.LOGIN";
	public static final String INTENT_FILTER_LOGOUT = "com.lanteria.LOGOUT";
	public static final String INTENT_FILTER_LOCALIZATION_CHANGED = "com.lanteria.LOCALIZATION_CHANGED";
	public static final String INTENT_FILTER_RECEIVED_WINK = "com.lanteria.WINK.RECEIVED";
	public static final String INTENT_FILTER_MAP_FOCUS_USER = "com.lanteria.map.focusUser";
	public static final String INTENT_FILTER_MAP_SHOW_USER_LIST = "com.lanteria.map.showUserList";
	public static final String INTENT_FILTER_NEW_MAIL_RECEIVED = "com.lanteria.MAIL.NEW_RECEIVED";
	public static final String INTENT_FILTER_NEW_MAIL_VIEWED = "com.lanteria.MAIL.NEW_VIEWED";
	public static final String INTENT_FILTER_PENDING_PAYMENT = "com.lanteria.pending.payment";
	public static final String INTENT_FILTER_PHOTO_MAIN_CHANGED = "com.lanteria.PHOTO.MAIN.UPDATED";

	public static final String INTENT_FILTER_ROOM_ENTERED = "com.lanteria.ROOM_ENTERED";
	public static final String INTENT_FILTER_ROOM_LEFT = "com.lanteria.ROOM_LEFT";
	public static final String INTENT_FILTER_NEW_CHAT = "com.lanteria.NEW_CHAT";
	public static final String INTENT_FILTER_LEAVE_CHAT = "com.lanteria.LEAVE_CHAT";
	public static final String INTENT_FILTER_CHAT_READ = "com.lanteria.READ_CHAT";

	public static final String INTENT_FILTER_REFRESH_GALLERY = "com.lanteria.REFRESH.GALLERY";

	/**
	 * Most keys below are built by concatenation, so INTENT_KEY_CLASS becomes
	 * "com.lanteria.startActivity.class".
	 */
	public static final String INTENT_PREFIX = "com.lanteria.";

	public static final String INTENT_KEY_CLASS = INTENT_PREFIX + "startActivity.class";
	public static final String INTENT_KEY_LARGE_ACTIVITY = INTENT_PREFIX + "startActivity.large";
	public static final String INTENT_KEY_CLEAR_TOP = INTENT_PREFIX + "startActivity.clearTop";
	public static final String INTENT_KEY_FREE_ORIENTATION = INTENT_PREFIX + "startActivity.freeOrientation";
	public static final String INTENT_KEY_TITLE = INTENT_PREFIX + "title";
	public static final String INTENT_KEY_MENU_SELECTED = INTENT_PREFIX + "menuSelected";
	public static final String INTENT_KEY_TAB_INDEX = INTENT_PREFIX + "tabIndex";
	public static final String INTENT_KEY_CANCELED_INTENT = INTENT_PREFIX + "canceledIntent";
	public static final String INTENT_KEY_FORBID_PAUSE = INTENT_PREFIX + "forbidPause";
	public static final String INTENT_KEY_FORBID_PAUSE_WHAT = INTENT_PREFIX + "forbidPause.what";
	public static final String INTENT_KEY_LOCK_TAB_BAR = INTENT_PREFIX + "lockTabBar.value";
	public static final String INTENT_KEY_RESUME_LAST = INTENT_PREFIX + "resumeLast";
	public static final String INTENT_KEY_CLEAR_STACK = INTENT_PREFIX + "clearStack";
	public static final String INTENT_KEY_CLEAR_ABOVE_SIMILAR = INTENT_PREFIX + "clearAboveSimilar";
	public static final String INTENT_KEY_REMOVE_HEADER = INTENT_PREFIX + "startActivity.removeHeader";
	public static final String INTENT_KEY_IGNORE_PAYMENT_STATUS = INTENT_PREFIX + "startActivity.ignorePayment";

	public static final String INTENT_KEY_INSERT_PREVIOUS_ACTIVITY_CLASS = INTENT_PREFIX + "startActivity.insertPreviousActivityClass";
	public static final String INTENT_KEY_NEW_CHAT_INCOMING = INTENT_PREFIX + "NEW_CHAT.incoming";

	/**
	 * Unlike the surrounding keys this one has no prefix, so chat receivers read the plain key;
	 * fireNewChat, fireChatLeft and fireChatRead all put the user id under it.
	 */
	public static final String INTENT_KEY_USER_ID = "from_oid";
	public static final String INTENT_KEY_USER_ID_LIST = INTENT_PREFIX + "USER_ID.LIST";
	public static final String INTENT_KEY_ROOM_JID = INTENT_PREFIX + "ROOM_ENTERED.room_jid";

	public static final String INTENT_KEY_NEW_MAIL_RECEIVED_ID_ARRAY = INTENT_PREFIX + "MAIL.NEW_RECEIVED.ID_ARRAY";

	public static final String INTENT_KEY_NEW_CHAT_MESSAGE_BODY = INTENT_PREFIX + "NEW_CHAT.message_body";

	/**
	 * Credentials are held only from login() until a successful loginCallback, which may persist
	 * them and then nulls both.
	 */
	private String login, password;
	private boolean isAutoLogin;

	private final Context context;
	/**
	 * Each entry is a start intent whose INTENT_KEY_CLASS extra names the screen, and the top
	 * entry is the current screen. startConstructedActivity pushes entries, the resume path pops
	 * them, and logout or a clear-stack request empties the stack.
	 */
	private final Stack<Intent> activityStack;
	/**
	 * startFrameActivity runs a payment check before opening any of these classes, unless the
	 * intent carries INTENT_KEY_IGNORE_PAYMENT_STATUS.
	 */
	private final List<Class> premiumAccessClasses;
	/**
	 * Static, so it is shared across instances; the listener-taking showPaymentActivity overload
	 * sets it just before starting PaymentActivity.
	 */
	public static PaymentListener pendingPaymentListener;
	private boolean reconnecting;

	/**
	 * Only one wink and one auto-login can be pending at once. A new call overwrites these before
	 * the earlier reply arrives.
	 */
	private Activity pendingWinkActivity;
	private OperationCallback pendingWinkCallback;
	private Activity pendingAutoLoginActivity;
	private OperationCallback pendingAutoLoginCallback;
	private final String TAG = "ActivityManager";
	public MainTabActivity mainActivity;
	
	public ActivityManager(Context context) {	
		this.context = context;
		activityStack = new Stack<Intent>();

		premiumAccessClasses = new Vector<Class>();
		premiumAccessClasses.add(MailboxMessageActivity.class);
		premiumAccessClasses.add(MailboxSendMessageActivity.class);
		premiumAccessClasses.add(ViewPhotoActivity.class);
	}

	public void init() {
	}

	public Context getContext() {
		return context;
	}

	/**
	 * setPackage limits delivery to receivers inside this app, so the navigation and event
	 * broadcasts are not sent to other packages.
	 */
	private void sendAppBroadcast(Intent intent) {
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * @param intent
	 * @param activityClass
	 *            the activity class to start;
	 * @param clearTop
	 *            clear the activities above it;
	 */
	public void startLargeFrameActivity(Intent intent, Class<? extends Activity> activityClass, boolean clearTop,
			boolean clearStack) {
		// Same as startFrameActivity with largeActivity true, without removing earlier entries of
		// the same class, and with no header title.
		startFrameActivity(intent, activityClass, clearTop, true, clearStack, false, null);
	}

	public void startChildFrameActivity(Intent intent, Class<? extends Activity> activityClass, boolean clearTop,
			boolean clearStack) {
		// Child variant: identical to the large variant except that no large-activity marker is
		// added to the intent.
		startFrameActivity(intent, activityClass, clearTop, false, clearStack, false, null);
	}
	
	// returns true if forbidden
	public boolean onBeforeActivityPause(Intent nextIntent, boolean isResume) {
		// check for forbidden pause
		if (!activityStack.isEmpty()) {
			Intent intent = activityStack.peek();
			if (intent != null && intent.hasExtra(INTENT_KEY_FORBID_PAUSE)) {
				Debug.logD(TAG, "current activity forbids pause!");
				Intent broadcast = new Intent();
				broadcast.setAction(INTENT_FILTER_PAUSE_FORBIDDEN);
				// insert inner activity class
				broadcast.putExtra(INTENT_KEY_CLASS, intent.getSerializableExtra(INTENT_KEY_CLASS));
				// insert desired intent
				broadcast.putExtra(INTENT_KEY_FORBID_PAUSE_WHAT, nextIntent);
				sendAppBroadcast(broadcast);
				return true;
			}
		}
		return false;
	}

	public void startFrameActivity(Intent intent, Class<? extends Activity> activityClass, boolean clearTop,
			boolean largeActivity, boolean clearStack, boolean clearAboveSimilar, String headerTitle) {
		// A null intent is allowed, as showComposeMailActivity relies on; a fresh one is created.
		if (intent == null) {
			intent = new Intent();
		}
		intent.putExtra(INTENT_KEY_CLASS, activityClass);
		intent.setAction(INTENT_FILTER_START);
		if (largeActivity) {
			// The large marker is an int extra equal to 1, not a boolean.
			intent.putExtra(INTENT_KEY_LARGE_ACTIVITY, 1);
		}
		if (clearTop) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(INTENT_KEY_CLEAR_TOP, true);
		}
		// The title is put even when null, so a receiver can tell that an entry has no header
		// title.
		intent.putExtra(INTENT_KEY_TITLE, headerTitle);
		if (clearStack) {
			intent.putExtra(INTENT_KEY_CLEAR_STACK, true);
		}
		if (clearAboveSimilar) {
			intent.putExtra(INTENT_KEY_CLEAR_ABOVE_SIMILAR, true);
		}

		// check for access classes
		if (premiumAccessClasses.contains(activityClass)) {
			boolean ignore = intent.getBooleanExtra(INTENT_KEY_IGNORE_PAYMENT_STATUS, false);
			if (!ignore && !ComponentManager.getUserManager().checkPayment(mainActivity, intent)) {
				return;
			}
		}

		// check for pause force
		if (!onBeforeActivityPause(intent, false)) {
			startConstructedActivity(intent);
		}
	}

	/**
	 * Needs at least two entries, because startConstructedActivity pops the top and then peeks at
	 * the one below. With a single entry that peek would throw EmptyStackException from
	 * java.util.Stack.
	 */
	public void resumeLastActivity() {
		if (!activityStack.isEmpty() && activityStack.size() > 1) {
			Intent src = activityStack.peek();
			// The marker is written onto the stored top entry itself, which
			// startConstructedActivity then removes from the stack. It sends the flow down the pop
			// branch.
			src.putExtra(INTENT_KEY_RESUME_LAST, true);

			// check for forbidden pause
			if (onBeforeActivityPause(src, true)) {
				return;
			}

			// The stop is tracked for the screen being left, which is read from the top entry
			// before it is popped.
			ComponentManager.getTrackingManager().trackActivityStop(
					(Class) src.getSerializableExtra(INTENT_KEY_CLASS));

			startConstructedActivity(src);
		}
	}

	public void showUserInfoActivity(Activity activity, Intent intent, User user) {
		ComponentManager.getTrackingManager().trackEventFrom(null, "view_profile", activity, 0);
		intent.putExtra("USER_ID", user.getId());
		// clearAboveSimilar is true, so any earlier UserInfoActivity entry and everything above it
		// is removed before the new profile is pushed.
		startFrameActivity(intent, UserInfoActivity.class, true, true, false, true, null);
	}

	public void showUserInfoActivity(Activity activity, User user) {
		showUserInfoActivity(activity, new Intent(), user);
	}

	public void showUserOnMap(User user) {
		showUserOnMap(user, true);
	}

	/**
	 * Works in two steps: open the map with a one-element id list, then broadcast a focus event
	 * for the same user. The focus broadcast is sent right after the start broadcast so the map
	 * screen can center on that user.
	 */
	public void showUserOnMap(User user, boolean clearTop) {
		String headerTitle = context.getResources().getString(R.string.activity_header_title_geo_search);
		Intent showMap = new Intent();
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(user.getId());
		showMap.putIntegerArrayListExtra("com.lanteria.USER_ID_ARRAY", idList);
		startFrameActivity(showMap, GeoSearchMapActivity.class, clearTop, true, false, true, headerTitle);

		Intent viewUserIntent = new Intent();
		viewUserIntent.putExtra("com.lanteria.USER_FOCUS_ID", user.getId());
		viewUserIntent.setAction(INTENT_FILTER_MAP_FOCUS_USER);
		sendAppBroadcast(viewUserIntent);
	}

	/**
	 * The payment check happens here because ChatRoomActivity is not in premiumAccessClasses.
	 * clearStack empties the stack, then startConstructedActivity pushes the active-chats intent
	 * beneath the chat. For example, a stack of [A, B] becomes [ActiveChats, ChatRoom], so
	 * resuming from the chat returns to the chat list.
	 */
	public void showPrivateChatActivity(User user) {
		Intent intent = new Intent();
		intent.putExtra("TYPE", "CHAT_TYPE_PRIVATE");
		intent.putExtra("USER_ID", user.getId());
		intent.putExtra("CHAT_TITLE", user.getName());
		intent.putExtra(ActivityManager.INTENT_KEY_REMOVE_HEADER, true);
		intent.putExtra(ActivityManager.INTENT_KEY_INSERT_PREVIOUS_ACTIVITY_CLASS, prepareActiveChatsIntent());
		
		// dont show chat if cannot show premium services
		if (ComponentManager.getUserManager().checkPayment(mainActivity, intent)) {
			startFrameActivity(intent, ChatRoomActivity.class, true, true, true, false, null);
		}
	}

	/**
	 * Builds by hand the same shape startFrameActivity produces, with the action, CLEAR_TOP flag,
	 * class and title. It is pushed directly beneath a chat screen and never passes through the
	 * payment or pause checks.
	 */
	private Intent prepareActiveChatsIntent() {
		Intent previousIntent = new Intent();
		previousIntent.setAction(ActivityManager.INTENT_FILTER_START);
		previousIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		previousIntent.putExtra(ActivityManager.INTENT_KEY_CLASS, ActiveChatsActivity.class);
		previousIntent.putExtra(ActivityManager.INTENT_KEY_TITLE,
				context.getResources().getString(R.string.activity_header_title_active_chats));
		return previousIntent;
	}

	/**
	 * Room chats skip the payment check that private chats go through, and otherwise use the same
	 * stack handling.
	 */
	public void showChatRoomActivity(RoomInfo roomInfo) {
		Intent intent = new Intent();
		intent.putExtra("TYPE", "CHAT_TYPE_ROOM");
		intent.putExtra("CHAT_ROOM_JID", roomInfo.getJid());
		intent.putExtra("CHAT_TITLE", roomInfo.getTitle());
		intent.putExtra(ActivityManager.INTENT_KEY_INSERT_PREVIOUS_ACTIVITY_CLASS, prepareActiveChatsIntent());

		startFrameActivity(intent, ChatRoomActivity.class, true, true, true, false, null);
	}

	/**
	 * Both tab setters only broadcast an index. Changing the icon and changing the selected tab
	 * use separate actions so receivers can tell them apart.
	 */
	public void setCurrentSelectedTabIcon(int tabIndex) {
		Intent intent = new Intent();
		intent.putExtra(INTENT_KEY_TAB_INDEX, tabIndex);
		intent.setAction(INTENT_FILTER_SELECTED_TAB_ICON);
		sendAppBroadcast(intent);
	}

	public void setCurrentSelectedTab(int index) {
		Intent intent = new Intent();
		intent.putExtra(INTENT_KEY_TAB_INDEX, index);
		intent.setAction(INTENT_FILTER_SELECTED_TAB);
		sendAppBroadcast(intent);
	}

	public void setCurrentTopTitle(String title) {
		Intent intent = new Intent();
		intent.putExtra(INTENT_KEY_TITLE, title);
		intent.setAction(INTENT_FILTER_TITLE);
		sendAppBroadcast(intent);
	}

	public void menuItemSelected(int itemId) {
		Intent intent = new Intent();
		intent.putExtra(INTENT_KEY_MENU_SELECTED, itemId);
		intent.setAction(INTENT_FILTER_MENU_SELECTED);
		sendAppBroadcast(intent);
	}

	/**
	 * Reduces the users to their ids in list order and delegates, so only ids travel in the
	 * intent.
	 */
	public void showUserListActivity(List<User> list, boolean mapEnabled) {
		ArrayList<Integer> idList = new ArrayList<Integer>(list.size());
		for (User user : list) {
			idList.add(user.getId());
		}
		showUserListActivity(idList, mapEnabled);
	}

	public void showUserListActivity(ArrayList<Integer> idList, boolean showOnMapEnabled) {
		Intent intent = new Intent();
		intent.putIntegerArrayListExtra("USER_ID_LIST", idList);
		// The show-on-map extra is added only when enabled, so receivers should treat a missing
		// extra as false.
		if (showOnMapEnabled) {
			intent.putExtra("show_on_map_enabled", true);
		}
		String headerTitle = context.getResources().getString(R.string.activity_header_title_users);
		startFrameActivity(intent, UserListActivity.class, true, true, false, true, headerTitle);
	}

	public void viewPhotoUri(UserPhotoEntry e) {
		viewPhotoUri(Uri.parse(e.fullsizeUrl));
	}

	/**
	 * A single URL becomes a one-element array with index 0. The payment bypass lets
	 * ViewPhotoActivity, a premium class, open without checkPayment.
	 */
	public void viewPhotoUri(Uri uri) {
		String[] photoUrls = new String[] { uri.toString() };
		Intent intent = new Intent();
		intent.putExtra("PHOTO_URL_ARRAY", photoUrls);
		intent.putExtra("PHOTO_INDEX", 0);
		intent.putExtra("CONTENT_TYPE", 1);
		intent.putExtra(INTENT_KEY_IGNORE_PAYMENT_STATUS, true);
		String headerTitle = context.getResources().getString(R.string.activity_header_title_user_photos);
		startFrameActivity(intent, ViewPhotoActivity.class, true, true, false, false, headerTitle);
	}

	/**
	 * The URLs keep the entries' order, so currentIndex must be a valid position in entries for
	 * the opened photo to match.
	 */
	public void viewPhotoUris(List<UserPhotoEntry> entries, int currentIndex) {
		String[] photoUrls = new String[entries.size()];
		for (int i = 0; i < photoUrls.length; i++) {
			photoUrls[i] = entries.get(i).fullsizeUrl;
		}

		Intent intent = new Intent();
		intent.putExtra("PHOTO_URL_ARRAY", photoUrls);
		intent.putExtra("PHOTO_INDEX", currentIndex);
		intent.putExtra("CONTENT_TYPE", 1);
		intent.putExtra(INTENT_KEY_IGNORE_PAYMENT_STATUS, true);
		String headerTitle = context.getResources().getString(R.string.activity_header_title_user_photos);
		startFrameActivity(intent, ViewPhotoActivity.class, true, true, false, false, headerTitle);
	}

	/**
	 * The id array and the payment bypass are added only when the photos belong to the current
	 * user. For anyone else's photos, startFrameActivity runs the premium check for
	 * ViewPhotoActivity.
	 */
	public void viewPhoto(User user, List<UserPhotoEntry> entries, int currentIndex) {
		String[] photoUrls = new String[entries.size()];
		for (int i = 0; i < photoUrls.length; i++) {
			photoUrls[i] = entries.get(i).fullsizeUrl;
		}

		Intent intent = new Intent();
		intent.putExtra("PHOTO_URL_ARRAY", photoUrls);
		intent.putExtra("PHOTO_INDEX", currentIndex);

		User currentUser = ComponentManager.getUserManager().getCurrentUser();
		if (currentUser.equals(user)) {
			// for private photos
			int[] ids = new int[entries.size()];
			for (int i = 0; i < entries.size(); i++) {
				ids[i] = entries.get(i).id;
			}
			intent.putExtra("PHOTO_ID_ARRAY", ids);
			intent.putExtra(INTENT_KEY_IGNORE_PAYMENT_STATUS, true);
		}

		String headerTitle = context.getResources().getString(R.string.activity_header_title_user_photos);
		startFrameActivity(intent, ViewPhotoActivity.class, true, true, false, false, headerTitle);
	}

	/**
	 * Accepts null by creating a new intent, and returns the same intent so the call can be
	 * chained.
	 */
	public static Intent setFreeOrientation(Intent intent) {
		if (intent == null) {
			intent = new Intent();
		}
		intent.putExtra(INTENT_KEY_FREE_ORIENTATION, true);
		return intent;
	}

	public static boolean isOrientationFree(Intent intent) {
		// An intent without the extra counts as fixed orientation.
		return intent.getBooleanExtra(INTENT_KEY_FREE_ORIENTATION, false);
	}

	/**
	 * Keeps the credentials and auto-login choice in fields because the network reply arrives
	 * later in loginCallback, which uses them.
	 */
	public void login(String login, String password, boolean isAutoLogin) {
		this.login = login;
		this.password = password;
		this.isAutoLogin = isAutoLogin;

		ComponentManager.getNetworkManager().login(ComponentManager.getUserManager().getCurrentUser(), login, password,
				loginCallback);
	}

	/**
	 * On failure, shows an error dialog whose button retries requestInit with this same callback.
	 * The activity is cleared right away, so if the retry also fails no second dialog appears. On
	 * success, logs in with the saved credentials and passes the saved auto-login setting on as
	 * isAutoLogin.
	 */
	private OperationCallback initCallback = new OperationCallback() {
		@Override
		public void callback(ResultEntry response) {
			if (response.exception != null) {
				if (pendingAutoLoginActivity != null) {
					Dialogs.showDatingErrorDialog(pendingAutoLoginActivity, R.string.error_alert_title,
							response.exception, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									ComponentManager.getNetworkManager().requestInit(initCallback);
								}
							});
					pendingAutoLoginActivity = null;
				}
			} else {
				String login = ComponentManager.getResourceManager().getSavedScreenname();
				String password = ComponentManager.getResourceManager().getSavedPassword();
				boolean block = ComponentManager.getResourceManager().getSavedAutoLogin();

				Debug.logD(TAG, "initCallback: pendingAutoLoginCallback=" + pendingAutoLoginCallback);
				login(login, password, block);
				// The caller's callback reference is cleared once the login request is issued.
				pendingAutoLoginCallback = null;
			}
		}
	};

	/**
	 * True when autoLogin was called with full false. loginCallback then skips storing the
	 * credentials again, and resets this flag on both success and failure.
	 */
	private boolean relogin = false;

	public void autoLogin(boolean full, Activity activity, OperationCallback callback) {
		pendingAutoLoginCallback = callback;
		relogin = !full;
		pendingAutoLoginActivity = activity;
		ComponentManager.getNetworkManager().requestInit(initCallback);
	}

	/**
	 * Services are logged out and the stack is emptied before the login screen is started, so no
	 * stale entry can be resumed. FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
	 * context that is not an Activity.
	 */
	public void logout() {
		ComponentManager.getTrackingManager().trackEvent("logout", "logout", null, 0);

		ComponentManager.getFacebookManager().logout(mainActivity);
		ComponentManager.getXmppManager().logout();
		ComponentManager.getNetworkManager().logout();
		activityStack.clear();
		if (mainActivity != null) {
			mainActivity.finish();
			Intent i = new Intent(context, LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			Debug.logD(TAG, "Logout: showing login activity: " + i);
		} else {
			Debug.logE(TAG, "No mainActivity, can't logout");
		}
	}

	/**
	 * Forwards both success and failure to connectionListener exactly once and then drops it. Only
	 * a success whose relogin flag is false persists the credentials; both paths clear relogin.
	 */
	private OperationCallback loginCallback = new OperationCallback() {
		@Override
		public void callback(ResultEntry response) {
			if (response.exception != null) {
				Debug.logE(TAG, "Login callback exception: ", response.exception);
				relogin = false;
				if (connectionListener != null) {
					connectionListener.callback(response);
					connectionListener = null;
				}
			} else {
				Debug.logD(TAG, "Login callback: connectionListener=" + connectionListener);
				if (!relogin) {
					ComponentManager.getResourceManager().storeLoginData(login, password, isAutoLogin);
				}
				relogin = false;
				login = null;
				password = null;

				if (connectionListener != null) {
					connectionListener.callback(response);
					connectionListener = null;
				}
			}
		}
	};

	/**
	 * Falls back to the main tab activity; with neither available it returns without showing
	 * anything.
	 */
	public void showAuthException(Activity activity) {
		if (activity == null) {
			activity = mainActivity;
			if (activity == null) {
				return;
			}
		}
		Dialogs.showReconnectDialog(activity);
	}

	private OperationCallback connectionListener;

	/**
	 * Matches on the class extra only, iterating from the bottom of the stack, so when a class
	 * appears twice the oldest entry is returned.
	 */
	private Intent findIntentFor(Intent intent) {
		for (Iterator<Intent> it = activityStack.iterator(); it.hasNext();) {
			Intent iter = it.next();
			if (iter.getSerializableExtra(INTENT_KEY_CLASS).equals(intent.getSerializableExtra(INTENT_KEY_CLASS))) {
				return iter;
			}
		}
		return null;
	}

	/**
	 * Removes one matching entry by class, not necessarily the passed intent object; a miss is
	 * only logged.
	 */
	public void removeFromStack(Intent intent) {
		Intent itForRemoval = findIntentFor(intent);
		if (itForRemoval != null) {
			activityStack.remove(itForRemoval);
		} else {
			Debug.logE(TAG, "removeFromStack failed, intent can't be found: " + intent);
		}
	}

	/**
	 * Starts registration directly through the given context and bypasses the stack. Fields are
	 * added only when set: gender values above 0, a birthday above -1, and otherwise a birdayType
	 * above 0. For example, birthday -1 with birdayType 2 sends only "birthday_enum" = 2.
	 */
	public void showRegistrationActivity(Context context, RequestRegisterTask.RegistrationEntry registrationEntry) {
		Intent intent = new Intent(context, RegisterUserActivity.class);
		intent.putExtra("email", registrationEntry.email);
		if (registrationEntry.gender > 0) {
			intent.putExtra("gender", registrationEntry.gender);
		}
		if (registrationEntry.targetGender > 0) {
			intent.putExtra("target_gender", registrationEntry.targetGender);
		}
		if (registrationEntry.birthday > -1) {
			intent.putExtra("birthday", registrationEntry.birthday);
		} else if (registrationEntry.birdayType > 0) {
			intent.putExtra("birthday_enum", registrationEntry.birdayType);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * Starts PaymentActivity directly, outside the stack, and leaves the listener in the static
	 * field for later lookup.
	 */
	public void showPaymentActivity(Context context, String url, PaymentListener listener, int requestCode) {
		Intent intent = new Intent(context, PaymentActivity.class);
		intent.putExtra("com.lanteria.URL_KEY", url);
		intent.putExtra("com.lanteria.REQUEST_CODE", requestCode);
		pendingPaymentListener = listener;
		context.startActivity(intent);
	}

	/**
	 * When a mobile payment is already pending, shows a dialog instead of a new payment screen.
	 * That dialog needs an Activity, so other contexts only log.
	 */
	public void showPaymentActivity(Context context, String url, Intent pendingIntent) {
		if (ComponentManager.getUserManager().isPendingMobilePayment()) {
			if (context instanceof Activity) {
				Dialogs.showPendingPaymentDialog((Activity) context);
			} else {
				Debug.logE(TAG, "showPaymentActivity: Can't show pending payment dialog for current context: "
						+ context);
			}
		} else {
			Intent intent = new Intent(context, PaymentActivity.class);
			intent.putExtra("com.lanteria.URL_KEY", url);
			intent.putExtra("com.lanteria.PENDING_INTENT", pendingIntent);
			context.startActivity(intent);
		}
	}

	public void showMailboxMessage(int position, long[] idArray) {
		showMailboxMessage(position, idArray, false);
	}

	/**
	 * If the chosen message is readable, the list is narrowed to readable ids, the payment check
	 * is skipped, and the position is found again. For example, ids [10, 20, 30] at position 2
	 * filtered to [10, 30] give position 1. An unreadable message keeps the full array and goes
	 * through the premium check for MailboxMessageActivity.
	 */
	public void showMailboxMessage(int position, long[] idArray, boolean isSentFolder) {
		Intent intent = new Intent();
		MailboxMessage mailboxMessage = ComponentManager.getMailManager().getMessage(idArray[position]);
		if (ComponentManager.getMailManager().canReadMessage(mailboxMessage)) {
			intent.putExtra(INTENT_KEY_IGNORE_PAYMENT_STATUS, true);
			long selectedId = idArray[position];
			idArray = ComponentManager.getMailManager().filterReadableMessages(idArray);
			for (int i = 0; i < idArray.length; i++) {
				if (idArray[i] == selectedId) {
					position = i;
					break;
				}
			}
		}
		intent.putExtra("com.lanteria.KEY_ID_ARRAY", idArray);
		intent.putExtra("com.lanteria.KEY_POSITION", position);
		intent.putExtra("com.lanteria.IS_SENT_FOLDER", isSentFolder);
		startFrameActivity(intent, MailboxMessageActivity.class, true, true, false, false, null);
	}

	public void showMap() {
		Intent mapIntent = new Intent();
		mapIntent.putExtra("com.lanteria.SHOW_MAP", true);
		// Opens the results screen as a child frame and clears the whole stack, making it the new
		// root.
		startFrameActivity(mapIntent, GeoSearchResultsActivity.class, true, false, true, false, null);
	}

	public void showFriends() {
		setCurrentSelectedTab(R.id.main_tabs_friends);
	}

	/**
	 * Starts the mail-check service before broadcasting, so the mailbox can refresh as it opens.
	 * The request clears the stack but does not set CLEAR_TOP.
	 */
	public void showInbox() {

		immediateMailCheck();
		
		Intent intent = new Intent();
		startFrameActivity(intent, MailboxActivity.class, false, true, true, false, null);
	}

	/**
	 * All three compose paths target MailboxSendMessageActivity without the ignore extra, so each
	 * one goes through the payment check.
	 */
	public void showSendMailActivity(User user) {
		Intent intent = new Intent();
		intent.putExtra("com.lanteria.USER_ID", user.getId());
		startFrameActivity(intent, MailboxSendMessageActivity.class, true, true, false, false, null);
	}

	public void showReplyMailMessageActivity(MailboxMessage mailboxMessage) {
		Intent intent = new Intent();
		intent.putExtra("com.lanteria.MESSAGE_ID", mailboxMessage.getId());
		startFrameActivity(intent, MailboxSendMessageActivity.class, true, true, false, false, null);
	}

	public void showComposeMailActivity() {
		startFrameActivity(null, MailboxSendMessageActivity.class, true, true, false, false, null);
	}

	/**
	 * Marks the matching stack entry, not the activity's own intent, because onBeforeActivityPause
	 * reads the stack. The tab bar lock is broadcast so the tabs follow the same locked or
	 * unlocked state.
	 */
	public void forbidPause(Activity activity, boolean flag) {
		Debug.logD(TAG, "forbidPause: " + activity + " " + flag);
		Intent intent = findIntentFor(activity.getIntent());
		if (intent != null) {
			if (flag) {
				intent.putExtra(INTENT_KEY_FORBID_PAUSE, true);
				// lock tab bar
				Intent broadcast = new Intent(INTENT_FILTER_LOCK_TAB_BAR);
				broadcast.putExtra(INTENT_KEY_LOCK_TAB_BAR, true);
				sendAppBroadcast(broadcast);
			} else {
				// unlock activity
				intent.removeExtra(INTENT_KEY_FORBID_PAUSE);
				// unlock tab bar
				Intent broadcast = new Intent(INTENT_FILTER_LOCK_TAB_BAR);
				broadcast.putExtra(INTENT_KEY_LOCK_TAB_BAR, false);
				sendAppBroadcast(broadcast);
			}
		} else {
			Debug.logD(TAG, "forbidPause: intent is not found");
		}
	}

	public void startConstructedActivity(Intent intent) {
		Debug.logD(TAG, "startConstructedActivity: " + intent);
		boolean resume = intent.getBooleanExtra(INTENT_KEY_RESUME_LAST, false);
		// The resume branch pops the current entry and rebroadcasts the one below, which stays on
		// the stack as the new top.
		if (resume) {
			// pick previous intent
			activityStack.pop();
			Intent previous = activityStack.peek();
			// drop the clear-top flag
			previous.setFlags(intent.getFlags() & (~Intent.FLAG_ACTIVITY_CLEAR_TOP));
			sendAppBroadcast(previous);
		} else {
			boolean flag = intent.getBooleanExtra(INTENT_KEY_CLEAR_STACK, false);
			// The stack is cleared before the similar-entry search, so combining both flags leaves
			// nothing to search.
			if (flag) {
				// clear stack
				activityStack.clear();
			}
			flag = intent.getBooleanExtra(INTENT_KEY_CLEAR_ABOVE_SIMILAR, false);
			if (flag) {
				// Finds the lowest entry of the same class and removes it and everything above it,
				// working from the top down. For example, [A, B, C, D] with a new C gives i = 2;
				// removing indexes 3 and 2 leaves [A, B], and the push then makes [A, B, C].
				for (int i = 0; i < activityStack.size(); i++) {
					if (activityStack.get(i).getSerializableExtra(INTENT_KEY_CLASS)
							.equals(intent.getSerializableExtra(INTENT_KEY_CLASS))) {
						// clear includes
						for (int j = activityStack.size() - 1; j >= i; j--) {
							activityStack.remove(j);
						}
						break;
					}
				}
			}
			// An intent carried under INTENT_KEY_INSERT_PREVIOUS_ACTIVITY_CLASS goes beneath the
			// new one, which defines where a later resume lands.
			Intent previousIntent = intent.getParcelableExtra(INTENT_KEY_INSERT_PREVIOUS_ACTIVITY_CLASS);
			if (previousIntent != null) {
				activityStack.push(previousIntent);
			}
			activityStack.push(intent);
			// The broadcast happens after the push, so receivers that read the stack already see
			// the new top.
			sendAppBroadcast(intent);
		}
	}

	/**
	 * Only reports the cancellation, carrying the refused intent; the stack is left as it is.
	 */
	public void intentStartCanceled(Intent intent) {
		Intent broadcast = new Intent(INTENT_FILTER_START_CANCELED);
		broadcast.putExtra(INTENT_KEY_CANCELED_INTENT, intent);
		sendAppBroadcast(broadcast);
	}

	/**
	 * Ids keep the list's order, and an empty list sends an empty array rather than skipping the
	 * broadcast.
	 */
	public void fireNewMailReceived(List<MailboxMessage> newMailMessages) {
		Intent intent = new Intent(INTENT_FILTER_NEW_MAIL_RECEIVED);
		long[] idArray = new long[newMailMessages.size()];
		for (int i = 0; i < newMailMessages.size(); i++) {
			idArray[i] = newMailMessages.get(i).getId();
		}
		intent.putExtra(INTENT_KEY_NEW_MAIL_RECEIVED_ID_ARRAY, idArray);
		sendAppBroadcast(intent);
	}

	/**
	 * The extra asks IMBService to check mail without posting a notification.
	 */
	public void immediateMailCheck() {

		final Intent intent = new Intent(context, IMBService.class);
		intent.putExtra("com.lanteria.IMBService.no_notification", true);
		context.startService(intent);

	}

	/**
	 * Cancels every notification this app posted and clears the stored mailbox messages before
	 * telling receivers that new mail was viewed.
	 */
	public void fireNewMailViewed() {
		android.app.NotificationManager notificationManager = (android.app.NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		ComponentManager.getDatabaseHelper().clearMailboxMessages();

		Intent intent = new Intent(INTENT_FILTER_NEW_MAIL_VIEWED);
		sendAppBroadcast(intent);
	}

	/**
	 * The activity and callback are kept in fields for winkCallback. A second wink sent before the
	 * first reply replaces them.
	 */
	public void sendWink(Activity activity, User toUser, OperationCallback callback) {
		this.pendingWinkActivity = activity;
		this.pendingWinkCallback = callback;
		ComponentManager.getTrackingManager().trackEventFrom(null, "wink", activity, 0);
		ComponentManager.getNetworkManager().sendWink(toUser, winkCallback);
	}

	/**
	 * Does nothing once no activity is pending. Otherwise the caller's callback runs first, then a
	 * toast reports the outcome and the user's vCard winked flag is set to match. response.tag is
	 * cast to User.
	 */
	private OperationCallback winkCallback = new OperationCallback() {
		@Override
		public void callback(ResultEntry response) {
			if (pendingWinkActivity != null) {
				if (pendingWinkCallback != null) {
					pendingWinkCallback.callback(response);
					pendingWinkCallback = null;
				}
				User user = (User) response.tag;
				if (response.exception != null) {
					Toast.makeText(pendingWinkActivity, R.string.wink_not_sent_content, Toast.LENGTH_SHORT).show();
					if (user != null && user.getVCard() != null) {
						user.getVCard().setWinked(false);
					}
				} else {
					Toast.makeText(pendingWinkActivity, R.string.wink_sent_content, Toast.LENGTH_SHORT).show();
					if (user != null && user.getVCard() != null) {
						user.getVCard().setWinked(true);
					}
				}
				pendingWinkActivity = null;
			}
		}
	};

	public void firePaymentToken(boolean isPending) {
		final Intent intent = new Intent(INTENT_FILTER_PENDING_PAYMENT);
		intent.putExtra("com.lanteria.is_pending_mobile_payment", isPending);

		sendAppBroadcast(intent);
	}

	/**
	 * Broadcasts the pending state first, then schedules PaymentService to follow up.
	 */
	public void firePendingPayment() {
		firePaymentToken(true);
		PaymentService.scheduleStart(context);
	}

	/**
	 * Entered and left events carry only the room jid under the same key.
	 */
	public void fireChatRoomEntered(RoomInfo roomInfo) {
		Intent intent = new Intent(ActivityManager.INTENT_FILTER_ROOM_ENTERED);

		intent.putExtra(ActivityManager.INTENT_KEY_ROOM_JID, roomInfo.getJid());
		sendAppBroadcast(intent);
	}

	public void fireChatRoomLeft(RoomInfo roomInfo) {
		Intent intent = new Intent(ActivityManager.INTENT_FILTER_ROOM_LEFT);

		intent.putExtra(ActivityManager.INTENT_KEY_ROOM_JID, roomInfo.getJid());
		sendAppBroadcast(intent);
	}

	/**
	 * A null message sends only the user id. A message whose user field is non-null is marked
	 * incoming.
	 */
	public void fireNewChat(User user, ChatMessage message) {
		Intent intent = new Intent(ActivityManager.INTENT_FILTER_NEW_CHAT);

		intent.putExtra(ActivityManager.INTENT_KEY_USER_ID, user.getId());
		if (message != null) {
			intent.putExtra(ActivityManager.INTENT_KEY_NEW_CHAT_MESSAGE_BODY, message.body);
			if (message.user != null) {
				intent.putExtra(ActivityManager.INTENT_KEY_NEW_CHAT_INCOMING, true);
			}
		}
		Debug.logD(TAG, "new chat intent fired");
		sendAppBroadcast(intent);
	}

	public void fireChatLeft(User user) {
		Intent intent = new Intent(ActivityManager.INTENT_FILTER_LEAVE_CHAT);

		intent.putExtra(ActivityManager.INTENT_KEY_USER_ID, user.getId());
		sendAppBroadcast(intent);
	}

	public void fireChatRead(User user) {
		Debug.logD(TAG, "firing that chat is read: " + user);
		Intent intent = new Intent(ActivityManager.INTENT_FILTER_CHAT_READ);

		intent.putExtra(ActivityManager.INTENT_KEY_USER_ID, user.getId());
		sendAppBroadcast(intent);
	}

	/**
	 * Ids go out as an int array in list order under INTENT_KEY_USER_ID_LIST.
	 */
	public void fireWinkReceived(List<User> userList) {
		Debug.logD(TAG, "fireWinkReceived: size = " + userList.size());
		Intent intent = new Intent(ActivityManager.INTENT_FILTER_RECEIVED_WINK);
		int[] idList = new int[userList.size()];
		for (int i = 0; i < userList.size(); i++) {
			idList[i] = userList.get(i).getId();
		}
		intent.putExtra(ActivityManager.INTENT_KEY_USER_ID_LIST, idList);
		sendAppBroadcast(intent);
	}

	/**
	 * Opens the current user's photos with a result action and without CLEAR_TOP.
	 */
	public void showPickMyPhotoActivity(String action) {
		Intent intent = new Intent();
		intent.putExtra("RESULT_ACTION", action);
		intent.putExtra("USER_ID", ComponentManager.getUserManager().getCurrentUserId());
		startFrameActivity(intent, UserPhotosActivity.class, false, true, false, false, null);
	}

	/**
	 * clearAboveSimilar removes any earlier profile-edit entry before the screen is pushed again
	 * with the upload extra.
	 */
	public void showUploadPhotoDialog() {
		Intent intent = new Intent();
		intent.putExtra("com.lanteria.show.upload", true);
		startFrameActivity(intent, EditProfileMainActivity.class, true, true, false, true, null);
	}

	/**
	 * Only stored and returned here; other components set and read it.
	 */
	public boolean isReconnecting() {
		return reconnecting;
	}

	public void setReconnecting(boolean isReconnecting) {
		this.reconnecting = isReconnecting;
	}

	public void showMyPhotosActivity() {
        Intent intent = new Intent();
        intent.putExtra("USER_ID", ComponentManager.getUserManager().getCurrentUserId());
        String headerTitle = context.getResources().getString(R.string.activity_header_title_user_photos);
        ComponentManager.getActivityManager().startFrameActivity(intent, UserPhotosActivity.class, true, true, false, false, headerTitle);
    }

    /**
     * Carries no payload, so receivers have to reload the main photo themselves.
     */
    public void firePhotoMainChanged() {
        Intent intent = new Intent(ActivityManager.INTENT_FILTER_PHOTO_MAIN_CHANGED);
        sendAppBroadcast(intent);
    }
}

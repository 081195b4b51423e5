/*
 * Routes incoming push payloads to the screens they ask for. handleNotification logs the extras
 * and reads the title and message texts. When the app has UI, it shows an OK/Cancel dialog whose
 * confirmation calls handleAction. Otherwise it posts a system notification that carries the
 * original intent. handleAction reports a click for intents marked as push, then looks up the
 * action extra in a registry that init fills, and runs the matching MessageHandler. init must
 * therefore run before handleAction. Profile and chat handlers first fetch the user by id and show
 * a cancelable progress dialog while that lookup is pending.
 */
package com.lanteria;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.brivavik.utils.OperationCallback;
import com.lanteria.models.User;
import com.lanteria.network.DefaultConnectionListener;
import com.lanteria.network.NetworkManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PushMessageManager {
	/**
	 * Preference key of the stored push registration id; the login listener reads it through the
	 * database helper and sends it to the server after each login.
	 */
	public static final String PREFS_KEY_REG_ID = "c2dm.REG_ID";

	public static final String KEY_TICKER_TEXT = "ticker";
	public static final String KEY_TITLE_TEXT = "title";
	public static final String KEY_MESSAGE_TEXT = "message";
	public static final String KEY_PAYMENT_PACKAGE = "package";
	public static final String KEY_ID = "id";
	public static final String KEY_ACTION = "action";
	public static final String KEY_USER_ID = "from_oid";
	public static final String KEY_MAILBOX_MESSAGE_ID = "message_id";

	/**
	 * Values of the action extra; init maps each of these values to one handler in
	 * handlerRegistry.
	 */
	public static final String ACTION_SHOW_PAYMENT = "show_payment";
	public static final String ACTION_SHOW_USER = "show_profile";
	public static final String ACTION_SHOW_PERSONAL_CHAT = "show_chat";
	public static final String ACTION_SHOW_MAIL = "show_mail";
	public static final String ACTION_SHOW_UPLOAD_PHOTO = "show_upload_screen";
	public static final String ACTION_SHOW_MAP = "show_map";

	public static final String ACTION_SHOW_FRIENDS = "show_friends";

	private static final String TAG = "PushMessageManager";

	private Context context;

	/**
	 * Action string to handler; it stays null until init runs, and handleAction dereferences it
	 * directly.
	 */
	private Map<String, MessageHandler> handlerRegistry;
	private MessageHandler showMapHandler = new MessageHandler() {
		@Override
		public void handle(Context context, Intent intent) {
			ComponentManager.getActivityManager().showMap();
		}
	};
	private MessageHandler showFriendsHandler = new MessageHandler() {
		@Override
		public void handle(Context context, Intent intent) {
			ComponentManager.getActivityManager().showFriends();
		}
	};
	/**
	 * Opens the payment screen with the URL taken from the package extra. A missing extra is
	 * tracked with label no_payment_url and value 1, and nothing opens.
	 */
	private MessageHandler showPaymentPage = new MessageHandler() {
		@Override
		public void handle(Context context, Intent intent) {
			String paymentUrl = intent.getStringExtra(KEY_PAYMENT_PACKAGE);
			if (paymentUrl != null) {
				ComponentManager.getTrackingManager().trackEvent("PushNotification", "payment_page", null, 0);
				ComponentManager.getActivityManager().showPaymentActivity(context, paymentUrl, null, 0);
			} else {
				ComponentManager.getTrackingManager().trackEvent("PushNotification", "payment_page", "no_payment_url", 1);
				Debug.logE(TAG, "payment url is null");
			}
		}
	};
	private MessageHandler showUploadScreen = new MessageHandler() {
		@Override
		public void handle(Context context, Intent intent) {
			ComponentManager.getTrackingManager().trackEvent("PushNotification", "show_upload", null, 0);
			ComponentManager.getActivityManager().showUploadPhotoDialog();
		}
	};
	private MessageHandler showMailHandler = new MessageHandler() {
		@Override
		public void handle(Context context, Intent intent) {
			Debug.logD(TAG, "showMailHandler: " + intent);

			// The new-mail notice is marked as viewed before deciding which mail screen to open.
			ComponentManager.getActivityManager().fireNewMailViewed();

			long[] messageIds = null;
			// The id array takes precedence over the single id. The single id, which a push sends
			// as a String, is parsed into an int and widened into a one-element array.
			if (intent.hasExtra("com.lanteria.MAIL.NEW_RECEIVED.ID_ARRAY")) {
				messageIds = intent.getLongArrayExtra("com.lanteria.MAIL.NEW_RECEIVED.ID_ARRAY");
			} else if (intent.hasExtra(KEY_MAILBOX_MESSAGE_ID)) {
				// Example: a message_id extra of "42" parses to 42 and becomes {42}. A missing or
				// non-numeric value gives -1, leaves messageIds null, and ends in the inbox.
				int messageId = getIntExtra(intent, KEY_MAILBOX_MESSAGE_ID, -1);
				if (messageId >= 0) {
					messageIds = new long[] { messageId };
				}
			}

			// An empty id array takes the same path as no ids: the inbox opens and no count is
			// tracked.
			if (messageIds != null && messageIds.length > 0) {
				ComponentManager.getActivityManager().showMailboxMessage(0, messageIds);
				ComponentManager.getTrackingManager().trackEvent("PushNotification", "show_mail", "count", messageIds.length);
			} else {
				ComponentManager.getTrackingManager().trackEvent("PushNotification", "show_mail", null, 0);
				ComponentManager.getActivityManager().showInbox();
			}
		}
	};

	private MessageHandler showUserProfileHandler = new MessageUserProfileHandler() {
		@Override
		protected int getUserId(Intent intent) {
			return getIntExtra(intent, KEY_USER_ID, -1);
		}

		@Override
		protected void process(Context context, Intent intent, User user) {
			ComponentManager.getTrackingManager().trackEvent("PushNotification", "view_profile", null, 0);
			ComponentManager.getActivityManager().showUserInfoActivity(null, user);
		}
	};

	/**
	 * Before opening the chat, tracks how many chats are open, or -1 when the chat manager or its
	 * chat list is absent.
	 */
	private MessageHandler showPersonalChatHandler = new MessageUserProfileHandler() {
		@Override
		protected int getUserId(Intent intent) {
			return getIntExtra(intent, KEY_USER_ID, -1);
		}

		@Override
		protected void process(Context context, Intent intent, User user) {
			int cnt = -1;
			if (XMPPManager.chatManager != null && XMPPManager.chatManager.getChats() != null) {
				cnt = XMPPManager.chatManager.getChats().size();
			}

			ComponentManager.getTrackingManager().trackEvent("PushNotification", "private_chat", "count", cnt);
			ComponentManager.getActivityManager().showPrivateChatActivity(user);
		}
	};

	/**
	 * Template for handlers that need a User first. Subclasses supply how the id is read and what
	 * to do with the user, and handle performs the lookup between the two.
	 */
	public abstract class MessageUserProfileHandler implements MessageHandler {
		ProgressDialog progressDialog;
		boolean canceled = false;

		protected abstract int getUserId(Intent intent);

		protected abstract void process(Context context, Intent intent, User user);

		public void handle(final Context context, final Intent intent) {
			// Each call keeps its own dialog and cancel flag, so a new push does not affect a
			// pending lookup.
			final ProgressDialog[] callDialog = new ProgressDialog[1];
			final boolean[] callCanceled = new boolean[] { false };
			final int id = getUserId(intent);
			// A negative id, which is what a missing or unparsable extra yields, ends the call
			// quietly: no lookup and no dialog.
			if (id >= 0) {
				Debug.logD(TAG, "MessageUserProfileHandler: handle " + id);
				// The lookup may complete before this call returns. In that case no dialog has
				// been created yet, so the callback finds no dialog and has nothing to
				// dismiss.
				boolean executedImmediately = ComponentManager.getUserManager().findUserById(id, new OperationCallback<User>() {
					@Override
					public void callback(ResultEntry<User> result) {
						Debug.logD(TAG, "MessageUserProfileHandler: findUserById callback");
						if (callDialog[0] != null) {
							callDialog[0].dismiss();
							callDialog[0] = null;
						}

						// On a lookup error the failure is only logged and process is not called.
						if (result.exception != null) {
							Debug.logE(TAG, MessageUserProfileHandler.this.getClass().getSimpleName() + ": findUserById callback exception for id = " + id,
									result.exception);
							return;
						}

						// If the user canceled the dialog while waiting, the late result is
						// dropped. The lookup itself is not stopped by cancelling.
						if (callCanceled[0]) {
							return;
						}

						process(context, intent, result.item);
					}
				});

				// the user has to be loaded first, so show a cancelable progress dialog meanwhile
				if (!executedImmediately) {
					// The dialog is indeterminate and cancelable; its cancel listener only raises
					// this call's flag, which the callback checks.
					callDialog[0] = ProgressDialog.show(context, context.getString(R.string.dialog_please_wait_title),
							context.getString(R.string.dialog_please_wait), true, true, new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									callCanceled[0] = true;
								}
							});
				}
			}
		}

	}

	public interface MessageHandler {
		public void handle(Context context, Intent intent);
	}

	/**
	 * After each login, sends the stored registration id if one exists; otherwise it waits for a
	 * later login.
	 */
	private NetworkManager.ConnectionListener connectionListener = new DefaultConnectionListener() {
		public void onLogin() {
			Debug.logD(TAG, "onLogin");
			String regId = ComponentManager.getDatabaseHelper().getStringExtra(PREFS_KEY_REG_ID);
			if (regId != null) {
				Debug.logD(TAG, "Got REG_ID, sending it: " + regId);
				ComponentManager.getNetworkManager().requestSendC2DMId(regId, null);
			} else {
				Debug.logD(TAG, "No REG_ID yet, will try to send on next login");
			}
		}
	};

	public PushMessageManager(Context context) {
		this.context = context;
	}

	/**
	 * Registers the login listener and builds the action registry that handleAction depends on.
	 */
	public void init() {
		ComponentManager.getNetworkManager().addConnectionListener(connectionListener);

		handlerRegistry = new HashMap<String, MessageHandler>();

		handlerRegistry.put(ACTION_SHOW_MAIL, showMailHandler);
		handlerRegistry.put(ACTION_SHOW_USER, showUserProfileHandler);
		handlerRegistry.put(ACTION_SHOW_PERSONAL_CHAT, showPersonalChatHandler);

		handlerRegistry.put(ACTION_SHOW_UPLOAD_PHOTO, showUploadScreen);
		handlerRegistry.put(ACTION_SHOW_PAYMENT, showPaymentPage);
		handlerRegistry.put(ACTION_SHOW_MAP, showMapHandler);
		handlerRegistry.put(ACTION_SHOW_MAIL, showMailHandler);
		handlerRegistry.put(ACTION_SHOW_FRIENDS, showFriendsHandler);
	}

	public void handleNotification(final Context context, Intent intent) {
		{
			Debug.logD(TAG, "Got keys: ");
			// Debug dump of every extra key and its value in the incoming push.
			for (String key : intent.getExtras().keySet()) {
				Debug.logD(TAG, "key=" + key + ", value=" + intent.getExtras().get(key));
			}
		}

		final String tickerText = intent.getStringExtra(KEY_TICKER_TEXT);
		final String titleText = intent.getStringExtra(KEY_TITLE_TEXT);
		final String messageText = intent.getStringExtra(KEY_MESSAGE_TEXT);

		final Integer id = getIntExtra(intent, KEY_ID, 1);

		// Each push gets a fresh random notification id, so a new notification normally does not
		// reuse an earlier one's id.
		Random rnd = new Random();
		int notificationId = rnd.nextInt();

		final String action = intent.getStringExtra(KEY_ACTION);

		Debug.logD(TAG, String.format("handleNotification: action = %s tiker = %s title = %s message = %s id = %d", action, tickerText, titleText, messageText,
				notificationId));

		// Ticker text is preferred for the notification's collapse key; for example, with no
		// ticker and message "Hi", the key is "Hi".
		String collapseKey = tickerText != null ? tickerText : messageText;

		if (DatingApplication.isHaveUI()) {
			Debug.logD(TAG, "We have UI, so showing AlertDialog");
			// The push intent is passed as the dialog payload; the callback casts result.item back
			// to an Intent and dispatches it through handleAction.
			Dialogs.showDefaultDialogOkCancel(ComponentManager.getActivityManager().mainActivity, titleText, messageText, new OperationCallback() {
				@Override
				public void callback(ResultEntry result) {
					Intent intent = (Intent) result.item;
					handleAction(context, intent);
				}
			}, intent);
		} else {
			Debug.logD(TAG, "We don't have UI, so showing Notification");
			// The notification keeps the original intent, so its action extras are available when
			// the notification is opened.
			NotificationManager.showContentNotification(context, notificationId, collapseKey, titleText, messageText, R.drawable.ic_mail_notification, intent);
		}
	}

	/**
	 * Reads the extra as an Object and parses its string form, so both an Integer 17 and a String
	 * "17" give 17. A missing or unparsable value gives -1.
	 */
	private static Integer getIntExtra(Intent intent, String key, Integer defaultValue) {
		Object obj = intent.getExtras().get(key);
		if (obj == null) {
			return -1;
		} else {
			try {
				return Integer.valueOf(obj.toString());
			} catch (Exception e) {
				Debug.logE(TAG, "Can't parse into int: " + obj);
				return -1;
			}
		}
	}

	public void handleAction(Context context, Intent intent) {
		// Only intents that carry the is_push extra report a click, using the id extra read as a
		// String.
		if (intent.hasExtra("com.lanteria.is_push")) {
			String pushId = intent.getStringExtra(KEY_ID);
			Debug.logD(TAG, "Tracking push action, id=" + pushId);
			ComponentManager.getNetworkManager().requestTrackPushNotificationClick(pushId);
		}

		String action = intent.getStringExtra(KEY_ACTION);
		// A missing or unknown action finds no handler and is only logged.
		MessageHandler handler = handlerRegistry.get(action);
		if (handler == null) {
			Debug.logE(TAG, "Couldn't find handler for action: " + action);
		} else {
			Debug.logD(TAG, "handleAction: " + action);
			handler.handle(context, intent);
		}
	}

}

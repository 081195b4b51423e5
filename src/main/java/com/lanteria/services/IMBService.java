/*
 * Polls the server once per start for friends' status, new mailbox messages and received winks,
 * then stops itself when both the mailbox and the winks callback have finished. onStartCommand
 * resets the shared stopFlags and the fireNotification switch, then process sends the three
 * requests; the friend-info request has no callback here and takes no part in stopping. Each of
 * the two callbacks sets its own flag and calls checkStop. If the mailbox request fails with
 * NotLoggedInException, the service starts an auto-login and reruns process once the login
 * succeeds, leaving its mailbox flag unset until a later mailbox result arrives. The mailbox
 * request covers the time since the last update stored in the database helper.
 */
package com.lanteria.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brivavik.utils.OperationCallback;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.exceptions.NotLoggedInException;
import com.lanteria.models.MailboxMessage;
import com.lanteria.models.User;
import com.lanteria.network.DefaultConnectionListener;
import com.lanteria.network.NetworkManager;

import java.util.List;

public class IMBService extends Service {

	private final String TAG = "IMBService";

	/**
	 * One completion flag per callback, indexed by FLAG_IMB and FLAG_WINKS; FLAG_COUNT is the
	 * array size.
	 */
	boolean[] stopFlags;
	final int FLAG_IMB = 0;
	final int FLAG_WINKS = 1;
	final int FLAG_COUNT = 2;

	/**
	 * Key prefix shared by the stored last-update time and the public intent extra below.
	 */
	private static final String KEY_PREFS = "com.lanteria.IMBService";
	private static final String KEY_LAST_UPDATE_TIME = KEY_PREFS
			+ ".last_update_time";
	public static final String KEY_NO_NOTIFICATON = KEY_PREFS
			+ ".no_notification";

	// for notifications
	private boolean fireNotification = true;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Debug.logI(TAG, "Service started");
		// A fresh array on every start, so completions from an earlier start do not count toward
		// stopping this one.
		stopFlags = new boolean[FLAG_COUNT];
		// Only the presence of the extra matters; its value is never read.
		fireNotification = !intent.hasExtra(KEY_NO_NOTIFICATON);
		process();
		return START_NOT_STICKY;
	}

	void process() {
		long now = System.currentTimeMillis();
		// Defaulting to now makes the first run, with no stored time, request a period of 0.
		long lastUpdate = ComponentManager.getDatabaseHelper()
				.getLongExtra(KEY_LAST_UPDATE_TIME, now);
		// Example: a stored time 300000 ms before now gives period 300000, the window passed to
		// the mailbox request.
		long period = now - lastUpdate;

		NetworkManager nm = ComponentManager.getNetworkManager();

		// status updates of friends
		nm.enqueueUserInfoRequest(ComponentManager.getUserManager().getFriends());

		// mail messages
		nm.requestMailboxMessagesUpdate(period, messageParseCallback);

		// winks
		nm.requestReceivedWinks(winksCallback);
	}

	/**
	 * ANDs every flag, so with two flags the service stops only on [true, true]; [true, false]
	 * keeps it running.
	 */
	private void checkStop() {
		boolean result = true;
		for (int i = 0; i < stopFlags.length; i++) {
			result &= stopFlags[i];
		}
		if (result) {
			Debug.logD(TAG, "Stopping self!");
			stopSelf();
		} else {
			Debug.logD(TAG, "Not stopping self yet");
		}
	}

	private OperationCallback<List<MailboxMessage>> messageParseCallback = new OperationCallback<List<MailboxMessage>>() {

		@Override
		public void callback(ResultEntry<List<MailboxMessage>> response) {
			Debug.logD(TAG, "messageParseCallback: exception = "
					+ response.exception);
			if (response.exception != null
					&& response.exception instanceof NotLoggedInException) {
				Debug.logE(TAG,
						"doRequest notLoggedIn exception, trying to reconnect");
				// The listener is registered before auto-login starts so its onLogin can rerun
				// process after reconnecting.
				ComponentManager.getNetworkManager().addConnectionListener(
						connectionListener);
				ComponentManager.getActivityManager().autoLogin(false, null,
						loginCallback);
			} else {
				Debug.logD(
						TAG,
						"Storing last update time: "
								+ System.currentTimeMillis());
				// The time is stored for every result except NotLoggedInException, including other
				// exceptions, so the next period starts from here.
				ComponentManager.getDatabaseHelper().putExtra(
						KEY_LAST_UPDATE_TIME, System.currentTimeMillis());
				if (response.item != null) {
					// put all messages into mailbox for common processing
					ComponentManager.getMailManager().addMessages(response.item);
					ComponentManager.getMailManager().cacheMessages(
							response.item);
					// An empty list is still added and cached, but fires no event or notification.
					if (response.item.size() > 0) {
						ComponentManager.getMailManager()
								.fireNewMessageReceive(response);

						// Notification and activity event use the whole cached list, not only this
						// batch.
						List<MailboxMessage> cachedList = ComponentManager
								.getMailManager().getCachedMessages();
						if (fireNotification) {
							ComponentManager.getNotificationManager()
									.showMailNotification(cachedList);
						}
						ComponentManager.getActivityManager()
								.fireNewMailReceived(cachedList);
					}
				}
				// The mailbox flag is set only on this branch; the not-logged-in path leaves it
				// unset.
				stopFlags[FLAG_IMB] = true;
				checkStop();
			}
		}
	};

	private OperationCallback<List<User>> winksCallback = new OperationCallback<List<User>>() {

		@Override
		public void callback(ResultEntry<List<User>> result) {
			if (result.exception != null) {
				Debug.logE(TAG, "winksCallback exception: ", result.exception);
			} else {
				Debug.logD(TAG, "Received wink list: " + result.item.size());
				// Only the subset returned by the user manager's filter triggers a notification or
				// event.
				List<User> newWinks = ComponentManager.getUserManager()
						.filterReceivedWinks(result.item);
				if (newWinks != null && newWinks.size() > 0) {
					Debug.logD(TAG, "new winks: " + newWinks.size());
					if (fireNotification) {
						ComponentManager.getNotificationManager()
								.notifyReceivedWinks(newWinks);
					}
					ComponentManager.getActivityManager()
							.fireWinkReceived(newWinks);
				} else {
					Debug.logD(TAG, "no new winks");
				}
				// On an exception this flag stays unset, so checkStop is not called from this
				// callback.
				stopFlags[FLAG_WINKS] = true;
				checkStop();
			}
		}
	};

	private NetworkManager.ConnectionListener connectionListener = new DefaultConnectionListener() {

		public void onLogin() {
			Debug.logD(TAG, "Reconnection successful, retrying to process");
			process();
			// Removing itself keeps later logins from rerunning process.
			ComponentManager.getNetworkManager().removeConnectionListener(this);
		};

		public void onLoginFailed(Throwable t) {
			Debug.logE(TAG, "Reconnection failed: ", t);
			ComponentManager.getNetworkManager().removeConnectionListener(this);
		};
	};

	/**
	 * Raw callback type; only the exception is read, and process is rerun when it is null.
	 */
	private OperationCallback loginCallback = new OperationCallback() {

		public void callback(ResultEntry response) {
			Debug.logD(TAG, "loginCallback, exception: " + response.exception);
			if (response.exception == null) {
				Debug.logD(TAG, "Reconnection successful, retrying to process");
				process();
			}
		}
	};

}

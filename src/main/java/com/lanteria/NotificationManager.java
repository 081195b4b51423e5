/*
 * Posts status bar notifications for new mail, received winks and incoming chats; each one opens
 * MainTabActivity with an action extra that is also the notification tag. showContentNotification
 * is the shared path: it shortens the texts, builds a pending intent keyed by the notification id,
 * and posts under that tag and id. Chat notifications come from broadcasts whose receivers are
 * registered on login and removed on logout. A read-chat broadcast cancels the chat notification
 * for that sender. init must run first so the system manager and connection listener are in place.
 */
package com.lanteria;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lanteria.activities.MainTabActivity;
import com.lanteria.models.MailboxMessage;
import com.lanteria.models.User;
import com.lanteria.network.DefaultConnectionListener;
import com.lanteria.network.NetworkManager;

import java.util.List;

public class NotificationManager
{
    /**
     * Ticker and body texts longer than this are cut and get an ellipsis.
     */
    private static final int MAX_CHAR_NUMBER_IN_NOTIFICATION = 20;
	private Context context;
	private android.app.NotificationManager notificationManager;
	static final String TAG = "NotificationManager";
	public static final String NOTIFICATION_TAG_WINK = "com.lanteria.TAG.WINK";
	
	public NotificationManager(Context context)
	{
		this.context = context;
	}

	/**
	 * Init method to init the manager AFTER other required managers are initialized.
	 */
	public void init()
	{
		// Must be set before chatReadBroadcastReceiver fires, because that receiver cancels
		// through it.
		notificationManager = (android.app.NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		ComponentManager.getNetworkManager().addConnectionListener(connectionListener);
	}
	
	 private NetworkManager.ConnectionListener connectionListener = new DefaultConnectionListener()
	 {
		@Override
		public void onLogin() 
		{
			Debug.logD(TAG, "registered broadcast receiver");
			// Both receivers accept broadcasts only from senders holding the C2D_MESSAGE
			// permission.
			context.registerReceiver(incomingChatBroadcastReceiver, new IntentFilter("com.lanteria.NEW_CHAT"),
					Manifest.permission.C2D_MESSAGE, null);
			context.registerReceiver(chatReadBroadcastReceiver, new IntentFilter("com.lanteria.READ_CHAT"),
					Manifest.permission.C2D_MESSAGE, null);
		}

		@Override
		public void onLogout() 
		{
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, so each logout must follow a login.
			context.unregisterReceiver(incomingChatBroadcastReceiver);
			context.unregisterReceiver(chatReadBroadcastReceiver);
		}
	 };
	 
	 /**
	  * Null gives an empty string; a 30-character text such as "Hello there, how are you today"
	  * becomes "Hello there, how are...".
	  */
	 private static String cutBody(String value) {
	     return value == null ? "" : 
	         value.length() > MAX_CHAR_NUMBER_IN_NOTIFICATION 
	             ? value.substring(0, MAX_CHAR_NUMBER_IN_NOTIFICATION) + "..." : 
	                 value;
	 }
	 
	 /**
	  * The third argument becomes the ticker and the fifth the body, both cut to 20 characters;
	  * the fourth is the expanded title, used unchanged. A later notification with the same action
	  * tag and id replaces the earlier one.
	  */
	 public static void showContentNotification(Context context, int id, String statusbarMessage, String title, String message, int icon, Intent fireIntent)
	 {	 
		 Debug.logD(TAG, "showing content notification: "+fireIntent);
		 android.app.NotificationManager notifyManager = (android.app.NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		 fireIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 fireIntent.setClass(context, MainTabActivity.class);
		 // A distinct intent per action and id keeps each notification's pending intent and extras separate.
		 fireIntent.setAction(TAG + "." + fireIntent.getStringExtra("action") + "." + id);
		 // The id doubles as the request code, and FLAG_UPDATE_CURRENT replaces the extras of a
		 // matching pending intent.
		 PendingIntent eventNotifyPendingIntent = PendingIntent.getActivity(context, id, fireIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		 Notification notification = new Notification(icon, cutBody(statusbarMessage), System.currentTimeMillis());
		 notification.setLatestEventInfo(context, title, cutBody(message), eventNotifyPendingIntent);
		 // The notification is removed when tapped.
		 notification.flags |= Notification.FLAG_AUTO_CANCEL;
		 String action = fireIntent.getStringExtra("action");
		 Debug.logD(TAG, String.format("notification: id=%d, action=%s", id, action));
		 // A failure to post is logged, not thrown.
		 try
		 {
			 notifyManager.notify(action, id, notification);
		 } catch(Exception ex)
		 {
			 Debug.logE(TAG, "showContentNotification: ", ex);
		 }
	 	 
	 }
	 
	 public void showMailNotification(List<MailboxMessage> newMessages)
	 {
		 if (newMessages == null || newMessages.size() == 0)
		 {
			 return;
		 }
		 Intent fireIntent = new Intent();
		 String title = null;
		 String statusbarMessage = null;
		 String message = null;
		 long [] messageIds = null;
		 // Several messages get count-based texts; a single message gets its sender name and
		 // subject, with a fallback name when the sender is not found locally.
		 if (newMessages.size() > 1)
		 {
			 title =  context.getResources().getString(R.string.mailbox_service_notification_title_multiple_message, newMessages.size());
			 statusbarMessage = context.getResources().getString(R.string.mailbox_service_notification_subject_multiple_message, context.getString(R.string.app_name));
			 message = context.getResources().getString(R.string.mailbox_service_notification_body_multiple_message, newMessages.size());
			 messageIds = new long[newMessages.size()];
			 for (int i = 0; i < newMessages.size(); i++)
			 {
				 messageIds[i] = newMessages.get(i).getId();
			 }
		 } else
		 {
			 MailboxMessage newMsg = newMessages.get(0);
			 User sender = ComponentManager.getUserManager().findUserById(newMsg.getFromId());
			 String userName = sender != null ? sender.getName() : "New mail";
			 title =  context.getResources().getString(R.string.mailbox_service_notification_title_single_message, userName, newMsg.getSubject());
			 statusbarMessage = context.getResources().getString(R.string.mailbox_service_notification_subject_single_message, context.getString(R.string.app_name));
			 message = context.getResources().getString(R.string.mailbox_service_notification_body_single_message, userName, newMsg.getSubject());
			 
			 
			 messageIds = new long[]{newMsg.getId()};
		 }
		 fireIntent.putExtra("com.lanteria.MAIL.NEW_RECEIVED.ID_ARRAY", messageIds);
		 fireIntent.putExtra("action", "show_mail");
		 // A fixed id under the show_mail tag means each mail notification replaces the previous
		 // one.
		 int id = 1;
		 showContentNotification(context, id, title, statusbarMessage, message, R.drawable.ic_mail_notification, fireIntent);
	 }
	 
	 public void notifyReceivedWinks(List<User> winkedUsers)
	 {
		 for (User winkedUser : winkedUsers)
		 {
			 notifyReceivedWink(winkedUser);
		 }
	 }
	 
	 private void notifyReceivedWink(User winkedUser)
	 {
		 if (winkedUser == null)
		 {
			 Debug.logE(TAG, "notifyReceivedWink: user is null");
			 return;
		 }
		 Intent fireIntent = new Intent();
		 fireIntent.putExtra("action", "show_profile");
		 fireIntent.putExtra("from_oid", winkedUser.getId());
		 
			String title = context.getString(R.string.notification_received_wink_ticker, winkedUser.getName());
			String statusbarMessage = context.getString(R.string.notification_received_wink_title, context.getString(R.string.app_name));
			String text = context.getString(R.string.notification_received_wink_body, winkedUser.getName());
			// The user id is the notification id, so each winking user has one notification,
			// replaced on a repeat wink.
			int id = winkedUser.getId();
		 
			showContentNotification(context, id, title, statusbarMessage, text, R.drawable.stat_notify_chat,
				fireIntent);
	 }
	 
	 /**
	  * Parses incoming new chat event broadcast intent and invokes notification
	  * if the chat is incoming.
	  * 
	  * @param intent
	  */
	 private void notifyIncomingChat(Intent intent)
	 {
		 boolean incoming = intent.getBooleanExtra("com.lanteria.NEW_CHAT.incoming", false);
		 
		 if (!incoming)
		 {
			 return;
		 }
		 
		 // Defaults to -1 when the extra is missing; if no user is found, the method logs and
		 // returns.
		 Integer id = intent.getIntExtra("from_oid", -1);
		 
		 User fromUser = ComponentManager.getUserManager().findUserById(id);
		 
		 if (fromUser == null)
		 {
		     Debug.logE(TAG, "notifyIncomingChat: user is null " + id);
		     return;
		 }
		 Intent fireIntent = new Intent();
		 fireIntent.putExtra("from_oid", id);
		 fireIntent.putExtra("action", "show_chat");
		 
		 String body = intent.getStringExtra("com.lanteria.NEW_CHAT.message_body");
		 String title = context.getString(R.string.notification_incoming_chat_title, fromUser.getName(), body);
		 String statusbarMessage = context.getString(R.string.app_name);
		 // Title and text are the same string, holding the sender's name and the message body.
		 String text = title;
		 
		 showContentNotification(context, id, title, statusbarMessage, text, R.drawable.stat_notify_chat,
				 fireIntent);
	 }
	 
	 private BroadcastReceiver incomingChatBroadcastReceiver = new BroadcastReceiver()
	 {
		 @Override
		 public void onReceive(Context context, Intent intent) 
		 {
			 Debug.logD(TAG, "onReceive incoming chat");
			 notifyIncomingChat(intent);
		 }
	 };
	 

	 private BroadcastReceiver chatReadBroadcastReceiver = new BroadcastReceiver()
	 {
		 @Override
		 public void onReceive(Context context, Intent intent) 
		 {
			 // Cancels the notification whose id is the sender's id, the same id and tag
			 // ("show_chat", the action) that notifyIncomingChat posts with.
			 int oid = intent.getIntExtra("from_oid", -1);
			 
			 notificationManager.cancel("show_chat", oid);
		 }
	 };
}

/*
 * Turns incoming Firebase push data into either an in-app notification event or a system tray
 * notification, and reports push receipts, clicks and the device token to the network manager.
 * onMessageReceived maps the server action string to a NotificationConfig, builds a receiver from
 * the factory and fills it from the data map. handlePayload then takes the in-app path when the
 * app is in the foreground and the tray path otherwise. Pushes with an image URL are first queued
 * in pendingDataByKey or pendingBuildersByKey under that URL while the image loads through a
 * Picasso Target task, and the rest are delivered at once. The constructor registers on the event
 * bus for profile refresh and notification dismiss events.
 */
package com.galbeto.multisite.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat.Builder;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.gcm.PushNotificationDataFactoryMS;
import com.galbeto.multisite.ResourceIds;
import com.galbeto.sdk.NotificationDimens;
import com.galbeto.sdk.events.NotificationDismissEvent;
import com.galbeto.sdk.events.NotificationEvent;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.gcm.MailPushHandler;
import com.galbeto.sdk.gcm.NotificationConfig;
import com.galbeto.sdk.gcm.NotificationReceiver;
import com.galbeto.sdk.gcm.PushNotificationDataFactory;
import com.galbeto.sdk.manager.PushBaseManager;
import com.galbeto.sdk.model.NotificationData;
import com.galbeto.sdk.util.DensityUtils;
import com.galbeto.sdk.util.Logger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushMessageManager extends PushBaseManager {

	private static final String TAG = PushMessageManager.class.getSimpleName();

	/**
	 * Holds in-app notification data waiting for an image, grouped by image URL and guarded by
	 * synchronizing on the map itself.
	 */
	HashMap<String, List<NotificationData>> pendingDataByKey = new HashMap<String, List<NotificationData>>();

    /**
     * Holds tray notification builders waiting for an image, grouped by image URL and guarded the
     * same way.
     */
    HashMap<String, List<Builder>> pendingBuildersByKey = new HashMap<String, List<Builder>>();

    private DatingApplicationMS app;
    private PushNotificationDataFactory factory;

	public PushMessageManager(Context context) {
		app = (DatingApplicationMS) context.getApplicationContext();
		factory = createFactory(context);
		app.getEventBus().register(this);
	}

	private String idKey() {
		return "id";
	}

	@Override
	public String senderKey() {
		return "from_oid";
	}

	@Override
	public String actionKey() {
		return "action";
	}

	private NotificationConfig parseActionType(String action) {
		String actionName = action;
		// A null action switches on "" and falls to default, leaving actionName null. Unknown
		// strings pass through to fromAction unchanged, and "show_chat" becomes the mail action.
		switch (action == null ? "" : action) {
		case "show_home":
			actionName = NotificationConfig.ACTION_TYPE_MATCHES.getAction();
			break;
		case "show_mail":
		case "show_chat":
			actionName = NotificationConfig.ACTION_TYPE_MAIL.getAction();
			break;
		case "show_profile":
			actionName = NotificationConfig.ACTION_TYPE_VIEW.getAction();
			break;
		case "store_link":
			actionName = NotificationConfig.ACTION_TYPE_PLAY.getAction();
			break;
		case "show_upload":
			actionName = NotificationConfig.ACTION_TYPE_UPLOAD.getAction();
			break;
		case "show_activities":
			actionName = NotificationConfig.ACTION_TYPE_ACTIVITY.getAction();
			break;
		case "show_payment":
			actionName = NotificationConfig.ACTION_TYPE_PAY.getAction();
			break;
		default:
			break;
		}
		return NotificationConfig.fromAction(actionName);
	}

	private PushNotificationDataFactory createFactory(Context context) {
		return new PushNotificationDataFactoryMS(context);
	}

	public void onEvent(ProfileRefreshEvent event) {
		// Each profile refresh starts a PushSyncTask with this manager.
		new PushSyncTask(this).execute();
	}

	@Override
	public void registerToken() {
		try {
			// handleToken ignores a null or empty token, and any exception from Firebase is only
			// logged.
			handleToken(FirebaseInstanceId.getInstance().getToken());
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	@Override
	public void deleteToken() {
		try {
			FirebaseInstanceId.getInstance().deleteInstanceId();
		} catch (IOException e) {
			Logger.logException(e);
		}
	}

	private Intent createLaunchIntent() {
		return new Intent(app, app.getFragmentMediator().getLoginActivityClass());
	}

	@Override
	public void onMessageReceived(RemoteMessage message) {
		Map<String, String> data = message.getData();
		NotificationConfig type = parseActionType(data.get(actionKey()));
		NotificationReceiver receiver = factory.createReceiver(type);
		receiver.setPushId(data.get(idKey()));
		receiver.setSenderId(data.get(senderKey()));
		// The keys read here are action, id, from_oid, message, image and title. The message goes
		// through DensityUtils.formatText first.
		String text = DensityUtils.formatText(data.get("message"));
		receiver.setMessage(text);
		receiver.setImageUrl(data.get("image"));
        receiver.setTitle(data.get("title"));
        handlePayload(receiver);
    }

	private void handlePayload(NotificationReceiver payload) {
		if (app.isInForeground()) {
			showNotification(payload);
		} else {
			showSystemNotification(payload);
		}
		// The receipt is tracked on both paths, after the notification has been shown or queued.
		app.getNetworkManager().trackPushReceived(payload.getPushId());
	}

	private void showNotification(NotificationReceiver payload) {
		NotificationData data = buildNotificationData(payload, payload.getTitle(), payload.getMessage(), payload.getSenderId(), payload.getPushId());
		if (!TextUtils.isEmpty(payload.getImageUrl())) {
			synchronized (pendingDataByKey) {
				// Several pushes that share an image URL are appended to one list under that URL.
				if (pendingDataByKey.containsKey(payload.getImageUrl())) {
					pendingDataByKey.get(payload.getImageUrl()).add(data);
				} else {
					List<NotificationData> datas = new ArrayList<NotificationData>();
					datas.add(data);
					pendingDataByKey.put(payload.getImageUrl(), datas);
				}
			}
			String imageUrl = payload.getImageUrl();
			loadImage(imageUrl, new NotificationImageTask(this, imageUrl));
		} else {
			postDataEvent(data);
		}
	}

	private NotificationData buildNotificationData(NotificationReceiver payload, String title, String message,
												   String senderId, String pushId) {
		NotificationData.NotificationType type = NotificationData.NotificationType.getTypeByAction(payload.getType().getAction());
		// The ordinal of the type doubles as the notification's numeric id, matching the id used
		// for tray notifications.
		NotificationData data = new NotificationData(payload.getType().ordinal(), type, title, message);
		data.setSenderId(senderId);
		data.setPushId(pushId);
		return data;
	}

	private void showSystemNotification(final NotificationReceiver payload) {
		// The notification is built and given its alert defaults before the image check. On the
		// image path, though, the builder is what gets queued, not this notification.
		final Builder builder = buildNotificationBuilder(payload);
		Notification notification = builder.build();
		applyAlertDefaults(notification, payload);
		if (!TextUtils.isEmpty(payload.getImageUrl())) {
			synchronized (pendingBuildersByKey) {
				if (pendingBuildersByKey.containsKey(payload.getImageUrl())) {
                    pendingBuildersByKey.get(payload.getImageUrl()).add(builder);
				} else {
					List<Builder> data = new ArrayList<Builder>();
					data.add(builder);
					pendingBuildersByKey.put(payload.getImageUrl(), data);
				}
			}
			String key = payload.getImageUrl();
            loadImage(key, new NotificationBuildTask(this, payload, key));
		} else {
			notifySystem(payload, notification);
		}
	}

	private void applyAlertDefaults(Notification notification, NotificationReceiver payload) {
		if (payload instanceof MailPushHandler) {
			// Only mail-type receivers get vibration and the default notification sound.
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		}
	}

	private Builder buildNotificationBuilder(NotificationReceiver payload) {
		Intent intent = new Intent();
		// The target activity is the login activity class, set by class name on a fresh intent.
		intent.setClassName(app, createLaunchIntent().getComponent().getClassName());

		/*
		 * add key-value pairs to extract the action type and the sender id
		 */
        Bundle extras = new Bundle();
        // The serialized receiver, plus its action and sender id, travels as extras for the
        // launched activity.
        extras.putSerializable("data", payload);
		if (payload.getType() != null) {
			extras.putString(actionKey(), payload.getType().getAction());
		} else {
			Crashlytics.getInstance().core.logException(new Exception("Push message without type"));
		}
		extras.putString(senderKey(), payload.getSenderId());
		intent.putExtras(extras);

		// The request code is the type ordinal with FLAG_UPDATE_CURRENT, so pushes of one type
		// share a PendingIntent and the newest extras replace older ones.
		PendingIntent contentIntent = createPendingIntent(payload.getType().ordinal(), intent);

		Builder builder = new Builder(app);
		builder.setContentIntent(contentIntent);
		builder.setTicker(payload.getTitle());
		builder.setWhen(System.currentTimeMillis());
		builder.setSmallIcon(payload.getSmallIconId());
		builder.setLargeIcon(BitmapFactory.decodeResource(app.getResources(), payload.getLargeIconId()));
		builder.setContentTitle(payload.getTitle());
		builder.setContentText(payload.getMessage());
		builder.setAutoCancel(true);
		builder.setSubText(app.getString(StringResourceIds.app_name));
		return builder;
	}

	private void loadImage(String url, Target target) {
		app.getEmojiImageLoader().loadImage(url, target);
	}

    void postDataEvent(NotificationData data) {
        NotificationEvent event = new NotificationEvent(data);
        app.getEventBus().post(event);
	}

	void notifySystem(NotificationReceiver payload, Notification notification) {
		NotificationManager mNotificationManager = (NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification.ledARGB = app.getResources().getColor(ResourceIds.Notification_LED);
		// Assigning flags replaces whatever the builder set with lights plus auto-cancel.
		notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
		notification.ledOnMS = app.getResources().getInteger(NotificationDimens.Notification_LED_OnMS);
		notification.ledOffMS = app.getResources().getInteger(NotificationDimens.Notification_LED_OffMS);
		// The notification id is the type ordinal, so a new push of the same type replaces the one
		// already in the tray.
		mNotificationManager.notify(payload.getType().ordinal(), notification);
	}

	/**
	 * Helper method to create the PendingIntent to launch the correct Activity
	 * when the Notification is clicked
	 */
	private PendingIntent createPendingIntent(int type, Intent intent) {
		PendingIntent contentIntent = PendingIntent.getActivity(app, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return contentIntent;
	}

	@Override
	public void trackPushAction(Intent intent) {
		// The "tc" extra is the campaign id sent as a click. "type" is only logged.
		String push_campaign = intent.getStringExtra("tc");
		Logger.debug(TAG, "Tracking push action, id=" + push_campaign);
        app.getNetworkManager().trackPushClick(push_campaign);

		String type = intent.getStringExtra("type");
		Logger.debug(TAG, "handleAction: " + type);
	}

	@Override
	public void handleToken(String regId) {
		if (!TextUtils.isEmpty(regId)) {
            app.getNetworkManager().sendGcmToken(regId);
		}
	}

	public void onEvent(NotificationDismissEvent event) {
		NotificationData data = event.getData();
		// A dismissed in-app notification is tracked as a push click, but only if it carries a
		// push id.
		if (data.getPushId() != null) {
            app.getNetworkManager().trackPushClick(data.getPushId());
		}
	}

}

/*
 * Drives a home-screen bar widget with a logo button and shortcuts to friends, map and mail. Login
 * and logout broadcasts switch the logo image and point every button at either the main tab screen
 * or the login screen. onUpdate sets an inexact repeating alarm that starts UpdateService about
 * once a minute. That service starts the data service, counts online friends and unread mail,
 * writes both counters, and re-targets the buttons by login state. Every path builds the whole
 * widget_bar layout and pushes it to all instances of this provider, and onDisabled cancels the
 * alarm.
 */
package com.lanteria.activities.widgets;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;

import com.lanteria.ComponentManager;
import com.lanteria.DatingApplication;
import com.lanteria.Debug;
import com.lanteria.R;
import com.lanteria.activities.LoginActivity;
import com.lanteria.activities.MainTabActivity;
import com.lanteria.models.User;
import com.lanteria.services.IMBService;

import java.util.List;

public class BarWidgetProvider extends AppWidgetProvider {

	public static final String TAG = "WidgetProvider";

	public BarWidgetProvider() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Declared for the older app in the one manifest: under the app's Application there is no
		// ComponentManager for the widget's updates.
		if (!(context.getApplicationContext() instanceof DatingApplication)) {
			return;
		}
		// super routes the standard widget broadcasts to onUpdate, onEnabled and onDisabled before
		// the custom login and logout actions are checked.
		super.onReceive(context, intent);
		Debug.logD(TAG, "onReceive");

		if (intent.getAction().equals("com.lanteria.LOGIN")) {
			processEnable(context);

		} else if (intent.getAction().equals("com.lanteria.LOGOUT")) {
			processDisable(context);
		}
	}

	private void processEnable(Context context) {
		Debug.logD(TAG, "processEnable");

		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_bar);
		views.setImageViewResource(R.id.widget_bar_logo_button,
				R.drawable.widget_logo_on);
		ComponentName widget = new ComponentName(context,
				BarWidgetProvider.class);

		AppWidgetManager manager = AppWidgetManager.getInstance(context);

		setClickListeners(context, manager, views, widget,
				MainTabActivity.class);

		manager.updateAppWidget(widget, views);
	}

	private void processDisable(Context context) {
		Debug.logD(TAG, "processDisable");

		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_bar);
		views.setImageViewResource(R.id.widget_bar_logo_button,
				R.drawable.widget_logo_off);
		ComponentName widget = new ComponentName(context,
				BarWidgetProvider.class);

		AppWidgetManager manager = AppWidgetManager.getInstance(context);

		setClickListeners(context, manager, views, widget, LoginActivity.class);

		manager.updateAppWidget(widget, views);
	}

	public static void setClickListeners(Context context,
			AppWidgetManager manager, RemoteViews views, ComponentName widget,
			Class<? extends Activity> activityClass) {
		Debug.logD(TAG, "setClickListeners");

		// Every button opens the same activity. The three shortcuts differ only in the "action"
		// extra, and SINGLE_TOP lets an instance already on top receive them rather than stacking
		// a new one.
		Intent appContentIntent = new Intent(context, activityClass);
		Intent geoContentIntent = new Intent(context, activityClass);
		geoContentIntent.putExtra("action", "show_map");
		geoContentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		Intent friendsContentIntent = new Intent(context, activityClass);
		friendsContentIntent.putExtra("action", "show_friends");
		friendsContentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		Intent mailContentIntent = new Intent(context, activityClass);
		mailContentIntent.putExtra("action", "show_mail");
		mailContentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// distinct request codes keep the pending intents apart
		PendingIntent appIntent = PendingIntent.getActivity(context,
				0, appContentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent geoIntent = PendingIntent.getActivity(context,
				2, geoContentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent friendsIntent = PendingIntent.getActivity(context,
				4, friendsContentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent mailIntent = PendingIntent.getActivity(context,
				8, mailContentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// FLAG_UPDATE_CURRENT replaces the extras of a matching existing pending intent, so each
		// call refreshes what the buttons launch.
		views.setOnClickPendingIntent(R.id.widget_bar_friends_image,
				friendsIntent);
		views.setOnClickPendingIntent(R.id.widget_bar_geosearch_image,
				geoIntent);
		views.setOnClickPendingIntent(R.id.widget_bar_mailbox_image, mailIntent);
		views.setOnClickPendingIntent(R.id.widget_bar_logo_button, appIntent);
		manager.updateAppWidget(widget, views);
	}

	/**
	 * 60000 ms is one minute. Because the alarm is inexact, the system may deliver it later to
	 * batch it with others.
	 */
	private final long UPDATE_INTERVAL = 60000;

	/**
	 * Runs one full widget update each time it is started. It cannot be bound, because onBind
	 * returns null.
	 */
	public static class UpdateService extends Service {
		public UpdateService() {
		}

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		private void processUpdate() {
			Debug.logD(TAG, "processUpdate");

			Intent updateDataIntent = new Intent(this, IMBService.class);
			// startService only schedules the data service, so the counts read below are whatever
			// the managers hold at this moment.
			startService(updateDataIntent);

			List<User> friends = ComponentManager.getUserManager()
					.getFriends();
			int friendsCount = 0;
			int mailCount = ComponentManager.getMailManager()
					.getUnreadMessageCount();

			// A null friend list leaves the count at 0. Friends count only if they have a vCard
			// that reports them online.
			if (friends != null) {
				Debug.logD(TAG, "friends: " + friends.size());
				for (User user : friends) {
					if (user.getVCard() != null && user.getVCard().isOnline()) {
						friendsCount++;
					}
				}
			} else {
				Debug.logW(TAG, "no friends");
			}

			RemoteViews views = new RemoteViews(getPackageName(),
					R.layout.widget_bar);

			views.setTextViewText(R.id.widget_bar_mail_counter,
					String.valueOf(mailCount));
			views.setTextViewText(R.id.widget_bar_friends_counter,
					String.valueOf(friendsCount));

			// A count of zero hides its counter rather than showing "0".
			if (mailCount == 0) {
				views.setViewVisibility(R.id.widget_bar_mail_counter,
						View.GONE);
			} else {
				views.setViewVisibility(R.id.widget_bar_mail_counter,
						View.VISIBLE);
			}

			if (friendsCount == 0) {
				views.setViewVisibility(R.id.widget_bar_friends_counter,
						View.GONE);
			} else {
				views.setViewVisibility(R.id.widget_bar_friends_counter,
						View.VISIBLE);
			}

			ComponentName widget = new ComponentName(this,
					BarWidgetProvider.class);
			AppWidgetManager manager = AppWidgetManager.getInstance(this);

			// Buttons open the login screen unless the application reports a logged-in user.
			Class<? extends Activity> activityClass = LoginActivity.class;
			if (DatingApplication.isLogged()) {
				activityClass = MainTabActivity.class;
			}

			setClickListeners(this, manager, views, widget, activityClass);

			manager.updateAppWidget(widget, views);
		}

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			Debug.logD(TAG, "UpdateService onStartCommand: " + startId);

			processUpdate();

			return super.onStartCommand(intent, flags, startId);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		Debug.logD(TAG, "onUpdate");

		Intent repeatContentIntent = new Intent(context, UpdateService.class);

		// Request code 0 and the same target intent match the pending intent cancelled in
		// onDisabled. Setting an alarm again with an equal pending intent replaces the earlier one
		// instead of adding a second alarm.
		PendingIntent repeatIntent = PendingIntent.getService(context,
				0, repeatContentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// ELAPSED_REALTIME does not wake a sleeping device, and the first trigger time is now, so
		// an update runs right away.
		am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), 
				UPDATE_INTERVAL, repeatIntent);
	}

	@Override
	public void onEnabled(Context context) {
		Debug.logD(TAG, "onEnabled");

		super.onEnabled(context);
	}

	@Override
	public void onDisabled(Context context) {
		Debug.logD(TAG, "onDisabled");
		// the last widget is gone: the alarm set in onUpdate stops starting the update service
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getService(context,
				0, new Intent(context, UpdateService.class), PendingIntent.FLAG_UPDATE_CURRENT));

		super.onDisabled(context);
	}
}

/*
 * Each start requests the current user's info, and the callback either reschedules another check
 * in ten minutes or stops retrying. Retrying stops when the user is paid or the request fails with
 * NotLoggedInException. The static pendingIntent links scheduleStart and stop, so stop can cancel
 * only an alarm set in the same process. When payment is detected, a dialog appears if the main
 * activity is running, otherwise the notification path is taken, and the activity manager is then
 * told through firePaymentToken(false). The callback always ends the service, and a later alarm
 * starts it anew.
 */
package com.lanteria.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.brivavik.utils.OperationCallback;
import com.lanteria.ComponentManager;
import com.lanteria.DatingApplication;
import com.lanteria.Debug;
import com.lanteria.Dialogs;
import com.lanteria.exceptions.NotLoggedInException;
import com.lanteria.models.User;

import java.util.List;

/**
 * Watches the payment status of the logged in user and rechecks it
 * periodically until the user has become paid.
 */
public class PaymentService extends Service {

	private static final String TAG = "PaymentService";

	private static PendingIntent pendingIntent;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Debug.logD(TAG, "onStartCommand: " + intent + " " + startId);
		// Without a login no check is made and nothing is rescheduled.
		if (!DatingApplication.isLogged()) {
			Debug.logW(TAG, "We're not logged in");
			stopSelf();
			return START_NOT_STICKY;
		}
		checkPaid();
		// the service is stopped from the callback
		return START_NOT_STICKY;
	}

	/**
	 * Schedules next payment checkup in 10 minutes.
	 * 
	 * @param context
	 */
	public static void scheduleStart(Context context) {
		Debug.logD(TAG, "Scheduling next update");
		AlarmManager am = (AlarmManager) context
				.getSystemService(ALARM_SERVICE);
		Intent in = new Intent(context, PaymentService.class);
		// FLAG_CANCEL_CURRENT replaces any existing intent for request code 0, so the field always
		// holds the latest one.
		pendingIntent = PendingIntent.getService(context, 0, in,
				PendingIntent.FLAG_CANCEL_CURRENT);
		// 10 * 60 * 1000 = 600000 ms; ELAPSED_REALTIME does not wake a sleeping device.
		am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()
				+ 10 * 60 * 1000, pendingIntent);
	}

	/**
	 * Cancels all scheduled checkups.
	 * 
	 * @param context
	 */
	public static void stop(Context context) {
		// A null field means no alarm was scheduled in this process, so there is nothing to
		// cancel.
		if (pendingIntent != null) {
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			am.cancel(pendingIntent);
		}
	}

	private void showSuccessDialog(Context context) {
		Dialogs.showPaymentSuccessDialog(context);
	}

	private void showSuccessNotification(Context context) {
	}

	private void checkPaid() {
		ComponentManager.getNetworkManager().requestCurrentUserInfo(
				new OperationCallback<List<User>>() {

					public void callback(ResultEntry<List<User>> result) {
						// The finally block stops the service on every branch, even if one throws.
						try {
							if (result.exception != null) {
								Debug.logE(TAG,
										"checkPaid requestCurrentUserInfo callback exception: ",
										result.exception);
								// Other errors are treated as temporary and retried in ten
								// minutes.
								if (!(result.exception instanceof NotLoggedInException)) {
									PaymentService.scheduleStart(PaymentService.this);
								} else {
									Debug.logD(TAG,
											"We are not logged in, so giving up");
								}
							} else if (result.item == null
									|| result.item.size() == 0) {
								Debug.logE(TAG,
										"checkPaid requestCurrentUserInfo callback EMPTY result");
								PaymentService.scheduleStart(PaymentService.this);
							} else {
								// The paid check reads the current user from the user manager;
								// result.item only has to be non-empty.
								User user = ComponentManager
										.getUserManager().getCurrentUser();
								Debug.logD(
										TAG,
										"checkPaid requestCurrentUserInfo callback: "
												+ user);
								if (user.getVCard().isPaid()) {
									Debug.logI(
											TAG,
											"checkPaid requestCurrentUserInfo user has become paid!");
									// The dialog needs a running activity as its context, so both
									// the reference and isRunning are checked.
									if (ComponentManager
											.getActivityManager().mainActivity != null
											&& ComponentManager
													.getActivityManager().mainActivity
													.isRunning()) {
										Debug.logD(TAG,
												"MainActivity is running, showing popup");
										showSuccessDialog(ComponentManager
												.getActivityManager().mainActivity);
									} else {
										Debug.logD(TAG,
												"MainActivity is not running, showing notification");
										showSuccessNotification(PaymentService.this);
									}
									// Reached only when paid, and no further check is scheduled.
									ComponentManager.getActivityManager()
											.firePaymentToken(false);
								} else {
									Debug.logD(TAG,
											"checkPaid requestCurrentUserInfo user is not paid yet");
									PaymentService.scheduleStart(PaymentService.this);
								}
							}
						} finally {
							PaymentService.this.stopSelf();
						}
					}
				});
	}
}

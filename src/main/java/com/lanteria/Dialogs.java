/*
 * Builds and shows the app's dialogs: alerts, list pickers, text entry, photo-source choosers,
 * profile and lifestyle option pickers, reconnection and payment prompts. Each dialog hands the
 * user's choice back through an OperationCallback and its ResultEntry. Several flows outlive the
 * method that starts them, so the class keeps their state in static fields. A location change
 * stores its context and callback before requestAvailableLocationsCallback builds the list. A
 * photo upload carries the camera target URI, the activity, the caller's callback and the
 * main-photo flag from showUploadPhotoDialog, through uploadPhotoOnActivityResult and uploadPhoto,
 * to the shared uploadCallback. The reconnection dialogs share the activity manager's reconnecting
 * flag, and some methods post their work through runOnUiThread so they can be called off the UI
 * thread.
 */
package com.lanteria;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.OperationCallback.ResultEntry;
import com.brivavik.utils.exceptions.InternalException;
import com.lanteria.LocalizationManager.LocalizationInfo;
import com.lanteria.activities.ChatRoomActivity;
import com.lanteria.activities.FacebookAlbumsActivity;
import com.lanteria.activities.RunnableActivity;
import com.lanteria.exceptions.DatingWrappedException;
import com.lanteria.exceptions.UpdateProfileException;
import com.lanteria.models.Icebreaker;
import com.lanteria.models.LifestyleGroup;
import com.lanteria.models.PaymentStatus;
import com.lanteria.models.ProfileProperty;
import com.lanteria.models.User;
import com.lanteria.network.DefaultConnectionListener;
import com.lanteria.network.NetworkManager;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Holds only static members, so at most one pending flow of each kind (location change, upload,
 * photo pick) is tracked at a time, and a newer call overwrites an older one's state.
 */
public class Dialogs {

	/**
	 * Used both as the receiver's IntentFilter action and as the action handed to
	 * showPickMyPhotoActivity, so the picker's reply broadcast reaches
	 * pickMyPhotoBroadcastReceiver.
	 */
	private static final String ACTION_PICK_MY_PHOTO = "com.lanteria.PICK.MY_PHOTO";
	private static final String TAG = "Dialogs";
	/**
	 * Request codes given to startActivityForResult for the gallery pick and the camera capture,
	 * so the calling activity can tell the two results apart.
	 */
	private final static int REQUEST_CODE_PICK_PHOTO = 1;
	private final static int REQUEST_CODE_CAPTURE_PHOTO = 2;

	/**
	 * Can be null.
	 */
	static OperationCallback<String> pendingChangeLocationCallback;
	/**
	 * Application context kept for the toast shown when the country request finishes; it is
	 * separate from pendingContext, which is cleared once the list dialog is built, and it is set
	 * to null after the first result is handled.
	 */
	static Context pendingChangeLocationContext;
	/**
	 * Context the location list dialog is built on; requestAvailableLocationsCallback reads it
	 * once and clears it.
	 */
	static Context pendingContext;

	/**
	 * Progress shown while user info and payment status load; it is set to null after dismissal so
	 * a later callback does not dismiss it again.
	 */
	static ProgressDialog pendingPaymentStatusProgressDialog;
	/**
	 * Progress shown only while the country list is being fetched;
	 * requestAvailableLocationsCallback dismisses it and sets it to null.
	 */
	static ProgressDialog availableLocationsProgressDialog;

	private static OperationCallback pendingAutoLoginCallback;

	/**
	 * Activity the upload result toasts are shown in; set by uploadPhoto before the upload starts.
	 */
	private static Activity pendingPhotoUploadActivity;
	/**
	 * URI of the media-store row created for a camera capture, used as the result when the capture
	 * returns no data URI.
	 */
	private static Uri pendingPhotoUri;

	/**
	 * Activity that registered pickMyPhotoBroadcastReceiver; the receiver unregisters from it and
	 * then clears it.
	 */
	private static Activity pendingSendPhotoActivity;

	/**
	 * Lists the available localizations, each labelled by its toString through the list adapter;
	 * picking one shows a progress dialog that stays until changeLocalization calls back.
	 */
	public static void showChangeLanguageDialog(final Activity activity) {
		List<LocalizationInfo> localizationsList = ComponentManager
				.getLocalizationManager().getLocalizations();
		Dialogs.showListDialog(activity, R.string.dialog_change_language_title,
				localizationsList, new OperationCallback() {

					@Override
					public void callback(ResultEntry resultEntry) {
						// showListDialog puts the chosen adapter item into item, so this cast
						// holds because the list contains only LocalizationInfo objects.
						LocalizationInfo selectedLocalization = (LocalizationInfo) resultEntry.item;
						Debug.logD(TAG, "Selected language: "
								+ selectedLocalization);
						final ProgressDialog progressDialog = ProgressDialog
								.show(activity,
										activity.getString(R.string.dialog_please_wait_title),
										activity.getString(R.string.dialog_please_wait));
						ComponentManager
								.getLocalizationManager()
								.changeLocalization(activity,
										selectedLocalization,
										new OperationCallback() {

											@Override
											public void callback(
													ResultEntry result) {
												// The progress dialog is dismissed whatever the
												// callback reports; its result entry is not
												// inspected.
												if (progressDialog != null) {
													progressDialog.dismiss();
												}
											}
										});
					}
				});
	}

	/**
	 * Same flow with no completion callback; the user then only sees the toast.
	 */
	public static void showChangeLocationDialog(final Context context) {
		showChangeLocationDialog(context, null);
	}

	/**
	 * The callback and contexts go into static fields first, because
	 * requestAvailableLocationsCallback reads them from there instead of receiving them. A second
	 * call before the first finishes overwrites them.
	 */
	public static void showChangeLocationDialog(final Context context,
			OperationCallback<String> callback) {
		pendingChangeLocationCallback = callback;
		pendingContext = context;
		List<String> availableLocations = ComponentManager
				.getResourceManager().getAvailableLocations();
		pendingChangeLocationContext = context.getApplicationContext();
		// A null or empty cached list triggers a fetch behind a progress dialog; otherwise the
		// shared callback runs at once with a null entry, which it does not read.
		if (availableLocations == null || availableLocations.size() == 0) {
			availableLocationsProgressDialog = new ProgressDialog(context);
			availableLocationsProgressDialog.setIndeterminate(true);
			availableLocationsProgressDialog.setMessage(context.getResources()
					.getString(R.string.dialog_please_wait));
			availableLocationsProgressDialog.show();

			// The callback ignores the response entry and reads the list again from the resource
			// manager when it builds the dialog.
			ComponentManager.getNetworkManager().requestGetCountryList(
					requestAvailableLocationsCallback);
		} else {
			requestAvailableLocationsCallback.callback(null);
		}
	}

	/**
	 * Validates the new name locally and reports it through the callback without contacting the
	 * server. An empty or invalid name shows a toast and keeps the dialog open; Cancel reports a
	 * result whose exception is set. Dismissing with back or an outside touch calls no callback at
	 * all.
	 */
	public static void showScreennameChangeDialog(final Context context,
			String currentScreenName,
			final OperationCallback<String> callback) {
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.change_screen_name_dialog);
		dialog.setTitle(R.string.dialog_update_profile_title);

		final EditText editText = (EditText) dialog
				.findViewById(R.id.screen_name_edit_text);
		editText.setText(currentScreenName);
		Button okButton = (Button) dialog.findViewById(R.id.ok_button);
		Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);

		// One ResultEntry is shared by both buttons; only one of them runs before the dialog is
		// dismissed.
		final ResultEntry<String> result = new ResultEntry<String>();

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String newScreenName = editText.getText().toString();
				// Emptiness is checked before isScreennameValid so an empty field gets its own
				// message.
				if (newScreenName.length() == 0) {
					Toast.makeText(context, R.string.error_screenname_empty,
							Toast.LENGTH_SHORT).show();
					return;
				} else if (!ComponentManager.getUserManager()
						.isScreennameValid(newScreenName)) {
					Toast.makeText(context, R.string.error_screenname_invalid,
							Toast.LENGTH_SHORT).show();
				} else {
					result.item = newScreenName;
					callback.callback(result);
					dialog.dismiss();
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A plain Exception marks a cancel, so callers tell it apart from success by
				// exception being non-null.
				result.exception = new Exception();
				callback.callback(result);
				dialog.dismiss();
			}
		});

		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Sends the name change to the server itself. Unchanged text closes the dialog without a
	 * request; otherwise a progress dialog covers the request. On success the local user, a fresh
	 * user-info request and the stored name are all updated before both dialogs close; on failure
	 * the edit dialog stays open for another try.
	 */
	public static void showScreennameChangeDialog(Context context,
			final String initName) {
		Debug.logD(TAG, "showing change init change dialog");
		final Context finalContext = context;
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.change_screen_name_dialog);
		dialog.setTitle(R.string.dialog_update_profile_title);

		final EditText editText = (EditText) dialog
				.findViewById(R.id.screen_name_edit_text);
		editText.setText(initName);
		Button okButton = (Button) dialog.findViewById(R.id.ok_button);
		Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);

		// Not cancelable, so the progress cannot be dismissed by the user while the request is
		// pending.
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(context.getResources().getString(
				R.string.dialog_please_wait));

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String name = editText.getText().toString();
				// With a null initName any text, the empty string included, is sent to the server.
				if (initName != null && initName.equals(name)) {
					dialog.dismiss();
				} else {
					progressDialog.show();
					ComponentManager.getNetworkManager().requestScreennameChange(
							name, new OperationCallback() {

								@Override
								public void callback(ResultEntry result) {
									if (result.exception != null) {
										// hide keeps the same ProgressDialog usable, so a later OK
										// tap can show it again.
										progressDialog.hide();
										Debug.logE(
												TAG,
												"requestScreennameChange callback error: ",
												result.exception);
										// Only UpdateProfileException gets the name-taken toast;
										// any other error is only logged and the dialogs stay as
										// they are.
										if(result.exception instanceof UpdateProfileException) {
											Toast.makeText(finalContext,
													R.string.dialog_change_screenname_error_taken,
													Toast.LENGTH_SHORT).show();
										}
									} else {
										// The local user object is renamed at once, while the
										// requestCurrentUserInfo call with a null callback
										// refreshes user info from the server.
										ComponentManager.getUserManager()
												.getCurrentUser().setName(name);
										ComponentManager.getNetworkManager()
												.requestCurrentUserInfo(null);
										ComponentManager.getResourceManager().storeScreenname(name);
										// The dismiss calls sit in try blocks because this
										// callback may arrive after the dialog's window is gone,
										// where dismiss can throw; the failure is only logged.
										try {
											dialog.dismiss();
										} catch(Exception e) {
											Debug.logE(TAG,"showChangeScreennameDialog callback: can't dismiss dialog");
										}
										try {
											progressDialog.dismiss();
										} catch(Exception e) {
											Debug.logE(TAG,"showChangeScreennameDialog callback: can't dismiss progressDialog");
										}
									}
								}
							});
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel dismisses the progress dialog too, although it is normally not showing at
				// that point.
				progressDialog.dismiss();
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Posts to the UI thread, so it can be called from a network callback; the message is
	 * error.getMessage(), which may be null and leave the body empty.
	 */
	public static void showErrorDialog(final Activity activity, final Throwable error,
			final OnClickListener okClickListener) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.error_alert_title).setMessage(
						error.getMessage());
				builder.setPositiveButton(R.string.ok, okClickListener);

				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	/**
	 * Picks a localized message from the error's type, checked in order: InternalException shows
	 * its own message, socket timeouts and unknown hosts show the server-not-responding text, any
	 * other SocketException shows the no-network text, and everything else the generic text. For
	 * example a java.net.ConnectException, a SocketException subclass, gets the no-network
	 * message.
	 */
	public static void showDatingErrorDialog(final Activity activity, final int titleId, final Throwable error,
			final OnClickListener okClickListener) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(titleId);
				builder.setPositiveButton(R.string.ok, okClickListener);

				// Only this branch puts the exception's own text in front of the user; every other
				// branch uses a string resource.
				if (error instanceof InternalException) {
					Debug.logE(
							TAG,
							"showDatingErrorDialog: DatingException: ",
							error);
					builder.setMessage(error.getMessage());
				} else if (error instanceof SocketTimeoutException) {
					Debug.logE(
							TAG,
							"showDatingErrorDialog: SocketTimeoutException - server is not responding");
					// server is not responding
					builder.setMessage(R.string.error_server_not_responding);
				} else if (error instanceof UnknownHostException) {
					Debug.logE(
							TAG,
							"showDatingErrorDialog: UnknownHostException - server is not responding");
					// server is not responding
					builder.setMessage(R.string.error_server_not_responding);
				} else if (error instanceof SocketException) {
					Debug.logE(
							TAG,
							"showDatingErrorDialog: SocketException - no network connection");
					// no network connection
					builder.setMessage(R.string.error_no_network);
				} else {
					Debug.logE(
							TAG,
							"showDatingErrorDialog: error is NOT DatingException: ",
							error);
					builder.setMessage(R.string.error_alert_message);
				}

				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}
	
	/**
	 * OK hands tag back through a new ResultEntry; Cancel has a null listener, so it only closes
	 * the dialog. okCallback must be non-null because it is called without a check.
	 */
	public static void showDefaultDialogOkCancel(final Activity activity,
			final String title, final String message, 
			final OperationCallback okCallback, final Object tag) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(title).setMessage(message);
				builder.setPositiveButton(R.string.ok, new OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						okCallback.callback(new ResultEntry(tag));
						
					}
				});
				builder.setNegativeButton(R.string.cancel, null);

				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}
	
	/**
	 * Takes platform listeners directly; a null listener just closes the dialog on that button.
	 */
	public static void showDefaultDialogYesNo(final Activity activity,
			final int titleId, final int messageId, 
			final OnClickListener yesListener, final OnClickListener noListener) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(titleId).setMessage(messageId);
				builder.setPositiveButton(R.string.yes, yesListener);
				builder.setNegativeButton(R.string.no, noListener);

				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}
	
	/**
	 * Both callbacks are called without a null check, so both must be supplied; whichever button
	 * is pressed gets the same item wrapped in a new ResultEntry.
	 */
	public static void showDefaultDialogYesNo(final Activity activity,
			final int title, final String message, 
			final OperationCallback yesListener, final OperationCallback noListener,
			final Object item) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(title).setMessage(message);
				builder.setPositiveButton(R.string.yes, new OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						yesListener.callback(new ResultEntry(item));
					}
				});
				builder.setNegativeButton(R.string.no, new OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						noListener.callback(new ResultEntry(item));
					}
				});

				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	/**
	 * Message and title come from string resources; OK has no listener, so it only closes.
	 */
	public static void showDefaultDialog(final Activity activity, final int titleId,
			final int messageId) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(titleId).setMessage(messageId);
				builder.setPositiveButton(R.string.ok, null);

				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}
	
	/**
	 * OK explicitly dismisses the dialog; the title and message are literal strings rather than
	 * resource ids.
	 */
	public static void showDefaultDialog(final Activity activity, final String title,
			final String message) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(title).setMessage(message);
				builder.setPositiveButton(R.string.ok, new OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	/**
	 * Not posted to the UI thread, so it must be called on it. Rows show each element's toString,
	 * and the tapped element itself, not its text, is passed back as the ResultEntry item.
	 */
	public static void showListDialog(Activity activity, int titleId,
			List list, OperationCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Typed as OperationCallback<String> only for the local variable; the raw item passed on
		// can be of any type.
		final OperationCallback<String> finalCallback = callback;
		final ArrayAdapter<?> adapter = new ArrayAdapter<Object>(activity,
				android.R.layout.select_dialog_item, android.R.id.text1,
				list);
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finalCallback.callback(new ResultEntry(adapter
						.getItem(which)));
			}
		});
		builder.setTitle(titleId);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Copies the collection into an array in its iteration order and returns the tapped string as
	 * item and its position as tag; for example with [A, B, C] tapping B gives item B and tag 1.
	 */
	public static void showStringCollectionDialog(final Activity activity,
			int titleId, Collection<String> list,
			final OperationCallback<String> callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final String[] array = list.toArray(new String[] {});
		final OperationCallback<String> finalCallback = callback;
		builder.setItems(array, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String location = array[which];
				ResultEntry<String> result = new ResultEntry<String>(location);
				result.tag = which;
				finalCallback.callback(result);
			}
		});
		builder.setTitle(titleId);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Starts a reconnection unless one is already running: it sets the reconnecting flag, shows a
	 * cancelable progress dialog, listens for the connection result and calls autoLogin. The
	 * autoLogin callback clears the flag, forwards the response to the caller and, on failure,
	 * offers the reconnect dialog.
	 */
	public static void showAutoLoginDialog(final Activity activity,
			final boolean full, final OperationCallback callback) {
		Debug.logI(TAG, "Showing autologin dialog");

		// When a reconnection is already running the method returns without calling the callback.
		if (ComponentManager.getActivityManager().isReconnecting()) {
			Debug.logE(TAG,
					"showAutoLoginDialog: already reconnecting. not showing");
			return;
		}

		final OperationCallback loginCallback = callback;

		// The flag is set before any UI appears, so a showReconnectDialog or showAutoLoginDialog
		// call made meanwhile returns early.
		ComponentManager.getActivityManager().setReconnecting(true);

		final ProgressDialog progressDialog = ProgressDialog
				.show(activity,
						activity.getResources().getString(
								R.string.dialog_reconnection_title), activity
								.getResources().getString(
										R.string.dialog_please_wait), true,
						true, new DialogInterface.OnCancelListener() {
							// Cancelling the progress dialog logs out instead of just hiding it.
							public void onCancel(DialogInterface dialog) {
								ComponentManager.getActivityManager().logout();
							}
						});

		// The listener removes itself after its first login event, so it does not react to later
		// logins.
		final NetworkManager.ConnectionListener connectionListener = new DefaultConnectionListener() {
			public void onLogin() {
				Debug.logD(TAG, "Reconnection successful");
				progressDialog.dismiss();
				ComponentManager.getActivityManager().setReconnecting(false);
				ComponentManager.getNetworkManager().removeConnectionListener(
						this);
			};

			public void onLoginFailed(Throwable exception) {
				Debug.logE(TAG, "Reconnecion exception: ", exception);
				// On a failed login the user is asked whether to retry; showReconnectDialog checks
				// the reconnecting flag before showing anything.
				Dialogs.showReconnectDialog(activity);
				ComponentManager.getNetworkManager().removeConnectionListener(
						this);
			};
		};

		ComponentManager.getNetworkManager().addConnectionListener(
				connectionListener);
		ComponentManager.getActivityManager().autoLogin(full, activity,
				new OperationCallback() {

					public void callback(ResultEntry response) {
						Debug.logD(TAG,
								"showAutoLoginDialog: autologin callback");
						progressDialog.dismiss();
						// The flag is cleared before the caller's callback and before
						// showReconnectDialog, since that method returns early while the flag is
						// set.
						ComponentManager.getActivityManager().setReconnecting(
								false);
						if (loginCallback != null) {
							loginCallback.callback(response);
						}

						Debug.logD(TAG, "relogin autologin callback");

						if (response.exception != null) {
							Debug.logE(TAG, "Reconnecion exception: ",
									response.exception);
							// ask user to confirm reconnect
							Dialogs.showReconnectDialog(activity);
						} else {
							Debug.logD(TAG, "Reconnection successful");
						}
					}
				});
	}

	/**
	 * Asks whether to reconnect; the flag is set here so only one such prompt is up at a time.
	 * Reconnect clears the flag and starts showAutoLoginDialog, which sets it again; Cancel clears
	 * it, logs out and finishes the activity.
	 */
	public static void showReconnectDialog(final Activity activity) {
		if (ComponentManager.getActivityManager().isReconnecting()) {
			Debug.logW(TAG,
					"showReconnectionDialog: already reconnecting. not showing");
			return;
		}
		ComponentManager.getActivityManager().setReconnecting(true);
		Debug.logI(TAG, "Showing reconnection dialog");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.error_alert_title)
						.setMessage(R.string.error_not_logged_in)
						.setPositiveButton(R.string.dialog_error_reconnect,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Cleared first because showAutoLoginDialog returns
										// without doing anything while the flag is set.
										ComponentManager.getActivityManager().setReconnecting(false);
										Dialogs.showAutoLoginDialog(activity,
												false, null);
									}
								})
						.setNegativeButton(R.string.dialog_error_cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										ComponentManager.getActivityManager().setReconnecting(false);
										ComponentManager.getActivityManager().logout();
										activity.finish();
									}
								});

				// For a RunnableActivity that reports it is not running, the dialog is built but
				// not shown.
				if (activity instanceof RunnableActivity
						&& !((RunnableActivity) activity).isRunning()) {
					Debug.logW(TAG,
							"showReconnectionDialog: activity is not running");
				} else {
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		});
	}

	/**
	 * Refreshes user info, then asks for the payment status whatever that refresh returned, behind
	 * one progress dialog. A status error reports false through firePaymentToken; otherwise the
	 * status message is shown with a Back button, plus a Cancel button for payments still awaiting
	 * confirmation or processing.
	 */
	public static void showPendingPaymentDialog(final Activity activity) {
		pendingPaymentStatusProgressDialog = ProgressDialog
				.show(activity,
						activity.getResources().getString(
								R.string.dialog_loading), activity
								.getResources().getString(
										R.string.dialog_please_wait), true,
						true);

		ComponentManager.getNetworkManager().requestCurrentUserInfo(new OperationCallback<List<User>>() {

			@Override
			public void callback(ResultEntry<List<User>> response) {
				// The user-info response is not read; it only orders the status request after the
				// refresh.
				ComponentManager.getNetworkManager().requestPaymentStatus(
						new OperationCallback<PaymentStatus>() {

							@Override
							public void callback(ResultEntry<PaymentStatus> response) {
								// The static field is nulled after dismissal so a repeated
								// callback finds nothing to dismiss.
								if (pendingPaymentStatusProgressDialog != null) {
									pendingPaymentStatusProgressDialog.dismiss();
									pendingPaymentStatusProgressDialog = null;
								}
								if (response.exception != null) {
									Debug.logE(
											TAG,
											"requestPaymentStatus callback exception, canceling pending payment: ",
											response.exception);
									ComponentManager.getActivityManager()
											.firePaymentToken(false);
								} else {
									final PaymentStatus status = response.item;
									AlertDialog.Builder builder = new AlertDialog.Builder(
											activity);
									builder.setMessage(status.message);
									builder.setTitle(R.string.dialog_payment_title);
									// Back has an empty listener, so it only closes the dialog.
									builder.setPositiveButton(
											R.string.dialog_payment_back,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											});

									// Only these two states offer cancelling; any other status
									// shows just the message and Back.
									if (status.status == PaymentStatus.Status.confirmation
											|| status.status == PaymentStatus.Status.processing) {
										// can cancel request
										builder.setNegativeButton(
												R.string.dialog_payment_cancel,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														Debug.logD(TAG,
																"Canceling pending payment");
														final ProgressDialog pendingCancelDialog = ProgressDialog
																.show(activity,
																		activity.getResources()
																				.getString(
																						R.string.dialog_please_wait_title),
																		activity.getResources()
																				.getString(
																						R.string.dialog_canceling_payment),
																		true);
														ComponentManager
																.getNetworkManager()
																.requestPaymentCancel(
																		new OperationCallback() {
																			public void callback(
																					ResultEntry response) {
																				if (pendingCancelDialog != null) {
																					pendingCancelDialog
																							.dismiss();
																				}
																				// firePaymentToken(false) runs only when the cancel
																				// request succeeded; a failed cancel only dismisses
																				// its progress dialog.
																				if (response.exception == null) {
																					ComponentManager
																							.getActivityManager()
																							.firePaymentToken(
																									false);
																				}
																			}
																		});
													}
												});
									}
									builder.create().show();
								}
							}
						});
			}
		});
	}

	/**
	 * The message is the resource string formatted with the user's name; Yes sends the request and
	 * a toast reports success or failure, while No only closes.
	 */
	public static void showAskForPhotoDialog(final Activity activity,
			final User user) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		String message = activity.getResources().getString(
				R.string.dialog_ask_for_photo_message, user.getName());
		builder.setTitle(R.string.dialog_ask_for_photo_title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.yes, new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ComponentManager.getNetworkManager().requestAskForPhoto(user, new OperationCallback() {
					
					@Override
					public void callback(ResultEntry result) {
						if (result.exception != null) {
							Toast.makeText(activity, R.string.request_done_fail, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity, R.string.request_done_success, Toast.LENGTH_SHORT).show();
						}
					}
				});
				
			}
		});
		builder.setNegativeButton(R.string.no, null);

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Shows dialog asking whether to open premium content.
	 */
	public static void showPrePaymentDialog(final Activity activity,
			final OnClickListener yesListener) {
		// Cancelable, and No has a null listener, so only Yes reaches the caller's listener.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.premium_content_title)
				.setMessage(R.string.premium_content_message).setCancelable(
						true);
		builder.setPositiveButton(R.string.yes, yesListener).setNegativeButton(
				R.string.no, null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Offers a store link when some installed activity can open the market URI and only an OK
	 * button otherwise. The dialog is not cancelable, and every button finishes the activity.
	 */
	public static void showAppUpdateDialog(final Activity activity) {
		final Activity finalActivity = activity;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		PackageManager packageManager = activity.getPackageManager();
		final Intent updateIntent = new Intent(Intent.ACTION_VIEW);
		updateIntent.setData(Uri.parse("market://details?id=com.lanteria"));

		List<ResolveInfo> list = packageManager.queryIntentActivities(
				updateIntent, PackageManager.MATCH_DEFAULT_ONLY);
		// An empty query result means no installed app handles the store link, so the store button
		// is left out.
		if (list.size() > 0) {
			builder.setPositiveButton(R.string.update_app_go_to_market,
					new OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// The store is started before the activity finishes, so the user lands
							// in the store.
							finalActivity.startActivity(updateIntent);
							finalActivity.finish();
						}
					}).setNegativeButton(R.string.cancel, new OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					finalActivity.finish();;
				}
			});
		} else {
			// no Google play client is installed
			builder.setPositiveButton(R.string.ok, new OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					finalActivity.finish();;
				}
			});
		}
		// setCancelable(false) keeps back from closing the dialog without going through a button.
		builder.setTitle(R.string.update_app_title).setCancelable(false)
				.setMessage(R.string.update_app_message);
		builder.create().show();
	}

	/**
	 * 
	 * @param activity
	 * @param callback
	 *            not used
	 * @param capturePhotoUriCallback
	 *            receives the uri the captured photo will be saved to
	 */
	public static void showSendPhotoDialog(final Activity activity,
			OperationCallback callback, OperationCallback<Uri> capturePhotoUriCallback) {
		// Offers camera, gallery and the user's own photos as sources. Camera and gallery rows are
		// hidden when no app resolves their intent. Each choice starts the next step and then
		// dismisses this dialog; results arrive later through the activity's results or through
		// pickMyPhotoBroadcastReceiver.
		final Dialog dialog = new Dialog(activity);
		// Saved statically so the receiver can unregister from this activity and forward the
		// result to it.
		pendingSendPhotoActivity = activity;
		dialog.setContentView(R.layout.dialog_send_jabber_photo);
		dialog.setTitle(R.string.upload_photo_dialog_title);
		dialog.setOwnerActivity(activity);

		ViewGroup captureLayout = (ViewGroup) dialog
				.findViewById(R.id.upload_photo_dialog_capture_layout);
		ViewGroup pickLayout = (ViewGroup) dialog
				.findViewById(R.id.upload_photo_dialog_pick_layout);
		ViewGroup myPhotosLayout = (ViewGroup) dialog
				.findViewById(R.id.upload_photo_dialog_my_photos_layout);

		final Intent captureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		final Intent pickIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.INTERNAL_CONTENT_URI);

		PackageManager packageManager = activity.getPackageManager();
		// The capture intent is queried first; the same variable is then reused for the pick
		// intent.
		List<ResolveInfo> myPhotosList = packageManager.queryIntentActivities(
				captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if (myPhotosList == null || myPhotosList.size() == 0) {
			captureLayout.setVisibility(View.GONE);
		}
		myPhotosList = packageManager.queryIntentActivities(
				pickIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if (myPhotosList == null || myPhotosList.size() == 0) {
			pickLayout.setVisibility(View.GONE);
		}

		captureLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE, "cupid_photo");
				// insert creates an empty media-store row and returns its URI, which the camera is
				// told to write into through EXTRA_OUTPUT.
				pendingPhotoUri = activity
						.getContentResolver()
						.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								values);
				// The caller gets the target URI before the camera starts, so it can fall back to
				// it when the capture result carries no data, as uploadPhotoOnActivityResult does
				// with pendingPhotoUri.
				if (capturePhotoUriCallback != null) {
					capturePhotoUriCallback.callback(new ResultEntry(pendingPhotoUri));
				}
				captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, pendingPhotoUri);
				activity.startActivityForResult(captureIntent,
						REQUEST_CODE_CAPTURE_PHOTO);
				dialog.dismiss();
			}
		});
		pickLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.startActivityForResult(pickIntent,
						REQUEST_CODE_PICK_PHOTO);
				dialog.dismiss();
			}
		});
		myPhotosLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The receiver is registered before the picker starts so its broadcast is not
				// missed; onReceive unregisters it.
				activity.registerReceiver(pickMyPhotoBroadcastReceiver,
						new IntentFilter(ACTION_PICK_MY_PHOTO));
				ComponentManager.getActivityManager().showPickMyPhotoActivity(
						ACTION_PICK_MY_PHOTO);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Offers camera, gallery and Facebook albums for a profile photo and keeps the caller's
	 * callback in pendingUploadCallback, where the static uploadCallback reports to it once the
	 * upload ends. Unavailable sources are hidden. Camera and gallery results come back through
	 * uploadPhotoOnActivityResult.
	 */
	public static void showUploadPhotoDialog(final Activity activity,
			OperationCallback uploadCallback) {
		Debug.logD(TAG, "Showing upload photo dialog");
		final Dialog dialog = new Dialog(activity);
		Dialogs.pendingUploadCallback = uploadCallback;
		dialog.setContentView(R.layout.upload_photo_dialog);
		dialog.setTitle(R.string.upload_photo_dialog_title);
		dialog.setOwnerActivity(activity);

		ViewGroup captureLayout = (ViewGroup) dialog
				.findViewById(R.id.upload_photo_dialog_capture_layout);
		ViewGroup pickLayout = (ViewGroup) dialog
				.findViewById(R.id.upload_photo_dialog_pick_layout);
		ViewGroup facebookLayout = (ViewGroup) dialog
				.findViewById(R.id.upload_photo_dialog_facebook_layout);

		final Intent captureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		final Intent pickIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.INTERNAL_CONTENT_URI);

		PackageManager packageManager = activity.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(
				captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if (list == null || list.size() == 0) {
			captureLayout.setVisibility(View.GONE);
		}

		list = packageManager.queryIntentActivities(
				pickIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if (list == null || list.size() == 0) {
			pickLayout.setVisibility(View.GONE);
		}
		
		// The Facebook row is hidden whenever the Facebook manager reports it is disabled.
		if (!ComponentManager.getFacebookManager().isEnabled()) {
			facebookLayout.setVisibility(View.GONE);
		}

		captureLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String sdCardState = Environment.getExternalStorageState();
				// The camera needs storage in the writable MEDIA_MOUNTED state, since the capture
				// is written to an external media-store row.
				if (!Environment.MEDIA_MOUNTED.equals(sdCardState)) {
					Toast.makeText(activity,
							R.string.upload_photo_storage_unmounted,
							Toast.LENGTH_LONG).show();
				} else {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.TITLE, "cupid_photo");
					pendingPhotoUri = activity.getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							values);
					captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							pendingPhotoUri);
					activity.startActivityForResult(captureIntent,
							REQUEST_CODE_CAPTURE_PHOTO);
					dialog.dismiss();
				}
			}
		});
		pickLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String sdCardState = Environment.getExternalStorageState();
				// Picking also accepts read-only storage because it only reads an existing image;
				// a read-only card passes here but fails the camera check above.
				if (!Environment.MEDIA_MOUNTED.equals(sdCardState)
						&& !Environment.MEDIA_MOUNTED_READ_ONLY
								.equals(sdCardState)) {
					Toast.makeText(activity,
							R.string.upload_photo_storage_unmounted,
							Toast.LENGTH_LONG).show();
				} else {
					activity.startActivityForResult(pickIntent,
							REQUEST_CODE_PICK_PHOTO);
					dialog.dismiss();
				}
			}
		});
		facebookLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is dismissed first; a logged-out user goes through the login, whose
				// listener then opens the albums.
				dialog.dismiss();
				if (!ComponentManager.getFacebookManager().isLoggedIn()) {
					ComponentManager.getFacebookManager().login(activity, uploadPhotoFacebookDialogListener);
				} else {
					// Already logged in, the listener is called directly with a null Bundle, which
					// onComplete does not read.
					uploadPhotoFacebookDialogListener.onComplete(null);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Turns a camera or gallery result into an upload. A non-OK result is only logged. The image
	 * URI comes from the result intent, or from pendingPhotoUri when the intent has none. The user
	 * is then asked whether the photo becomes the main one, and either answer starts the upload.
	 * requestCode is not read, so both sources take the same path.
	 */
	public static void uploadPhotoOnActivityResult(final Activity activity, int requestCode,
			int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			Debug.logW(TAG, "onActivityResult resultCode is not OK");
		} else {
			final Uri uri;
			// A camera started with EXTRA_OUTPUT may return no data URI, so the row created before
			// the capture is used instead.
			if (data == null || data.getData() == null) {
				Debug.logW(TAG, "ActivityResult data is null, so using saved uri: "
						+ pendingPhotoUri);
				uri = pendingPhotoUri;
			} else {
				Debug.logD(TAG, "ActivityResult data: " + data.getData());
				uri = data.getData();
			}
			showDefaultDialogYesNo(activity, R.string.upload_photo_dialog_title, R.string.upload_photo_dialog_as_main,
					new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The flag is set before uploadPhoto because that method passes it to
							// the request and uploadCallback copies it into the result tag. The
							// uploadCallback named here is the static field, which forwards to
							// pendingUploadCallback.
							pendingPhotoUploadSaveAnMain  = true;
							uploadPhoto(activity, uri, uploadCallback);
						}
					}, 
					new OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							pendingPhotoUploadSaveAnMain  = false;
							uploadPhoto(activity, uri, uploadCallback);
						}
					});

			
		}
	}

	/**
	 * Resolves the URI to a file path by querying its DATA column, shows a progress dialog and
	 * passes the path and main-photo flag to requestPhotoUpload. Any failure along the way goes to
	 * the callback as an error result instead of propagating.
	 */
	private static void uploadPhoto(Activity activity, Uri uri,
			OperationCallback uploadCallback) {
		try {
			// Set before the query so uploadCallback has an activity for its toast even when
			// resolving the path fails.
			pendingPhotoUploadActivity = activity;
			// resolve the file path of the selected image
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = activity.getContentResolver().query(uri,
					filePathColumn, null, null, null);
			String filePath;
			try {
				// The moveToFirst result is not checked; an empty or null cursor makes the
				// following calls throw, and the catch blocks below turn that into an error
				// result.
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				filePath = cursor.getString(columnIndex);
			} finally {
				// The cursor is closed before the upload starts, whether reading the path
				// succeeded or not.
				cursor.close();
			}

			// Stored statically because uploadCallback dismisses it when the upload ends;
			// cancelable, so the user can hide it while the request continues.
			uploadProgressDialog = ProgressDialog.show(activity,
					activity.getResources().getString(
							R.string.upload_photo_dialog_title),
					activity.getResources().getString(
							R.string.dialog_please_wait), true, true);
			Debug.logD(TAG, "Before upload photo call: " + filePath);
			pendingPhotoUploadActivity = activity;
			ComponentManager.getNetworkManager().requestPhotoUpload(filePath,
					pendingPhotoUploadSaveAnMain, uploadCallback);
		} catch (Exception e) {
			Debug.logE(TAG, "onActivityResult exception: ", e);
			uploadCallback.callback(new ResultEntry(e));
		} catch (Throwable throwable) {
			Debug.logE(TAG, "onActivityResult throwable: ", throwable);
			uploadCallback.callback(new ResultEntry(
					new DatingWrappedException(throwable)));
		}
	}

	/**
	 * Can be null.
	 */
	private static OperationCallback pendingUploadCallback;
	/**
	 * Written by the main-photo yes/no dialog, read by uploadPhoto and copied into the result tag
	 * by uploadCallback.
	 */
	private static boolean pendingPhotoUploadSaveAnMain = false;

	/**
	 * Handles the reply from the own-photos picker: it unregisters itself from the saved activity,
	 * forwards the intent to it as a ChatRoomActivity result with REQUEST_CODE_PICK_MY_PHOTO, and
	 * clears the reference. The saved activity must be a ChatRoomActivity, or the cast throws.
	 */
	private static BroadcastReceiver pickMyPhotoBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			pendingSendPhotoActivity.unregisterReceiver(this);
			((ChatRoomActivity)pendingSendPhotoActivity).forceActivityResult(ChatRoomActivity.REQUEST_CODE_PICK_MY_PHOTO, intent);
			pendingSendPhotoActivity = null;
		}
		
	};
	
	/**
	 * Errors and cancels from the Facebook login are only logged; completion opens the albums
	 * activity, and the Bundle is not read, so a null one works.
	 */
	private static Facebook.DialogListener uploadPhotoFacebookDialogListener = new Facebook.DialogListener() {

		@Override
		public void onFacebookError(FacebookError e) {
			Debug.logE(TAG, "onFacebookError", e);
		}

		@Override
		public void onError(DialogError e) {
			Debug.logE(TAG, "onError", e);

		}

		@Override
		public void onComplete(Bundle values) {
			// values can be null when already logged in
			ComponentManager.getActivityManager().startFrameActivity(
					null, 
					FacebookAlbumsActivity.class, 
					true, 
					true, 
					false, 
					false, 
					null);
		}

		@Override
		public void onCancel() {
			Debug.logW(TAG, "onCancel");
		}
	};

	private static ProgressDialog uploadProgressDialog = null;

	/**
	 * Finishes every upload: dismisses the progress dialog, tags the result with the main-photo
	 * flag, passes it once to the caller stored in pendingUploadCallback, and shows a success or
	 * failure toast in pendingPhotoUploadActivity.
	 */
	private static OperationCallback uploadCallback = new OperationCallback() {
		public void callback(ResultEntry result) {
			System.gc(); // invoke garbage collector

			if (uploadProgressDialog != null) {
				uploadProgressDialog.dismiss();
			}
			
			// The tag carries a Boolean, so the caller learns whether the photo was sent as main;
			// answering Yes gives tag true.
			result.tag = pendingPhotoUploadSaveAnMain;
			
			if (pendingUploadCallback != null) {
				pendingUploadCallback.callback(result);
				// Cleared after one delivery, so a later result without a new dialog only produces
				// the toast.
				pendingUploadCallback = null;
			}

			if (result.exception != null) {
				Debug.logE(TAG, "Upload callback exception: ", result.exception);
				Toast.makeText(pendingPhotoUploadActivity,
						R.string.upload_photo_failed_toast, Toast.LENGTH_SHORT)
						.show();
			}  else {
				Toast toast = Toast.makeText(pendingPhotoUploadActivity,
						R.string.upload_photo_success_toast, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	};

	/**
	 * Builds the country list once the locations are available. It ignores its argument and reads
	 * the list again from the resource manager. A tap maps the shown name to its key and sends it
	 * to the server; the result toast and the stored callback use the static fields saved by
	 * showChangeLocationDialog.
	 */
	private static OperationCallback requestAvailableLocationsCallback = new OperationCallback() {

		@Override
		public void callback(ResultEntry responseEntry) {
			Debug.logD(TAG, "requestAvailableLocationsCallback");
			if (availableLocationsProgressDialog != null) {
				availableLocationsProgressDialog.dismiss();
				availableLocationsProgressDialog = null;
			}
			
			Debug.logD(TAG, "showing change location dialog");
			AlertDialog.Builder builder = new AlertDialog.Builder(
					pendingContext);
			// Cleared right after the builder takes it, so the static field does not keep the
			// context referenced.
			pendingContext = null;
			final String[] list = ComponentManager.getResourceManager()
					.getAvailableLocations().toArray(new String[] {});
			builder.setItems(list,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								final int which) {
							final String location = list[which];
							// The server gets the location key, while the caller's callback later
							// gets the displayed name.
							String locationKey = ComponentManager.getResourceManager().getKeyForLocation(location);
							ComponentManager.getNetworkManager()
									.requestSetCountry(locationKey,
											new OperationCallback() {
												public void callback(
														ResultEntry result) {
													// A null context means a result was already handled,
													// so later results show nothing and do not reach the
													// callback.
													if (pendingChangeLocationContext != null) {
														// A null result counts as success, the same as a
														// result with no exception.
														if (result == null
																|| result.exception == null) {
															Toast
																	.makeText(
																			pendingChangeLocationContext,
																			R.string.toast_country_change_success,
																			Toast.LENGTH_SHORT)
																	.show();
															if (pendingChangeLocationCallback != null) {
																pendingChangeLocationCallback
																		.callback(new ResultEntry<String>(
																				location));
																pendingChangeLocationCallback = null;
															}
														} else {
															Toast
																	.makeText(
																			pendingChangeLocationContext,
																			R.string.error_no_network,
																			Toast.LENGTH_SHORT)
																	.show();
														}
														pendingChangeLocationContext = null;
													}
												}
											});
						}
					});
			builder.setTitle(R.string.dialog_change_location_title);
			AlertDialog alert = builder.create();
			alert.show();
		}
	};

	/**
	 * Text editor with preset content and hint; OK returns the text, empty or not, and Cancel
	 * closes without calling back. The focus listener asks the dialog window to keep the soft
	 * keyboard visible once the editor is focused.
	 */
	public static void showEnterMultiEditDialog(final Activity activity,
			String title, String content, String hint,
			final OperationCallback<String> callback) {
		final Dialog d = new Dialog(activity);
		d.setContentView(R.layout.dialog_multi_edit_text);
		d.setTitle(title);
		final EditText editText = (EditText) d
				.findViewById(R.id.dialog_edit_text_edit_text);
		editText.setText(content);
		editText.setHint(hint);
		Button ok = (Button) d.findViewById(R.id.ok_button);
		Button cancel = (Button) d.findViewById(R.id.cancel_button);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = editText.getText().toString();
				callback.callback(new ResultEntry<String>(text));
				d.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		d.show();

		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					d.getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
	}

	/**
	 * Same as the multi-line editor but starts empty with no hint; Cancel calls no callback.
	 */
	public static void showEnterEditDialog(final Activity activity,
			String title, final OperationCallback<String> callback) {
		final Dialog d = new Dialog(activity);
		d.setContentView(R.layout.dialog_edit_text);
		d.setTitle(title);
		final EditText editText = (EditText) d
				.findViewById(R.id.dialog_edit_text_edit_text);
		Button ok = (Button) d.findViewById(R.id.ok_button);
		Button cancel = (Button) d.findViewById(R.id.cancel_button);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = editText.getText().toString();
				callback.callback(new ResultEntry<String>(text));
				d.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		d.show();
	}

	/**
	 * Uses the cached list of locations for the country or fetches it behind a progress dialog,
	 * then feeds both paths through the same locationCallback. An error or a null list shows a
	 * toast; otherwise the list has an extra other-city row that opens a free-text dialog, whose
	 * text goes to the same callback.
	 */
	public static void showSearchLocationsDialog(final Activity activity, final String countryKey,
			final OperationCallback<String> callback) {
		List<String> locations = ComponentManager.getResourceManager().getSearchLocations(countryKey);
		OperationCallback<List<String>> locationCallback = new OperationCallback<List<String>>() {

			@Override
			public void callback(ResultEntry<List<String>> result) {
				if (result.exception != null || result.item == null) {
					Debug.logE(TAG,
							"showSearchLocationsDialog: items=" + result.item, result.exception);
					Toast.makeText(activity, R.string.error_toast, Toast.LENGTH_SHORT).show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(R.string.search_user_location_dialog_title);
					final ListAdapter adapter = new SearchLocationsListAdapter(activity, result.item);
					builder.setAdapter(adapter, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							String location = (String) adapter.getItem(which);
							// null is what SearchLocationsListAdapter returns for its appended
							// row; with three cities, positions 0 to 2 give names and position 3
							// gives null.
							if(location == null) {
								// other city 
								showEnterEditDialog(activity, activity.getString(R.string.dialog_search_location_other_city_title), callback);
							} else {
								callback.callback(new ResultEntry<String>(location));
							}
						}
					});
					builder.create().show();
				}
			}
		};
		// Only null triggers a fetch; an empty cached list shows a dialog holding just the
		// other-city row.
		if (locations == null) {
			ProgressDialog pendingSearchLocationsProgressDialog = ProgressDialog.show(activity,
					activity.getString(R.string.dialog_please_wait_title),
					activity.getString(R.string.dialog_please_wait), true, true);
			final ProgressDialog finalDialog = pendingSearchLocationsProgressDialog;
			ComponentManager.getNetworkManager().requestSearchLocations(countryKey,
					new OperationCallback<List<String>>() {

						@Override
						public void callback(ResultEntry<List<String>> result) {
							if (finalDialog != null) {
								finalDialog.dismiss();
							}
							locationCallback.callback(result);
						}
					});
		} else {
			locationCallback.callback(new ResultEntry<List<String>>(locations));
		}
	}
	
	/**
	 * With no subjects loaded nothing is shown and the callback is never called.
	 */
	public static void showIcebreakerSelectionDialog(final Activity activity, final OperationCallback<Icebreaker> callback) {
		if (ComponentManager.getResourceManager().getIcebreakerSubjects() != null) {
			showListDialog(activity, R.string.icebreaker_select_dialog_title, ComponentManager.getResourceManager().getIcebreakerSubjects(), callback);
		}
	}

	public static void showIcebreakerSendDialog(final Activity activity, final User user) {
		showIcebreakerSelectionDialog(activity, new OperationCallback<Icebreaker>() {

			@Override
			public void callback(ResultEntry<Icebreaker> result) {
				// A null item is skipped without any request or toast.
				if (result.item != null) {
					ComponentManager.getNetworkManager().requestSendIcebreaker(user, result.item,
							new OperationCallback<Icebreaker>() {

								@Override
								public void callback(ResultEntry<Icebreaker> result) {
									Toast toast;
									if (result.exception != null) {
										toast = Toast.makeText(activity, R.string.icebreaker_send_fail,
												Toast.LENGTH_SHORT);
									} else {
										toast = Toast.makeText(activity, R.string.icebreaker_send_success,
												Toast.LENGTH_SHORT);
									}
									toast.show();
								}
							});
				}
			}

		});
	}

	/**
	 * OK opens the mail app from the package named here, but only when the current user's email
	 * ends with one of the two listed domains and that app is installed; in every other case OK,
	 * like Close, only dismisses the dialog.
	 */
	public static void showEmailConfirmationDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder
				.setTitle(R.string.dialog_email_confirmation_title)
				.setMessage(R.string.dialog_email_confirmation_message)
				.setPositiveButton(R.string.ok, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// check if user has gmail and redirect to it
						if (ComponentManager.getUserManager()
								.getCurrentUser() != null
								&& ComponentManager.getUserManager()
										.getCurrentUser().getVCard() != null) {
							String email = ComponentManager.getUserManager()
									.getCurrentUser().getVCard().getEmail();
							if (email != null
									&& (email.endsWith("@gmail.com") || email
											.endsWith("@googlemail.com"))) {
								// getLaunchIntentForPackage returns null when the package is not
								// installed, which the null check below covers.
								Intent intent = activity.getPackageManager()
										.getLaunchIntentForPackage(
												"com.google.android.gm");
								if (intent != null) {
									activity.startActivity(intent);
								}
							}
						}
					}
				}).setNegativeButton(R.string.close, new OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// do nothing
						
					}
				});
		builder.create().show();

	}

	/**
	 * Appends one extra other-city row after the real items; getItem returns null for it and
	 * getView labels it with the other-city string.
	 */
	static class SearchLocationsListAdapter extends ArrayAdapter<String> {

		LayoutInflater inflater;

		public SearchLocationsListAdapter(Context context, List<String> objects) {
			super(context, android.R.layout.select_dialog_item, objects);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// One more than the real items, for example 3 cities give a count of 4.
			return super.getCount() + 1;
		}

		@Override
		public String getItem(int position) {
			if (position >= super.getCount()) {
				return null;
			} else {
				return super.getItem(position);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int count = super.getCount();
			if (position < count) {
				return super.getView(position, convertView, parent);
			} else {
				// With real items present, the view for the last real item is borrowed and
				// relabelled; with none, super.getView would have no item to bind, so a row is
				// inflated instead. For example an empty list gives count 1, and position 0 is
				// inflated.
				View view = count > 0 ? super.getView(position - 1, convertView, parent)
						: inflater.inflate(android.R.layout.select_dialog_item, parent, false);
				TextView textView = (TextView) view.findViewById(android.R.id.text1);
				textView.setText(R.string.dialog_search_location_other_city);
				return view;
			}
		}
	}

	/**
	 * Passes its arguments straight to ArrayAdapter and adds no behavior of its own.
	 */
	static class DialogCollectionAdapter extends ArrayAdapter {

		public DialogCollectionAdapter(Context context, int resource,
				int textViewResourceId, List objects) {
			super(context, resource, textViewResourceId, objects);
		}
	}

	/**
	 * Shows the smile registry in a title-less grid; a tap passes the entry to the callback, if
	 * there is one, and closes the dialog.
	 */
	public static void showSmileListDialog(Activity activity,
			final OperationCallback<UserManager.SmileEntry> callback) {
		final Dialog d = new Dialog(activity);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.dialog_smile_selection);
		GridView gridView = (GridView) d
				.findViewById(R.id.dialog_smile_selection_grid_view);
		gridView.setAdapter(new SmilesGridViewAdapter(activity,
				ComponentManager.getUserManager().getSmileRegistry()));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				UserManager.SmileEntry smileEntry = (UserManager.SmileEntry) parent.getItemAtPosition(position);
				if (callback != null) {
					callback.callback(new ResultEntry<UserManager.SmileEntry>(smileEntry));
				}
				d.dismiss();
			}
		});
		d.show();
	}

	/**
	 * Resource id 0 is passed because getView inflates its own item layout; each cell shows only
	 * the image resource in valueId.
	 */
	static class SmilesGridViewAdapter extends ArrayAdapter<UserManager.SmileEntry> {

		private LayoutInflater layoutInflater;

		public SmilesGridViewAdapter(Context context, List<UserManager.SmileEntry> objects) {
			super(context, 0, objects);
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UserManager.SmileEntry entry = getItem(position);
			Debug.logD(TAG, "SmilesGridViewAdapter: at " + position + " "
					+ entry);
			// A recycled cell is reused, and only its image is replaced.
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.dialog_smile_selection_adapter_item, null);
			}
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.dialog_smile_selection_adapter_item_image_view);
			imageView.setImageResource(entry.valueId);
			return convertView;
		}
	}

	/**
	 * defaultDate must be non-null; getMonth is zero-based, the same as the month DatePickerDialog
	 * takes.
	 */
	public static void showDatePickDialog(Activity activity, Date defaultDate,
			DatePickerDialog.OnDateSetListener dateSetListener) {
		int year = defaultDate.getYear();
		int month = defaultDate.getMonth();
		int day = defaultDate.getDate();
		DatePickerDialog dialog = new DatePickerDialog(activity, dateSetListener,
				year, month, day);
		dialog.show();
	}

	/**
	 * Starts the password dialog with both fields unset.
	 */
	public static void showPasswordChangeDialog(final Activity activity,
			final OperationCallback<String> callback) {
		showPasswordChangeDialog(activity, callback, null, null);
	}

	/**
	 * OK returns the password when both fields match, empty ones included. On a mismatch a toast
	 * is shown and the dialog is reopened with both typed values, since the positive button has
	 * already closed this one; for example abc and abd reopen prefilled with abc and abd.
	 */
	public static void showPasswordChangeDialog(final Activity activity,
			final OperationCallback<String> callback, String initString1,
			String initString2) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View contentView = inflater.inflate(R.layout.dialog_password_change,
				null);
		final EditText psw1EditText = (EditText) contentView
				.findViewById(R.id.dialog_password_change_password);
		final EditText psw2EditText = (EditText) contentView
				.findViewById(R.id.dialog_password_change_repeat_password);

		psw1EditText.setText(initString1);
		psw2EditText.setText(initString2);

		builder.setView(contentView);
		builder.setTitle(R.string.edit_profile_change_password);
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String text1 = psw1EditText.getText().toString();
						String text2 = psw2EditText.getText().toString();
						if (text1.equals(text2)) {
							callback.callback(new ResultEntry<String>(text1));
						} else {
							Toast.makeText(activity,
									R.string.password_change_not_match_toast,
									Toast.LENGTH_SHORT).show();
							showPasswordChangeDialog(activity, callback,
									psw1EditText.getText().toString(),
									psw2EditText.getText().toString());
						}
					}

				});

		final AlertDialog dialog = builder.create();
		dialog.show();

		psw1EditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dialog.getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
	}

	/**
	 * The result is preset with the current value and tagged with the property, so OK without any
	 * tap returns the original value; taps only update the pending result and Cancel discards it.
	 * getIndex returns -1 for a value not among the keys, which leaves no row checked.
	 */
	public static void showProfileSingleChoiceDialog(final Activity activity,
			Integer selectedValue, ProfileProperty prop,
			final OperationCallback<Integer> callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(prop.name);
		final ResultEntry<Integer> result = new ResultEntry<Integer>();
		result.item = selectedValue;
		result.tag = prop;
		ProfileSingleChoiceListAdapter adapter = new ProfileSingleChoiceListAdapter(
				activity, prop, selectedValue);
		int index = adapter.getIndex(selectedValue);
		final ProfileSingleChoiceListAdapter ad = adapter;
		builder.setSingleChoiceItems(adapter, index, new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Keeps the adapter's checked key in step with the tap, because its getView draws
				// the check mark from that key.
				ad.select(which);
				Integer key = ad.getKeyAt(which);
				result.item = key;
			}
		});
		builder.setPositiveButton(R.string.ok, new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.callback(result);
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}

	/**
	 * Copies indexes into a new Vector so that toggling does not change the caller's list. Items,
	 * checked flags and the position-to-key list ind are filled in one pass over prop.values in
	 * the same order; for example values {5:A, 7:B} with indexes [7] give items [A, B] and checked
	 * [false, true], and ticking A adds 5.
	 */
	public static void showProfileMultipleChoiceDialog(final Activity activity, List<Integer> indexes,
			ProfileProperty prop, final OperationCallback<List<Integer>> callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(prop.name);
		final ResultEntry<List<Integer>> result = new ResultEntry<List<Integer>>();
		result.item = new Vector<Integer>(indexes);
		result.tag = prop;
		String[] items = new String[prop.values.values().size()];
		boolean[] checked = new boolean[items.length];
		int i = 0;
		final List<Integer> ind = new ArrayList<Integer>();
		for (Map.Entry<Integer, String> entry : prop.values.entrySet()) {
			ind.add(entry.getKey());
			items[i] = entry.getValue();
			checked[i] = indexes.contains(entry.getKey());
			i++;
		}
		builder.setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				Integer key = ind.get(which);
				if (isChecked) {
					result.item.add(key);
				} else {
					// key is an Integer object, so remove(Object) runs and the value is removed,
					// not the element at that index.
					result.item.remove(key);
				}
			}
		});
		builder.setPositiveButton(R.string.ok, new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.callback(result);
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}

	/**
	 * Keys are copied from the property's key set and the labels are added in the same order, so
	 * row i shows the label of keys[i]; getView checks the row whose key equals checkedKey.
	 */
	static class ProfileSingleChoiceListAdapter extends ArrayAdapter {

		private Integer checkedKey;
		private ProfileProperty profileProperty;
		private List<Integer> keys;

		public ProfileSingleChoiceListAdapter(Context context,
				ProfileProperty profileProperty, Integer checkedKey) {
			super(context, android.R.layout.select_dialog_singlechoice,
					android.R.id.text1);
			this.checkedKey = checkedKey;
			this.profileProperty = profileProperty;
			keys = new ArrayList<Integer>(profileProperty.values.keySet());

			for (Integer key : keys) {
				add(profileProperty.values.get(key));
			}
		}

		/**
		 * -1 when the key is null or not among the property's values.
		 */
		public int getIndex(Integer key) {
			return keys.indexOf(key);
		}

		public void select(int position) {
			checkedKey = getKeyAt(position);
		}

		public Integer getKeyAt(int position) {
			return keys.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			Debug.logD(TAG, "" + view);
			CheckedTextView textView = (CheckedTextView) view;
			textView.setChecked(getKeyAt(position).equals(checkedKey));
			return view;
		}

	}

	/**
	 * The adapter handles taps itself, so setAdapter gets a null listener; OK hands back the
	 * adapter's checked list, and Cancel drops the adapter along with the changes.
	 */
	public static void showLifestyleOptionsDialog(Activity activity,
			int[] checkedOptions, LifestyleGroup lifestyleGroup,
			final OperationCallback<List<Integer>> callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final LifestyleOptionsAdapter adapter = new LifestyleOptionsAdapter(
				activity, checkedOptions, lifestyleGroup);
		builder.setAdapter(adapter, null);
		builder.setTitle(lifestyleGroup.name);
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.ok, new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				List<Integer> list = adapter.getCheckedList();
				if (callback != null) {
					callback.callback(new ResultEntry<List<Integer>>(list));
				}
			}
		});
		builder.create().show();
	}

	/**
	 * Lists a lifestyle group's options with check marks and allows at most three checked. The row
	 * count and key order are fixed from the registry at construction. The checked list starts
	 * from the given array.
	 */
	static class LifestyleOptionsAdapter extends ArrayAdapter<String> {

		/**
		 * Holds the row's view and the key it is bound to; the key is reset on every getView
		 * because rows are recycled.
		 */
		static class ViewHolder {
			CheckedTextView checkedTextView;
			Integer id;
		}

		private LifestyleGroup lifestyleGroup;
		private LayoutInflater layoutInflater;
		final int count;
		private List<Integer> keys;
		private List<Integer> checkedList;

		public LifestyleOptionsAdapter(Context context, int[] checked,
				LifestyleGroup lifestyleGroup) {
			// No items are given to the superclass, so getCount is overridden and rows are built
			// from keys and the registry.
			super(context, 0);
			this.lifestyleGroup = lifestyleGroup;
			layoutInflater = LayoutInflater.from(context);

			this.count = lifestyleGroup.registry.size();

			this.keys = new ArrayList<Integer>(lifestyleGroup.registry.keySet());
			checkedList = new Vector<Integer>();
			for (int i = 0; i < checked.length; i++) {
				// Zero entries and repeats are dropped; for example {4, 0, 4, 9} gives [4, 9].
				if (checked[i] != 0 && !checkedList.contains(checked[i])) {
					checkedList.add(Integer.valueOf(checked[i]));
				}
			}
		}

		@Override
		public int getCount() {
			return count;
		}

		/**
		 * Unchecking is allowed in every case, while checking needs fewer than three checked; with
		 * [1, 2, 3], toggling 4 returns false and toggling 2 removes it and returns true. remove
		 * is given an Integer, so it removes by value.
		 */
		public boolean tryToggleCheck(Integer key) {
			int count = checkedList.size();
			boolean isOn = checkedList.contains(key);
			if (count < 3 || isOn) {
				if (isOn) {
					checkedList.remove(key);
				} else {
					checkedList.add(key);
				}
				// Redraws the rows so the check marks follow the list.
				notifyDataSetChanged();
				return true;
			} else {
				return false;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.list_item_lifestyle_option, null);
				viewHolder.checkedTextView = (CheckedTextView) convertView
						.findViewById(R.id.list_item_lifestyle_option_checked_text);
				viewHolder.checkedTextView
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ViewHolder vh = (ViewHolder) v.getTag();
								boolean result = tryToggleCheck(vh.id);
								if (!result) {
									// toast too many selected
									Toast.makeText(getContext(),
											R.string.lifestyle_too_many_toast,
											Toast.LENGTH_SHORT).show();
								}
							}
						});
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Every call rebinds the key, label and check mark, since a recycled view may hold
			// another row's data.
			Integer id = keys.get(position);
			viewHolder.id = id;
			String name = lifestyleGroup.registry.get(id);
			boolean checked = false;
			if (checkedList.contains(id)) {
				checked = true;
			}

			viewHolder.checkedTextView.setText(name);
			viewHolder.checkedTextView.setChecked(checked);
			return convertView;
		}

		/**
		 * Returns the adapter's own list, not a copy, so later toggles show up in it.
		 */
		public List<Integer> getCheckedList() {
			return checkedList;
		}
	}

	/**
	 * Shows dialog telling that the payment was made.
	 */
	public static void showPaymentSuccessDialog(Context context) {
		// The neutral OK has no listener and only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder
				.setTitle(R.string.pending_payment_success_title)
				.setMessage(R.string.pending_payment_success_message)
				.setNeutralButton(R.string.ok, null);
		builder.create().show();
	}

	/**
	 * 
	 * @param activity
	 * @param finish
	 *            whether to finish the activity when OK is pressed
	 */
	public static void showPaymentWaitDialog(final Activity activity, final boolean finish) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.pending_payment_start_title);
		builder.setMessage(R.string.pending_payment_start_message);
		builder.setNeutralButton(R.string.ok, new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog closes on OK either way; the activity is finished only when finish
				// was true.
				if (finish) {
					activity.finish();
				}
				
			}
		});
		builder.create().show();
	}
}

/*
 * Hosts the profile-editing screens as child activities inside one ActivityGroup and switches
 * between them with a RadioGroup whose buttons carry the child activity class as their tag.
 * preInit creates a shared static ProfileUpdateBuilder and fills it from the current user's vCard.
 * If the vCard is missing, it first fetches it behind a progress dialog, then adds the tabs. The
 * child screens write their edits into that builder. Saving sends the builder to the network
 * manager, and emptySaveCallback then reports the outcome and refreshes the current user. While
 * the builder is dirty, pausing is forbidden, and a "forbidden" broadcast asks the user to save,
 * discard or return.
 */
package com.lanteria.activities;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavik.utils.OperationCallback;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Dialogs;
import com.lanteria.R;
import com.lanteria.UserManager;
import com.lanteria.models.User;
import com.lanteria.network.ProfileUpdateBuilder;

import java.util.List;

/** Main class for "my profile" editing activity
 * 
 */
public class EditProfileMainActivity extends ActivityGroup {
	public static final String TAG = "EditProfileActivity";
	ViewGroup contentLayout;
	RadioGroup tabsLayout;
	private LocalActivityManager localActivityManager;
	LayoutInflater layoutInflater;
	TextView nameTextView;
	ProgressDialog pendingProgressDialog;
	final int TAB_ID_PROFILE = R.id.profile_tab_profile;
	final int TAB_ID_ABOUT_ME = R.id.profile_tab_about_me;
	final int TAB_ID_LIFESTYLE = R.id.profile_tab_lifestyle;
	final int TAB_ID_PERSONALITY = R.id.profile_tab_personality;
	TabHost tabHost;
	/**
	 * Static so child activities reach it as EditProfileMainActivity.profileUpdateBuilder. preInit
	 * replaces it on every rebuild and onDestroy sets it to null, so code running after
	 * destruction must check for null.
	 */
	public static ProfileUpdateBuilder profileUpdateBuilder;
	/**
	 * Rebuilds the whole screen when the localization broadcast arrives. lastTabId is reset so the
	 * listener does not ignore the re-check of the profile tab as a repeat. Child activities are
	 * removed so they are recreated with the new strings. It is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver localizationChangeListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			lastTabId = -1;
			localActivityManager.removeAllActivities();
			preInit();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(localizationChangeListener, new IntentFilter("com.lanteria.LOCALIZATION_CHANGED"));
		preInit();
	}

	/**
	 * Order matters here: the builder must exist before init, which fills it, and layoutInflater
	 * must be set before addTab inflates the buttons. Running this again, as the localization
	 * receiver does, replaces the layout, the builder and the tabs.
	 */
	public void preInit() {
		setContentView(R.layout.activity_my_profile_main);
		localActivityManager = this.getLocalActivityManager();
		tabsLayout = (RadioGroup) findViewById(R.id.profile_main_tabs_layout);
		contentLayout = (ViewGroup) findViewById(R.id.profile_main_content_layout);
		// Reading the screen name fails if the user or its vCard is missing. The catch rethrows
		// with a message showing which of the view, the user and the vCard were present.
		try {
			nameTextView = (TextView) findViewById(R.id.profile_main_name_text_view);
			nameTextView.setText(ComponentManager.getUserManager().getCurrentUser().getVCard()
					.getScreenName());
		} catch (Exception e) {
			StringBuilder errorBuilder = new StringBuilder("Got it!");
			errorBuilder.append("nameTextView=[" + nameTextView);
			User user = ComponentManager.getUserManager().getCurrentUser();
			errorBuilder.append("], currentUser=[" + user);
			if (user != null) {
				errorBuilder.append("], user`s card=[" + user.getVCard());
			}
			errorBuilder.append("]");
			throw new RuntimeException(errorBuilder.toString(), e);
		}
		profileUpdateBuilder = new ProfileUpdateBuilder();
		init();
		layoutInflater = LayoutInflater.from(this);
		addTab(tabsLayout, getString(R.string.profile_tab_profile), EditProfileProfileActivity.class,
				TAB_ID_PROFILE);
		addTab(tabsLayout, getString(R.string.profile_tab_about_me), EditProfileAboutMeActivity.class,
				TAB_ID_ABOUT_ME);
		// The lifestyle and personality tabs are added while the builder is not yet filled (vCard
		// still pending) or when it holds that section. For example, a filled builder with a null
		// lifestyle gets no lifestyle tab.
		if (!profileUpdateBuilder.isFilled() || profileUpdateBuilder.getLifestyle() != null) {
			addTab(tabsLayout, getString(R.string.profile_tab_lifestyle),
					EditProfileLifestyleActivity.class, TAB_ID_LIFESTYLE);
		}
		if (!profileUpdateBuilder.isFilled() || profileUpdateBuilder.getPersonality() != null) {
			addTab(tabsLayout, getString(R.string.profile_tab_personality),
					EditProfilePersonalityActivity.class, TAB_ID_PERSONALITY);
		}
		tabsLayout.setOnCheckedChangeListener(tabChangeListener);
		// Checking the profile tab fires tabChangeListener, which starts the first child activity.
		tabsLayout.check(TAB_ID_PROFILE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * The id lets the RadioGroup report and find this tab, and the tag holds the activity class
	 * that tabChangeListener starts.
	 */
	private View addTab(RadioGroup tabsLayout, String string, Class activityClass, int tabId) {
		RadioButton view = (RadioButton) layoutInflater.inflate(R.layout.view_profile_tab,
				tabsLayout, false);
		view.setText(string);
		view.setId(tabId);
		view.setTag(activityClass);
		tabsLayout.addView(view);
		return view;
	}

	/**
	 * Waits for the current user's vCard requested by init and ignores reports for other users. On
	 * a match it reruns init on the UI thread, which now takes the fill-in branch, and dismisses
	 * the progress dialog. It then unregisters itself so it runs only once.
	 */
	private UserManager.UserInfoReceiveListener listener = new UserManager.UserInfoReceiveListener() {
		@Override
		public void vCardReceived(User user) {
			Debug.logD(TAG, "vCard received: " + user + " currentUser = "
					+ ComponentManager.getUserManager().getCurrentUser());
			if (user.equals(ComponentManager.getUserManager().getCurrentUser())) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						init();
						if (pendingProgressDialog != null) {
							pendingProgressDialog.dismiss();
						}
					}
				});
				ComponentManager.getUserManager().removeUserInfoListener(this);
			}
		}

		@Override
		public void photoReceived(User user) {
		}
	};

	/**
	 * With no vCard, it requests one, registers the listener and shows a cancelable progress
	 * dialog; cancelling unregisters the listener and returns to the previous activity. Otherwise
	 * it drops the personality or lifestyle tab when the user manager has no data for it, and
	 * fills the builder from the user.
	 */
	private void init() {
		User currentUser = ComponentManager.getUserManager().getCurrentUser();
		if (currentUser.getVCard() == null) {
			ComponentManager.getNetworkManager().enqueueUserInfoRequest(
					ComponentManager.getUserManager().getCurrentUser());
			ComponentManager.getUserManager().addUserInfoListener(listener);
			pendingProgressDialog = ProgressDialog.show(this,
					getString(R.string.dialog_please_wait_title),
					getString(R.string.dialog_please_wait), true, true, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							ComponentManager.getUserManager().removeUserInfoListener(listener);
							ComponentManager.getActivityManager().resumeLastActivity();
						}
					});
		} else {
			if (ComponentManager.getUserManager().getPersonalityRegistry() == null) {
				View tab = tabsLayout.findViewById(TAB_ID_PERSONALITY);
				tabsLayout.removeView(tab);
			}
			if (ComponentManager.getUserManager().getLifestyleGroups() == null) {
				View tab = tabsLayout.findViewById(TAB_ID_LIFESTYLE);
				tabsLayout.removeView(tab);
			}
			profileUpdateBuilder.fillIn(currentUser);
		}
	}

	/**
	 * Removes the one-shot upload extra so only the first child started after it was set receives
	 * it.
	 */
	private void clearIntentOnceActions() {
		getIntent().removeExtra("com.lanteria.show.upload");
	}

	/**
	 * -1 means no tab has been started yet. Comparing against it stops a repeated check of the
	 * same tab from restarting its child.
	 */
	public int lastTabId = -1;
	private RadioGroup.OnCheckedChangeListener tabChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int selectedTabId) {
			if (lastTabId == selectedTabId) {
				Debug.logD(TAG, "double checking");
			} else {
				lastTabId = selectedTabId;
				Debug.logD(TAG, "onCheckedChanged: " + selectedTabId);
				RadioButton radioButton = (RadioButton) group.findViewById(selectedTabId);
				Class klass = (Class) radioButton.getTag();
				startActivity(klass);
			}
		}
	};

	/**
	 * Intent.fillIn with flags 0 copies only the fields the new intent lacks, so the child
	 * inherits this activity's extras before the one-shot extra is cleared. LocalActivityManager
	 * keys children by class name, and the child's decor view replaces whatever the content area
	 * showed.
	 */
	private void startActivity(Class klass) {
		Debug.logD(TAG, "Starting activity: " + klass);
		Intent intent = new Intent(this, klass);
		intent.fillIn(getIntent(), 0);
		clearIntentOnceActions();
		Window window = localActivityManager.startActivity(klass.getName(), intent);
		View view = window.getDecorView();
		contentLayout.removeAllViews();
		contentLayout.addView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The dirty callback and the forbid receiver are attached only while this screen is
		// resumed, and each is detached in onPause.
		profileUpdateBuilder.setDirtyCallback(dirtyCallback);
		registerReceiver(forbidBroadcastReceiver, new IntentFilter("com.lanteria.forbidden"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		profileUpdateBuilder.setDirtyCallback(null);
		unregisterReceiver(forbidBroadcastReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static builder lets late callbacks such as requestCurrentUserCallback
		// detect that the screen is gone.
		profileUpdateBuilder = null;
		ComponentManager.getUserManager().removeUserInfoListener(listener);
		unregisterReceiver(localizationChangeListener);
	}

	/**
	 * The broadcast carries the intent whose start was held back. Save runs trySave, and only a
	 * successful save leads to close. Discard closes directly, lifting the pause ban and starting
	 * the held intent. A failed save or "return" reports that intent start as canceled.
	 */
	private BroadcastReceiver forbidBroadcastReceiver = new BroadcastReceiver() {
		Intent pendingIntent;

		@Override
		public void onReceive(Context context, Intent intent) {
			pendingIntent = (Intent) intent.getParcelableExtra("com.lanteria.forbidPause.what");
			AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileMainActivity.this);
			builder.setTitle(R.string.save_profile_dialog_title)
					.setMessage(R.string.save_profile_dialog_message)
					.setPositiveButton(R.string.save_profile_dialog_save, saveClick)
					.setNeutralButton(R.string.save_profile_dialog_cancel, discardClick)
					.setNegativeButton(R.string.save_profile_dialog_return, cancelClick);
			builder.create().show();
		}

		private DialogInterface.OnClickListener saveClick = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				trySave(saveCallback);
			}
		};

		private OperationCallback saveCallback = new OperationCallback() {

			@Override
			public void callback(ResultEntry result) {
				if (result.exception == null) {
					close();
				} else {
					ComponentManager.getActivityManager().intentStartCanceled(pendingIntent);
				}
			}
		};
		private DialogInterface.OnClickListener discardClick = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				close();
			}
		};
		private DialogInterface.OnClickListener cancelClick = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ComponentManager.getActivityManager().intentStartCanceled(pendingIntent);
			}
		};

		private void close() {
			ComponentManager.getActivityManager().forbidPause(EditProfileMainActivity.this, false);
			ComponentManager.getActivityManager().startConstructedActivity(pendingIntent);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Debug.logD(TAG, String.format(
				"onActivityResult requestCode=%d, resultCode=%d, intent= " + data, requestCode,
				resultCode));
		super.onActivityResult(requestCode, resultCode, data);
		Dialogs.uploadPhotoOnActivityResult(this, requestCode, resultCode, data);
	}

	/**
	 * Holds the caller's callback and dialog between trySave and emptySaveCallback.
	 */
	private OperationCallback pendingSaveCallback = null;
	private ProgressDialog pendingSaveProgressDialog = null;

	/**
	 * The callback may be null, as the personality screen passes. The network result always goes
	 * to emptySaveCallback, which forwards it to the stored callback once.
	 */
	public void trySave(OperationCallback callback) {
		Debug.logI(TAG, "trySave()");
		setPendingSaveCallback(callback);
		pendingSaveProgressDialog = ProgressDialog.show(this,
				getString(R.string.dialog_please_wait_title),
				getString(R.string.dialog_please_wait), true);
		ComponentManager.getNetworkManager().requestUpdateProfile(profileUpdateBuilder,
				emptySaveCallback);
	}

	/**
	 * Refills the builder from the refreshed current user unless the activity was destroyed first.
	 */
	private OperationCallback<List<User>> requestCurrentUserCallback = new OperationCallback<List<User>>() {
		@Override
		public void callback(ResultEntry<List<User>> result) {
			ProfileUpdateBuilder builder = profileUpdateBuilder;
			if (builder != null) {
				builder.fillIn(ComponentManager.getUserManager().getCurrentUser());
			}
		}
	};
	/**
	 * Forwards the result to the pending callback and clears it, dismisses the dialog, then shows
	 * a toast. On success it stores any new password and compares "sexuality_" in the builder with
	 * the value in the current user's vCard before the user is refetched.
	 */
	private OperationCallback emptySaveCallback = new OperationCallback() {

		@Override
		public void callback(ResultEntry result) {
			Debug.logI(TAG, "Pending save callback is [" + pendingSaveCallback + "].");
			if (pendingSaveCallback != null) {
				pendingSaveCallback.callback(result);
				pendingSaveCallback = null;
			}
			if (pendingSaveProgressDialog != null) {
				pendingSaveProgressDialog.dismiss();
				pendingSaveProgressDialog = null;
			}
			if (result.exception != null) {
				Toast.makeText(EditProfileMainActivity.this, R.string.save_profile_error_toast,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(EditProfileMainActivity.this, R.string.save_profile_success_toast,
						Toast.LENGTH_SHORT).show();
				String newPassword = profileUpdateBuilder.obtainPassword();
				if (newPassword != null) {
					ComponentManager.getResourceManager().storePassword(newPassword);

				}
				Integer newValue = profileUpdateBuilder
						.getAboutMeProp("sexuality_");
				Integer oldValue = (Integer) ComponentManager.getUserManager().getCurrentUser()
						.getVCard().getAboutMe().get("sexuality_");
				Debug.logI(TAG, "sexualityFromBuilder = " + newValue
						+ ", sexualityFromCurrentUser = " + oldValue);
				// For example, new null and old 2 gives true, 3 and 3 gives false, and both null
				// gives false.
				boolean needUpdate = newValue == null ? oldValue != null : !newValue.equals(oldValue);

				if (needUpdate) {
					Intent intent = new Intent("com.lanteria.REFRESH_HOMEPAGE");
					intent.putExtra("com.lanteria.RESPECT_SEARCH_PARAMS", false);
					sendBroadcast(intent);
				}
				ComponentManager.getNetworkManager().requestCurrentUserInfo(
						requestCurrentUserCallback);
			}
		}
	};

	public ProgressDialog getPendingSaveProgressDialog() {
		return pendingSaveProgressDialog;
	}

	public void setScreenName(String text) {
		nameTextView.setText(text);
	}

	public void setPendingSaveCallback(OperationCallback saveCallback) {
		Debug.logI(TAG, "Pending save callback is set to [" + saveCallback + "]");
		this.pendingSaveCallback = saveCallback;
	}

	/**
	 * Forbids pausing the group while the builder reports unsaved changes.
	 */
	public ProfileUpdateBuilder.DirtyCallback dirtyCallback = new ProfileUpdateBuilder.DirtyCallback() {
		@Override
		public void callback(boolean isDirty) {
			ComponentManager.getActivityManager().forbidPause(EditProfileMainActivity.this, isDirty);
		}
	};
}

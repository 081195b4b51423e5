/*
 * Runs the sign-in screen and decides, after a server init request, whether to show the form, log
 * in on its own, or send a first-run user to registration. onCreate fills saved credentials,
 * requests init, and registers connectionListener. That listener stays registered until onDestroy
 * or a successful login. Typed, auto and Facebook-derived logins all lock the controls first.
 * Success opens the main tab screen and finishes this activity, while most failures call
 * resetLogin to unlock the form. The running flag lets initCallback ignore results that arrive
 * after the activity is destroyed.
 */
package com.lanteria.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brivavik.utils.OperationCallback;
import com.lanteria.ComponentManager;
import com.lanteria.DatingApplication;
import com.lanteria.Debug;
import com.lanteria.Dialogs;
import com.lanteria.R;
import com.lanteria.Settings;
import com.lanteria.exceptions.AppVersionException;
import com.lanteria.exceptions.FacebookConnectException;
import com.lanteria.exceptions.JabberConnectionException;
import com.lanteria.exceptions.NoConnectionException;
import com.lanteria.network.DefaultConnectionListener;
import com.lanteria.network.NetworkManager;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

public class LoginActivity extends Activity implements RunnableActivity {

	private final String TAG = LoginActivity.class.getSimpleName();

	/**
	 * Preferences key for the Facebook user ID, written when the Facebook dialog completes and
	 * read on the next Facebook button press to try a direct login.
	 */
	public static final String KEY_FACEBOOK_USER_ID = "com.lanteria.facebook.user.id";

	/**
	 * Static flag that other code can set; onResume refills the fields from saved data once and
	 * then clears it.
	 */
	public static boolean needsRefresh = false;

	private EditText usernameEditText;
	private EditText passwordEditText;
	private CheckBox autoLoginCheckBox;
	private Button joinButton;
	private Button loginButton;
	private ProgressBar loginProgressBar;
	private ImageButton facebookButton;
	/**
	 * True from onCreate until onDestroy and exposed through isRunning, so late init results can
	 * be dropped.
	 */
	private boolean running;

	private ViewGroup mainLayout;
	private ViewGroup splashLayout;

	/**
	 * Non-cancelable spinner shown while the Facebook connect request runs, and null when not
	 * shown; resetLogin, onStop and the failure handlers dismiss it.
	 */
	ProgressDialog facebookRegisterProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		ComponentManager.getTrackingManager().trackActivityStart(getClass());

		// Set before requestInit so that an init result is not dropped as belonging to a destroyed
		// activity.
		running = true;

		mainLayout = (ViewGroup) findViewById(R.id.login_linear_layout);
		splashLayout = (ViewGroup) findViewById(R.id.login_splash_screen_layout);

		usernameEditText = (EditText) findViewById(R.id.login_username_edit_text);
		passwordEditText = (EditText) findViewById(R.id.login_password_edit_text);
		loginProgressBar = (ProgressBar) findViewById(R.id.login_progress_bar);
		autoLoginCheckBox = (CheckBox) findViewById(R.id.login_autologin_checkbox);
		facebookButton = (ImageButton) findViewById(R.id.connect_with_facebook);
		loginButton = (Button) findViewById(R.id.sign_in_button);
		joinButton = (Button) findViewById(R.id.join_button);

		this.loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				login();
			}
		});

		this.joinButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(LoginActivity.this, RegisterUserActivity.class);
				startActivity(intent);
			}
		});

		// A stored Facebook ID is first checked against the server; without one, the Facebook
		// dialog opens straight away.
		this.facebookButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String facebookUserId = ComponentManager.getDatabaseHelper().getStringFromPreferenses(LoginActivity.this,
						KEY_FACEBOOK_USER_ID, null);
				Debug.logI(TAG, "Stored Facebook user ID: [" + facebookUserId + "]");

				if (facebookUserId != null) {
					Debug.logI(TAG, "Cheking is FB registered.");
					ComponentManager.getNetworkManager().checkIsFacebookRegistered(isFacebookRegisteredCallback, facebookUserId);
				}
				else {
					Debug.logI(TAG, "Logging in to FB.");
					ComponentManager.getFacebookManager().login(LoginActivity.this, facebookConnectDialogListener);
				}
			}
		});

		// Must run before requestInit, because initCallback reads the checkbox and the password
		// field to decide on automatic login.
		fillFields();

		requestInit();
		
		// Covers both typed and automatic logins; it is removed in onDestroy or as soon as a login
		// succeeds.
		ComponentManager.getNetworkManager().addConnectionListener(connectionListener);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		running = false;
		
		// Without this the network manager would keep calling into a destroyed activity.
		ComponentManager.getNetworkManager().removeConnectionListener(connectionListener);
	}

	/**
	 * If there is no network, an error dialog is shown whose button calls this method again, so
	 * the check repeats on each press until a connection exists.
	 */
	private void requestInit() {

		if (!NetworkManager.checkNetworkStatus()) {
			Debug.logE(TAG, "No network connection");
			Dialogs.showErrorDialog(this, new NoConnectionException(this), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					requestInit();
				}
			});
		}
		else {
			ComponentManager.getNetworkManager().requestInit(initCallback);
		}
	}

	/**
	 * Any exception is treated as "not registered" and falls back to the Facebook dialog. On
	 * success, item[0] is the login and item[1] the password, which are passed to the two-argument
	 * login.
	 */
	private OperationCallback<String[]> isFacebookRegisteredCallback = new OperationCallback<String[]>() {
		@Override
		public void callback(OperationCallback.ResultEntry<String[]> result) {

			if (result.exception != null) {
				Debug.logI(TAG, "User with stored Facebook ID is not registered, regular FB login started.");
				ComponentManager.getFacebookManager().login(LoginActivity.this, facebookConnectDialogListener);
			}
			else {
				Debug.logI(TAG, "User with stored Facebook ID is registered, login to app started.");
				String login = result.item[0];
				String password = result.item[1];
				login(login, password);
			}
		}
	};

	// Fills in the login data delivered by a co-registration broadcast.
	BroadcastReceiver coregistrationReceiver = new BroadcastReceiver() {

		// Saves the credentials with autologin on and copies them into the form. It then removes
		// the sticky broadcast so it is not delivered again and unregisters itself, so one
		// broadcast is handled at most.
		@Override
		public void onReceive(Context context, Intent intent) {
			String name = intent.getStringExtra("screenname");
			String pass = intent.getStringExtra("password");
			Debug.logD(TAG, "coregistrationReceiver data: " + name);
			ComponentManager.getResourceManager().storeLoginData(name, pass, true);
			usernameEditText.setText(name);
			passwordEditText.setText(pass);
			autoLoginCheckBox.setChecked(true);
			removeStickyBroadcast(intent);
			unregisterReceiver(this);
		}
	};

	/**
	 * The password is loaded only when autologin was saved, otherwise it stays "". An empty
	 * password keeps initCallback from logging in automatically.
	 */
	private void fillFields() {

		String savedScreenname = ComponentManager.getResourceManager().getSavedScreenname();
		boolean isAutologin = ComponentManager.getResourceManager().getSavedAutoLogin();
		String savedPassword = "";
		if (isAutologin) {
			savedPassword = ComponentManager.getResourceManager().getSavedPassword();
		}

		this.usernameEditText.setText(savedScreenname);
		this.passwordEditText.setText(savedPassword);
		this.autoLoginCheckBox.setChecked(isAutologin);
	}

	/**
	 * Marks the first login as done, locks the form, records the click and sends the typed values
	 * with the checkbox state.
	 */
	private void login() {

		Settings.isFirstLogin = false;
		lockControls();
		ComponentManager.getTrackingManager().trackEvent(null, "login", "click", 0);
		ComponentManager.getActivityManager().login(this.usernameEditText.getText().toString(),
				this.passwordEditText.getText().toString(), this.autoLoginCheckBox.isChecked());
	}

	/**
	 * Used for credentials returned by the server for a stored Facebook ID; no click is tracked,
	 * and the autologin choice is whatever the checkbox currently shows.
	 */
	private void login(String login, String password) {

		Settings.isFirstLogin = false;
		lockControls();
		ComponentManager.getActivityManager().login(login, password, this.autoLoginCheckBox.isChecked());
	}

	@Override
	protected void onResume() {
		
		Debug.logD(TAG, "onResume");
		// The refill happens before super.onResume, and the flag is cleared so it runs once per
		// request.
		if (needsRefresh) {
			Debug.logD(TAG, "refreshing fields");
			fillFields();
			needsRefresh = false;
		}
		super.onResume();
	}

	/**
	 * Every call here passes false, so FLAG_ACTIVITY_CLEAR_TOP is not added; finish() removes this
	 * screen from the back stack.
	 */
	private void startMainActivity(boolean clearStack) {
		Intent intent = new Intent(this, MainTabActivity.class);
		if (clearStack) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		startActivity(intent);
		finish();
	}

	@Override
	protected void onStop() {
		if (this.facebookRegisterProgressDialog != null) {
			this.facebookRegisterProgressDialog.dismiss();
			this.facebookRegisterProgressDialog = null;
		}
		// Coming back to this screen then shows an unlocked form instead of one left locked by a
		// pending request.
		resetLogin();
		super.onStop();
	}

	/**
	 * Reverses lockControls, dismisses any Facebook spinner, and swaps the splash for the form.
	 */
	private void resetLogin() {
		if (this.facebookRegisterProgressDialog != null) {
			this.facebookRegisterProgressDialog.dismiss();
			this.facebookRegisterProgressDialog = null;
		}
		splashLayout.setVisibility(View.GONE);
		mainLayout.setVisibility(View.VISIBLE);
		this.autoLoginCheckBox.setEnabled(true);
		this.loginButton.setEnabled(true);
		this.usernameEditText.setEnabled(true);
		this.passwordEditText.setEnabled(true);
		this.joinButton.setEnabled(true);
		this.loginProgressBar.setVisibility(View.INVISIBLE);
		this.facebookButton.setEnabled(true);
	}

	/**
	 * Disables every input while a request is pending so that a second login cannot start; the
	 * layouts are not touched, so the splash stays as it was.
	 */
	private void lockControls() {
		this.loginButton.setEnabled(false);
		this.usernameEditText.setEnabled(false);
		this.passwordEditText.setEnabled(false);
		this.joinButton.setEnabled(false);
		this.autoLoginCheckBox.setEnabled(false);
		this.loginProgressBar.setVisibility(View.VISIBLE);
		this.facebookButton.setEnabled(false);
	}

	private OperationCallback initCallback = new OperationCallback() {

		@Override
		public void callback(OperationCallback.ResultEntry response) {

			// The callback can arrive after onDestroy, when touching views or dialogs of this
			// activity must be avoided.
			if (!isRunning()) {
				return;
			}

			Debug.logE(TAG, "Init callback: ", response.exception);
			if (response.exception != null) {
				// A version error shows only the update dialog, with no retry; any other error
				// offers a retry that re-requests init with this same callback.
				if (response.exception instanceof AppVersionException) {
					Dialogs.showAppUpdateDialog(LoginActivity.this);
				}
				else {
					Dialogs.showDatingErrorDialog(LoginActivity.this, R.string.error_alert_title, response.exception,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									ComponentManager.getNetworkManager().requestInit(initCallback);
								}
							});
				}
			}
			else {
				// The flag is set right after the request is sent, regardless of its outcome, so
				// this runs once per stored state.
				if (!ComponentManager.getResourceManager().isSadExecuted()) {
					Debug.logW(TAG, "Executing SAD");
					ComponentManager.getNetworkManager().requestSad(getApplicationContext(), Settings.securityToken);
					ComponentManager.getResourceManager().setSadExecuted(true);
				}
				else {
					Debug.logD(TAG, "NOT Executing SAD");
				}

				// isFirstRun is also used below to open registration when no automatic login
				// happens.
				boolean isFirstRun = ComponentManager.getResourceManager().isFirstRun();
				if (isFirstRun) {
					Debug.logD(TAG, "This is the first run!");
					ComponentManager.getNetworkManager().requestApplicationRun(getApplicationContext());
				}
				else {
					Debug.logD(TAG, "This is NOT the first run!");
				}

				Debug.logD(TAG, "facebook enabled: " + ComponentManager.getFacebookManager().isEnabled());
				if (!ComponentManager.getFacebookManager().isEnabled()) {
					facebookButton.setVisibility(View.GONE);
				}
				else {
					facebookButton.setVisibility(View.VISIBLE);
				}
				// With a stored install key, login goes through requestAutologin and
				// loginCallback. The splash stays up until the result arrives, and onLogin deletes
				// the key after success.
				boolean isAutoLogin = ComponentManager.getDatabaseHelper().hasExtra("install.autologin");
				if (isAutoLogin) {

					autoLoginCheckBox.setChecked(true);
					String ukey = ComponentManager.getDatabaseHelper().getStringExtra("install.autologin");
					Debug.logD(TAG, "autologin with stored ukey");
					ComponentManager.getNetworkManager().requestAutologin(ukey, loginCallback);
				}
				else {
					ComponentManager.getTrackingManager().loginActivityStart(LoginActivity.this, isAutoLogin);

					Debug.logD(TAG,
							"isFullLogin=" + DatingApplication.isFullLogin() + " checkBox =" + autoLoginCheckBox.isChecked());

					// Example: isFullLogin false, checkbox checked and password "abc" (length 3)
					// start login(). With an empty password on a first run, the registration
					// screen opens instead. Automatic login takes priority over registration.
					if (!DatingApplication.isFullLogin() && autoLoginCheckBox.isChecked() && passwordEditText.getText().length() > 0) {
						login();
					}
					else if (isFirstRun) {
						startActivity(new Intent(LoginActivity.this, RegisterUserActivity.class));
					}
					// In this branch the form is shown whatever was chosen above.
					splashLayout.setVisibility(View.GONE);
					mainLayout.setVisibility(View.VISIBLE);
				}

			}
		}
	};

	/**
	 * Forwards the autologin result to connectionListener so that both login paths share one
	 * success and failure handler.
	 */
	private OperationCallback loginCallback = new OperationCallback() {

		@Override
		public void callback(OperationCallback.ResultEntry response) {
			if (response.exception == null) {
				connectionListener.onLogin();
			}
			else {
				connectionListener.onLoginFailed(response.exception);
			}
		}
	};

	private NetworkManager.ConnectionListener connectionListener = new DefaultConnectionListener() {

		@Override
		public void onLogin() {

			// A value of 0 marks success here, and 1 marks failure in onLoginFailed.
			ComponentManager.getTrackingManager().trackEvent(null, "login", null, 0);

			Debug.logD(TAG, "onLogin");

			// Deleting the key stops the next start from auto-logging in with it. Setting full
			// login true makes later init results skip the automatic password login.
			ComponentManager.getDatabaseHelper().removeExtra("install.autologin");
			ComponentManager.getNetworkManager().removeConnectionListener(connectionListener);
			DatingApplication.setFullLogin(true);
			startMainActivity(false);
		}

		@Override
		public void onLoginFailed(Throwable exception) {

			Debug.logE(TAG, "onLoginFailed: ", exception);

			ComponentManager.getTrackingManager().trackEvent(null, "login", exception.toString(), 1);

			if (facebookRegisterProgressDialog != null && facebookRegisterProgressDialog.isShowing()) {
				facebookRegisterProgressDialog.dismiss();
			}

			Debug.logE(TAG, "facebookConnection login failed: ", exception);
			// A Facebook connect error starts Facebook registration, and a Jabber error returns
			// with the UI as it is. Anything else resets the form and shows the message, or a
			// "server not responding" text when the message is null.
			if (exception instanceof FacebookConnectException) {
				ComponentManager.getFacebookManager().register(LoginActivity.this, facebookRegisterCallback);
			}
			else if (exception instanceof JabberConnectionException) {
				return;
			}
			else {
				resetLogin();
				Debug.logE(TAG, "login error message: " + exception.getMessage(), exception);
				String msg = exception.getMessage();
				if (msg == null) {
					msg = getString(R.string.error_server_not_responding);
				}
				Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		}

	};

	/**
	 * An error or cancel in the Facebook dialog unlocks the form; only onComplete continues toward
	 * login.
	 */
	private Facebook.DialogListener facebookConnectDialogListener = new Facebook.DialogListener() {

		@Override
		public void onFacebookError(FacebookError e) {
			Debug.logE(TAG, "onFacebookError", e);
			resetLogin();
			Toast.makeText(LoginActivity.this, "Facebook connection error", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(DialogError e) {
			Debug.logE(TAG, "onError", e);
			resetLogin();
			Toast.makeText(LoginActivity.this, "Connection error", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Bundle values) {

			// The form is unlocked before the spinner appears. Storing the user ID means the next
			// button press takes the stored-ID path instead of reopening the dialog.
			resetLogin();
			Settings.isFirstLogin = false;
			Debug.logD(TAG, "onComplete: " + values);
			
			facebookRegisterProgressDialog = ProgressDialog.show(LoginActivity.this, getResources()
					.getString(R.string.dialog_facebook_connect_title),
					getResources().getString(R.string.dialog_please_wait), true, false);
			
			String facebookUderId = ComponentManager.getFacebookManager().getUserId();
			ComponentManager.getDatabaseHelper().putStringToPreferenses(LoginActivity.this, KEY_FACEBOOK_USER_ID, facebookUderId);
			ComponentManager.getNetworkManager().facebookConnect(facebookConnectionListener);
		}

		@Override
		public void onCancel() {
			Debug.logD(TAG, "onCancel");
			resetLogin();
		}
	};

	/**
	 * Handles the result of facebookConnect with its own success and failure steps instead of
	 * connectionListener's.
	 */
	private OperationCallback facebookConnectionListener = new OperationCallback() {

		@Override
		public void callback(OperationCallback.ResultEntry response) {
			if (response.exception != null) {
				onLoginFailed(response.exception);
			}
			else {
				onLogin();
			}
		}

		public void onLoginFailed(Throwable exception) {

			// Only a Facebook connect error leads to registration; any other error shows a fixed
			// Facebook error toast.
			if (facebookRegisterProgressDialog != null && facebookRegisterProgressDialog.isShowing()) {
				facebookRegisterProgressDialog.dismiss();
			}

			Debug.logE(TAG, "facebookConnection login failed: ", exception);
			if (exception instanceof FacebookConnectException) {
				ComponentManager.getFacebookManager().register(LoginActivity.this, facebookRegisterCallback);
			}
			else {
				Toast.makeText(LoginActivity.this, R.string.dialog_facebook_connect_error_toast, Toast.LENGTH_SHORT).show();
			}
		}

		public void onLogin() {
			Debug.logD(TAG, "facebookConnection login success!");
			startMainActivity(false);
		}
	};

	/**
	 * The form is unlocked whether registration worked or not, and a toast appears only on error.
	 */
	private OperationCallback facebookRegisterCallback = new OperationCallback() {

		@Override
		public void callback(OperationCallback.ResultEntry result) {

			resetLogin();

			if (result.exception != null) {
				Toast.makeText(LoginActivity.this, R.string.dialog_facebook_error_toast, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Debug.logD(TAG, "onActivityResult: " + requestCode + " " + resultCode + " " + data);
		// Every result is passed on so that a Facebook authorization started from this activity
		// can finish and reach facebookConnectDialogListener.
		ComponentManager.getFacebookManager().authorizeCallback(requestCode, resultCode, data);
	}

	/**
	 * Read by initCallback to ignore results that arrive after onDestroy.
	 */
	@Override
	public boolean isRunning() {
		return running;
	}

}

/*
 * Registration screen that collects a login (email or phone number), the user's own gender, target
 * gender and age, then sends a registration request through the network manager. Intent extras can
 * prefill and lock any of these fields. Without an email extra, the login is prefilled from the
 * first device account name that matches EMAIL_ADDRESS_PATTERN, or else from the phone's line
 * number. onCreate wires the views, runs init, marks the activity running and subscribes
 * connectionListener. The join click shows a progress dialog and submits the request. Success
 * arrives through connectionListener.onLogin, which closes the screen; failures reported to
 * loginCallback are routed into the same onLoginFailed handler.
 */
package com.lanteria.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivavik.utils.OperationCallback;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Dialogs;
import com.lanteria.R;
import com.lanteria.Settings;
import com.lanteria.exceptions.InternalJSONException;
import com.lanteria.exceptions.UpdateProfileException;
import com.lanteria.network.DefaultConnectionListener;
import com.lanteria.network.NetworkManager;
import com.lanteria.network.RequestRegisterTask;

import java.util.Date;
import java.util.regex.Pattern;

public class RegisterUserActivity extends Activity implements RunnableActivity {
	/**
	 * Intent extra keys read by init; a supplied email, gender, target gender or birthday locks
	 * the matching input.
	 */
	public static final String KEY_EMAIL = "email";
	public static final String KEY_GENDER = "gender";
	public static final String KEY_TARGET_GENDER = "target_gender";
	public static final String KEY_BIRTHDAY = "birthday";
	public static final String KEY_BIRTHDAY_ENUM = "birthday_enum";


	private final String TAG = "RegisterUserActivity";

	public final Pattern EMAIL_ADDRESS_PATTERN = Pattern
			.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@"
					+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\."
					+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");

	private CompoundButton genderMale;

	private CompoundButton genderFemale;

	private EditText emailEditText;

	private CompoundButton targetMale;

	private CompoundButton targetFemale;

	private CompoundButton targetBoth;

	private Spinner ageSpinner;

	private Button joinButton;

	private Button signInButton;

	private ArrayAdapter ageAdapter;

	private ProgressDialog registrationProgressDialog;

	/**
	 * First device account name that matches EMAIL_ADDRESS_PATTERN, set by init; the join click
	 * flags isLoginPhone when the entered login equals it.
	 */
	private String accountEmail;

	/**
	 * Birthdate in epoch milliseconds from KEY_BIRTHDAY, -1 when absent. init treats any value
	 * above -1 as present and locks the spinner, but the join click sends it only when above 0 and
	 * otherwise sends the spinner age.
	 */
	private long birthdate = -1;


	private TextView termsTextView;

	private View.OnClickListener termsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(RegisterUserActivity.this,
					TermsActivity.class);
			startActivity(intent);
		}
	};

	/**
	 * Subscribed in onCreate and removed either in onDestroy or on successful login.
	 */
	private NetworkManager.ConnectionListener connectionListener = new DefaultConnectionListener() {
		@Override
		public void onLogin() {
			Debug.logD(TAG, "onLogin");
			ComponentManager.getTrackingManager().trackEvent(null, "register", "ok", 0);
			// Unsubscribes itself before finishing so that later connection events are not
			// delivered to this screen.
			ComponentManager.getNetworkManager().removeConnectionListener(this);
			// the main screen then offers the new member to change the generated screen name
			Settings.isFirstLogin = true;
			// The dialog is handled here only while running; once onDestroy has run it has already
			// dismissed and cleared the dialog.
			if (isRunning()) {
				if (registrationProgressDialog != null) {
					registrationProgressDialog.dismiss();
					registrationProgressDialog = null;
				}
			}

			finish();

			ComponentManager.getTrackingManager().postRegister();
		}


		// Button action for the error dialog when the server reports that the email already
		// exists. It stores the entered login with an empty password as auth data, flags
		// LoginActivity to refresh and closes this screen.
		private DialogInterface.OnClickListener redirectToLoginClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String login = emailEditText.getText().toString();
				ComponentManager.getDatabaseHelper().setAuthData(login, "", true);
				LoginActivity.needsRefresh = true;
				RegisterUserActivity.this.finish();
			}
		};

		// Reached both from the network manager and from loginCallback. It records the failure,
		// clears the dialog, re-enables the join button that was disabled on click, sends a crash
		// report, logs out and shows an error dialog.
		@Override
		public void onLoginFailed(Throwable exception) {
			Debug.logD(TAG, "onLoginFailed");
			if (exception != null) {
				ComponentManager.getTrackingManager().trackEvent(null, "register", exception.toString(), 1);
			} else {
				ComponentManager.getTrackingManager().trackEvent(null, "register", "no exception", 1);
			}
			if (isRunning()) {
				if (registrationProgressDialog != null) {
					registrationProgressDialog.dismiss();
					registrationProgressDialog = null;
				}
			}

			joinButton.setEnabled(true);

			// For an InternalJSONException, the server's error response is reported instead of the
			// exception message.
			if (exception instanceof InternalJSONException) {
				ComponentManager.getNetworkManager().sendCrashReport(
						((InternalJSONException) exception).getErrorResponse()
								.toString());
			} else {
				ComponentManager.getNetworkManager().sendCrashReport(
						exception.getMessage());
			}
			ComponentManager.getNetworkManager().logout();

			// With a null listener the dialog offers no redirect; only the email-exists case sends
			// the user to login.
			DialogInterface.OnClickListener onClickListener = null;
			if (exception instanceof UpdateProfileException && ((UpdateProfileException) exception).isEmailExists()) {
				onClickListener = redirectToLoginClickListener;
			}

			Dialogs.showDatingErrorDialog(RegisterUserActivity.this,
					R.string.dialog_register_title, exception, onClickListener);
		}

	};

	/**
	 * Completion callback passed with the registration request. Only failures are handled here, by
	 * forwarding them to onLoginFailed; success is handled by connectionListener.onLogin.
	 */
	private OperationCallback loginCallback = new OperationCallback() {

		@Override
		public void callback(OperationCallback.ResultEntry response) {
			if (response.exception != null) {
				connectionListener.onLoginFailed(response.exception);
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_user);
		ComponentManager.getTrackingManager().trackActivityStart(getClass());

		emailEditText = (EditText) findViewById(R.id.register_email_edit_text);
		genderMale = (RadioButton) findViewById(R.id.register_radio_my_male);
		genderFemale = (RadioButton) findViewById(R.id.register_radio_my_female);
		targetMale = (CompoundButton) findViewById(R.id.register_radio_look_male);
		targetFemale = (CompoundButton) findViewById(R.id.register_radio_look_female);
		targetBoth = (CompoundButton) findViewById(R.id.register_radio_look_both);
		ageSpinner = (Spinner) findViewById(R.id.register_age_spinner);
		joinButton = (Button) findViewById(R.id.register_join_button);
		signInButton = (Button) findViewById(R.id.register_sign_in_button);
		termsTextView = (TextView) findViewById(R.id.register_terms_text);


		ageAdapter = ArrayAdapter.createFromResource(this,
				R.array.register_ages, android.R.layout.simple_spinner_item);
		ageAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		ageSpinner.setAdapter(ageAdapter);
		ageSpinner.setPromptId(R.string.register_age_prompt);

		joinButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ComponentManager.getTrackingManager().trackEvent(null, "register", "click", 0);
				// Stays disabled until onLoginFailed re-enables it, which blocks repeated
				// submissions while a request is pending.
				joinButton.setEnabled(false);
				String email = emailEditText.getText().toString();
				TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String mPhoneNumber = tMgr.getLine1Number();

				boolean isLoginPhone = false;
				// The login counts as device-derived when it equals the line number or the account
				// email found by init.
				if (email.equals(mPhoneNumber)) {
					isLoginPhone = true;
				}

				if (email.equals(accountEmail)) {
					isLoginPhone = true;
				}

				// Spinner positions are zero-based, so position 0 sends age 1 and position 3 sends
				// age 4.
				int age = ageSpinner.getSelectedItemPosition() + 1;
				int gender = getCheckedGenderIndex();
				int targetGender = getCheckedTargetGenderIndex();

				RequestRegisterTask.RegistrationEntry entry;
				// A birthdate from the intent takes precedence over the spinner age; the long
				// overload carries it.
				if (birthdate > 0) {
					entry = new RequestRegisterTask.RegistrationEntry(email, gender, targetGender, birthdate, isLoginPhone);
				} else {
					entry = new RequestRegisterTask.RegistrationEntry(email,
							gender, targetGender, age, isLoginPhone);
				}
				// The last two arguments make the dialog indeterminate and not cancelable, so only
				// the listener callbacks or onDestroy remove it.
				if (registrationProgressDialog == null) {
					registrationProgressDialog = ProgressDialog
							.show(RegisterUserActivity.this,
									getResources()
											.getString(
													R.string.dialog_register_title),
									getResources().getString(
											R.string.dialog_please_wait), true,
									false);
				}
				// Clears stored cookies before the request so that no earlier session cookies are
				// sent with it.
				ComponentManager.getNetworkManager().clearCookies();
				ComponentManager.getNetworkManager().requestRegisterUser(entry,
						loginCallback);
			}
		});

		signInButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ComponentManager.getTrackingManager().trackEvent(null, "register", "return", 0);
				finish();
			}
		});

		termsTextView.setOnClickListener(termsClickListener);
		String termsString = termsTextView.getText().toString();

		SpannableString content = new SpannableString(termsString);
		// Underlines the whole terms text, which opens TermsActivity when clicked.
		content.setSpan(new UnderlineSpan(), 0, termsString.length(), 0);
		termsTextView.setText(content);

		// Must run after the findViewById calls because it checks, fills and disables those views.
		init();

		// Set before subscribing so that listener callbacks can dismiss the progress dialog.
		runing = true;
		ComponentManager.getNetworkManager().addConnectionListener(
				connectionListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared first so that late listener callbacks skip the dialog handling.
		runing = false;
		if (registrationProgressDialog != null) {
			registrationProgressDialog.dismiss();
			registrationProgressDialog = null;
		}

		ComponentManager.getNetworkManager().removeConnectionListener(
				connectionListener);
	}

	private void init() {
		String email = getIntent().getStringExtra(KEY_EMAIL);
		int gender = getIntent().getIntExtra(KEY_GENDER, -1);
		int targetGender = getIntent().getIntExtra(KEY_TARGET_GENDER, -1);
		birthdate = getIntent().getLongExtra(KEY_BIRTHDAY, -1);
		int birthdayEnum = getIntent().getIntExtra(KEY_BIRTHDAY_ENUM, -1);

		// Without a gender extra, no button is checked here. A supplied gender checks and locks
		// both gender buttons, and the same applies to the target gender.
		if (gender == -1) {
			gender = 1;
		} else {
			setCheckedGenderIndex(gender);
			genderMale.setEnabled(false);
			genderFemale.setEnabled(false);
		}

		if (targetGender == -1) {
			targetGender = 3 - gender;
		} else {
			setCheckedTargetGenderIndex(targetGender);
			targetMale.setEnabled(false);
			targetFemale.setEnabled(false);
			if (targetBoth != null) {
				targetBoth.setEnabled(false);
			}
		}

		if (email == null) {
			AccountManager am = AccountManager.get(getApplicationContext());
			Account[] accounts = am.getAccounts();

			for (Account acc : accounts) {

				if (EMAIL_ADDRESS_PATTERN.matcher(acc.name).matches()) {
					accountEmail = acc.name;
					break;
				}
			}
			if (accountEmail != null) {
				emailEditText.setText(accountEmail);
			} else {
				TelephonyManager tMgr = (TelephonyManager) this
						.getSystemService(Context.TELEPHONY_SERVICE);
				String mPhoneNumber = tMgr.getLine1Number();
				Debug.logD(TAG, "Got phonenumber: " + mPhoneNumber);
				emailEditText.setText(mPhoneNumber);
			}
		} else {
			// A supplied email is shown read-only.
			emailEditText.setFocusable(false);
			emailEditText.setText(email);
			emailEditText.setEnabled(false);
		}

		// Age is the difference in years minus one, plus one if this year's birthday has passed.
		// Example: born in month 5 on day 15, and the current date is month 2 of the year 34 years
		// later: 34-1=33, and since 5 is not below 2 the age stays 33. On month 5, day 15 of that
		// year the day check passes and the age becomes 34.
		if (birthdate > -1) {
			Date curDate = new Date(System.currentTimeMillis());
			Date birth_date = new Date(birthdate);
			int age = curDate.getYear() - birth_date.getYear() - 1;
			if (birth_date.getMonth() < curDate.getMonth()) {
				age++;
			} else if (birth_date.getMonth() == curDate.getMonth()) {
				if (birth_date.getDate() <= curDate.getDate()) {
					age++;
				}
			}
			// Replaces the age list with a single disabled entry showing the computed age; the
			// join click still sends birthdate rather than this value.
			ageSpinner
					.setAdapter(new ArrayAdapter(this,
							android.R.layout.simple_spinner_item,
							new String[] { String.valueOf(age) }));
			ageSpinner.setEnabled(false);
		} else if (birthdayEnum > -1) {
			ageSpinner.setSelection(birthdayEnum);

		}
	}

	private void setCheckedGenderIndex(int checkedGenderIndex) {
		// Index 1 checks the male button; any other value checks the female button.
		if (checkedGenderIndex == 1) {
			genderMale.setChecked(true);
		} else {
			genderFemale.setChecked(true);
		}
	}

	private void setCheckedTargetGenderIndex(int checkedGenderIndex) {
		// Index 1 selects male, 2 selects female, and any other value selects the both option.
		switch (checkedGenderIndex) {
		case 1:
			targetMale.setChecked(true);
			break;
		case 2:
			targetFemale.setChecked(true);
			break;
		default:
			targetBoth.setChecked(true);
			break;
		}
	}

	private int getCheckedGenderIndex() {
		// Returns 2 whenever the male button is unchecked, even if the female button is also
		// unchecked.
		return genderMale.isChecked() ? 1 : 2;
	}

	private int getCheckedTargetGenderIndex() {
		// Returns 3 when neither male nor female is checked.
		return targetMale.isChecked() ? 1 : targetFemale.isChecked() ? 2 : 3;
	}

	/**
	 * True from the end of onCreate until onDestroy; callbacks read it through isRunning.
	 */
	private boolean runing = false;

	@Override
	public boolean isRunning() {
		return runing;
	}
}

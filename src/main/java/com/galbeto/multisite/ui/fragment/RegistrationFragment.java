/*
 * Runs the one-step sign-up form: email, birthday, gender and password, plus a terms line with two
 * in-text links. Form state lives in registrationData. It is loaded from the arguments, the saved
 * state or the VManager, shown in the form, and written back to the VManager whenever the fragment
 * stops or saves its state. attemptRegistration runs validateInput, then the attempt limit in
 * _checkRegistrationAttempts, then prepareRegistrationData and sendRegistration, which shows a
 * progress dialog and hands the data to the network manager. Validation failures are logged to
 * analytics and shown in an error dialog.
 */
package com.galbeto.multisite.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.multisite.ui.widget.form.FormErrorStyler;
import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.NotificationDimens;
import com.galbeto.sdk.ResourceIds2;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.manager.ManagerListener;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.RegistrationData;
import com.galbeto.sdk.ui.fragments.BaseFragment;
import com.galbeto.sdk.ui.widget.GenderSelector;
import com.galbeto.sdk.util.BirthdayUtils;
import com.galbeto.sdk.util.DensityUtils;
import com.galbeto.sdk.util.EmailValidator;
import com.galbeto.sdk.util.linkMovementMethods.LinkMovementHandler;

import java.util.Calendar;

import tn.network.core.models.data.profile.Gender;
import tn.phoenix.api.actions.GeoExampleLocationAction;

public class RegistrationFragment extends BaseFragment {
    protected EditText emailInput;
    protected TextView birthdayView;
    protected GenderSelector genderView;
    protected EditText passwordInput;
    protected RegistrationData registrationData;
    /**
     * Shared with BirthdayClickListener, which reads registrationData and calls back into this
     * fragment.
     */
    protected View.OnClickListener birthdayClickListener = new BirthdayClickListener(this);
    private final int retryLimit = 2;
    private final TextWatcher locationWatcher = new LocationSearchWatcher(this);
    private View.OnClickListener registerClickListener = new RegisterClickListener(this);
    private View registerButton;
    private View.OnClickListener backClickListener = new BackClickListener(this);
    private View backButton;

    private FormErrorStyler validationStyler;
    /**
     * Routes taps on the terms line's links, keyed by the strings passed to createLinkSpan.
     */
    private LinkMovementHandler linkMovement = new TermsLinkMovementMethod(this);
    // time during which new registrations are denied once the attempt limit is reached
    private final int attemptWindowMillis = 300000;
    /**
     * Once 2 registrations have been counted, further ones are refused until 300000 ms (five
     * minutes) have passed since the last one.
     */
    private final int maxAttempts = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The normal and error colors are set once here; showValidationError uses this styler to
        // mark a failing field.
        this.validationStyler = new FormErrorStyler();
        validationStyler.setNormalColor(getResources().getColor(ResourceIds2.auth_textColorPrimary));
        validationStyler.setErrorColor(getResources().getColor(ResourceIds2.auth_errorColor));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
    }

    protected void setupToolbar() {
    }

    /**
     * Fills in the location from an example-location reply. Failed replies and empty strings leave
     * any existing location unchanged.
     */
    public void onServerAction(GeoExampleLocationAction action) {
        String response;
        if(action.isSuccess()) {
            response = action.getResponse().getData().getExampleLocation();
            if(!TextUtils.isEmpty(response)) {
                this.registrationData.setLocation(response);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.getApp().getAnalyticsManager().trackPage(GATracking.Pages.REGISTRATION);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.bindViews();
        // The data must be loaded before populateForm reads it, and the views bound before either
        // step touches them. The email is written to the field only on a fresh start, because on
        // recreation the restored field already holds what was typed.
        this.loadRegistrationData(savedInstanceState);
        this.populateForm(this.registrationData, savedInstanceState == null);
    }

    private void loadRegistrationData(Bundle savedInstanceState) {
        // An already-set registrationData is kept. Otherwise the arguments and saved state are
        // tried, and the VManager's copy is the last fallback.
        if(this.registrationData == null) {
            this.registrationData = this.resolveRegistrationData(this.getArguments(), savedInstanceState);
            if(this.registrationData == null) {
                this.registrationData = this.getApp().getVManager().getRegistrationData();
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Reading the form needs the views, so the current input is collected only while the
        // fragment is attached. The data is then stored under the RegistrationData class name, the
        // same key that resolveRegistrationData reads.
        if(this.isAdded()) {
            this.collectRegistrationData();
        }

        if(this.registrationData != null) {
            outState.putParcelable(RegistrationData.class.getName(), this.registrationData);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // Collected before super.onStop, so the input reaches the VManager whenever the fragment
        // leaves the screen.
        this.collectRegistrationData();
        super.onStop();
    }

    protected void collectRegistrationData() {
        // Creates fresh data when none was loaded, so collecting never works on null.
        if(this.registrationData == null) {
            this.registrationData = new RegistrationData();
        }

        this.registrationData.setGender(this.getSelectedGender());
        this.registrationData.setEmail(this.emailInput.getText().toString());
        if(this.passwordInput != null) {
            this.registrationData.setPassword(this.getPassword());
        }

        String login = this.emailInput.getText().toString();
        if(!TextUtils.isEmpty(login)) {
            this.registrationData.setEmail(login);
        }

        this.getApp().getVManager().setRegistrationData(this.registrationData);
    }

    protected String getPassword() {
        return this.passwordInput.getText().toString();
    }

    protected Gender getSelectedGender() {
        return this.genderView.getGender();
    }

    public void bindViews() {
        this.emailInput = (EditText)this.getView().findViewById(ViewIds.mail_input);
        this.emailInput.setOnFocusChangeListener(new EmailFocusListener(this));
        this.emailInput.requestFocus();
        this.bindBirthdayView();
        this.genderView = (GenderSelector)this.getView().findViewById(ViewIds.registration_gender);
        this.registerButton = this.getView().findViewById(ViewIds.registration_button_registration);
        this.registerButton.setOnClickListener(this.registerClickListener);
        this.passwordInput = (EditText)this.getView().findViewById(ViewIds.registration_password);
        this.setupTermsText();
        this.bindBackButton();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation result = null;
        // A zero nextAnim means there is no transition resource, so null is returned and no
        // listener is attached. Otherwise RegistrationAnimationListener focuses the email field
        // when an entering animation ends.
        if(nextAnim != 0) {
            Animation animation = AnimationUtils.loadAnimation(this.getActivity(), nextAnim);
            animation.setAnimationListener(new RegistrationAnimationListener(this, enter));
            result = animation;
        }

        return result;
    }

    protected void bindBackButton() {
        this.backButton = this.getView().findViewById(ViewIds.btn_reg_back);
        // The back button is optional in the layout; without it, nothing is bound.
        if(this.backButton != null) {
            this.backButton.setOnClickListener(this.backClickListener);
        }

    }

    protected void bindBirthdayView() {
        this.birthdayView = (TextView)this.getView().findViewById(ViewIds.registration_birthday);
        this.birthdayView.setOnClickListener(this.birthdayClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_one_step_registration, container, false);
    }

    protected void setupTermsText() {
        SpannableStringBuilder termsText = this.buildTermsText();
        TextView termsView = (TextView)this.getView().findViewById(ViewIds.registration_terms);
        termsView.setText(termsText, TextView.BufferType.SPANNABLE);
        termsView.setMovementMethod(this.linkMovement);
    }

    protected SpannableStringBuilder buildTermsText() {
        // The result reads part 1, the terms label, part 2 and then the privacy label. Each label
        // is spanned in full with a URLSpan whose URL is a key rather than an address, and
        // TermsLinkMovementMethod maps that key to a section.
        SpannableStringBuilder termsText = new SpannableStringBuilder();
        termsText.append(this.getString(StringIds.registration_terms_p1));
        SpannableString termsLabel = new SpannableString(this.getString(StringIds.registration_terms));
        URLSpan termsSpan = this.createLinkSpan("KEY_TERMS_LINK");
        termsLabel.setSpan(termsSpan, 0, termsLabel.length(), 33);
        termsText.append(termsLabel);
        termsText.append(this.getString(StringIds.registration_terms_p2));
        SpannableString privacyLabel = new SpannableString(this.getString(StringIds.registration_terms_privacy_policy));
        URLSpan privacySpan = this.createLinkSpan("KEY_PRIVACY_LINK");
        privacyLabel.setSpan(privacySpan, 0, privacyLabel.length(), 33);
        termsText.append(privacyLabel);
        return termsText;
    }

    protected URLSpan createLinkSpan(String key) {
        return new URLSpan(key);
    }

    private RegistrationData resolveRegistrationData(Bundle args, Bundle savedState) {
        RegistrationData data = null;
        if(args != null) {
            data = args.getParcelable(RegistrationData.class.getName());
            if(data != null) {
                // Data passed in the arguments is sent to the server immediately, as well as being
                // returned for the form.
                this.sendRegistration(data);
            }
        }

        // The saved state is consulted only when the arguments gave nothing.
        return data == null && savedState != null ? savedState.getParcelable(RegistrationData.class.getName()) : data;
    }

    protected void populateForm(RegistrationData data, boolean includeEmail) {
        if(includeEmail) {
            String email = data.getEmail();
            this.emailInput.setText(email);
        }

        if(data.getGender() != null) {
            this.setGender(data.getGender());
        }

        // Zero means no birthday has been chosen, so the field keeps its hint.
        if(data.getBirthdayTime() != 0L) {
            this.setBirthdayText(this.formatAge(data.getBirthdayTime()));
        }

    }

    protected void setGender(Gender gender) {
        this.genderView.setGender(gender);
    }

    protected void setBirthdayText(String text) {
        this.birthdayView.setText(text);
    }

    protected void setBirthdayHintColor(int color) {
        this.birthdayView.setHintTextColor(color);
    }

    protected boolean validateInput() {
        // The checks run in the order email, birthday, password and stop at the first failure, so
        // the user sees one error dialog at a time.
        boolean valid = this.validateEmail();
        if(valid) {
            valid = this.validateBirthday();
        }

        if(valid) {
            valid = this.validatePassword(this.passwordInput);
        }

        return valid;
    }

    protected boolean validateEmail() {
        boolean status = true;
        String email = this.emailInput.getText().toString();
        if(!this.isValidEmail(email)) {
            this.showErrorResource(StringIds.notification_email_only);
            status = false;
        }

        return status;
    }

    protected boolean validateBirthday() {
        boolean valid = false;
        long birthday = this.registrationData.getBirthdayTime();
        if(birthday == 0L) {
            // Only the missing-birthday case turns the hint red; BirthdayClickListener resets it
            // when the picker is opened.
            this.setBirthdayHintColor(this.getResources().getColor(ResourceIds2.auth_errorColor));
            this.showErrorResource(StringIds.notification_birthday_empty);
        } else if(!BirthdayUtils.isAllowedAge(birthday)){
            this.showErrorResource(StringIds.notification_birthday_not_allowed);
        } else {
            valid = true;
        }

        return valid;
    }

    protected boolean validatePassword(EditText field) {
        boolean valid = false;
        String password = field.getText().toString();
        if(!DensityUtils.isPasswordLengthValid(this.getApp(), password)) {
            int min = DensityUtils.getMinPasswordLength(this.getApp());
            int max = DensityUtils.getMaxPasswordLength(this.getApp());
            // The message template is formatted with the minimum length first and the maximum
            // length second.
            String message = String.format(this.getApp().getString(StringIds.notification_password_length), new Object[]{Integer.valueOf(min), Integer.valueOf(max)});
            this.showValidationError(message, field);
        } else {
            valid = true;
        }

        return valid;
    }

    protected void showValidationError(String message, EditText field) {
        if(field != null) {
            // Only password errors pass a field. Errors from showErrorResource pass null, so only
            // the dialog is shown.
            this.validationStyler.markError(field);
        }

        // Every local validation failure is tracked as a failed registration with the same reason
        // before the dialog opens.
        this.getApp().getAnalyticsManager().trackEvent(ManagerListener.REGISTER_FAILED.withParam("Reason", "Local data validation error"));
        ((DialogManager)this.getApp().getUiMediatorPrimary()).showErrorDialog(message);
    }

    protected void showErrorResource(int message) {
        this.showValidationError(this.getString(message), null);
    }

    protected void attemptRegistration() {
        // The attempt check runs only after input validation passes, so an invalid form never
        // reaches the attempt check or its analytics event.
        if (this.validateInput() && this._checkRegistrationAttempts()) {
            this.prepareRegistrationData();
            this.sendRegistration(this.registrationData);
        }
    }

    protected void prepareRegistrationData() {
        // Screen name, login and location are cleared first. The login is then set again from the
        // email field, so the email doubles as the login.
        this.registrationData.setScreenName(null);
        this.registrationData.setLogin(null);
        this.registrationData.setLocation((String)null);
        this.registrationData.setEmail(this.emailInput.getText().toString());
        this.registrationData.setGender(this.getSelectedGender());
        // The target is the opposite gender: MALE gives FEMALE, and any other value, including
        // null, gives MALE.
        Gender targetGender = this.getSelectedGender() == Gender.MALE?Gender.FEMALE:Gender.MALE;
        this.registrationData.setTargetGender(targetGender);
        if(this.passwordInput != null) {
            this.registrationData.setPassword(this.getPassword());
        }

        String login = this.emailInput.getText().toString();
        this.registrationData.setLogin(login);
    }

    public void sendRegistration(RegistrationData data) {
        // The progress dialog needs an activity; without one, the request still goes to the
        // network manager.
        if(this.getActivity() != null) {
            this.getScreenNavigator().showProgressDialog("Connection", this.getString(StringIds.notification_connecting));
        }

        this.getApp().getNetworkManager().onRegistration(data);
    }

    protected boolean isValidEmail(CharSequence input) {
        return EmailValidator.isValid(input);
    }

    /**
     * The result is the year difference only, so someone born in
     * December reads one higher in January than a count of full years.
     */
    protected String formatAge(long birthday) {
        Calendar birthdayTime = Calendar.getInstance();
        birthdayTime.setTimeInMillis(birthday);
        Calendar now = Calendar.getInstance();
        return String.valueOf(now.get(Calendar.YEAR) - birthdayTime.get(Calendar.YEAR));
    }

    final long getDefaultBirthdayTime() {
        long birthday = this.registrationData.getBirthdayTime();
        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.YEAR, -this.getContext().getResources().getInteger(NotificationDimens.user_limit_age));
        limit.add(Calendar.DAY_OF_YEAR, -1);
        // Returns the latest date that is old enough for the age limit, one day before now minus
        // user_limit_age years, unless a stored birthday is already at or before that date. With a
        // limit of 18, an unset birthday or one 17 years ago yields the limit date, while one 30
        // years ago is returned as is.
        return birthday == 0L || birthday > limit.getTimeInMillis() ? limit.getTimeInMillis() : birthday;
    }

    protected void goBack() {
        // The navigator is prepared before the activity handles the back press.
        this.getNavigator().prepareBackNavigation();
        this.getActivity().onBackPressed();
    }

    public boolean isTermsAccepted() {
        return false;
    }

    protected boolean _checkRegistrationAttempts() {
        int attempts = this.getApp().getVManager().getRegistrationsCount();
        boolean allowReg = true;
        // For example, with 2 counted registrations and the last one 120000 ms ago, 120000 <
        // 300000, so the attempt is refused. After 300000 ms or more, the count is reset and the
        // attempt goes ahead.
        if(attempts >= this.maxAttempts) {
            long lastReg = this.getApp().getVManager().getLastRegistrationTime();
            if(System.currentTimeMillis() - lastReg < (long)this.attemptWindowMillis) {
                allowReg = false;
                String message = this.getString(StringIds.registration_attempt_denied);
                ((DialogManager)this.getApp().getUiMediatorPrimary()).showErrorDialog(message);
            } else {
                this.getApp().getVManager().resetRegistrationsCount();
            }
        }

        // Every call logs one attempt event, under either the allowed or the denied category.
        GATracking.Category gaTrackingCategory = allowReg?GATracking.Category.REGISTRATION_ALLOWED:GATracking.Category.REGISTRATION_DENIED;
        final GATracking.Category category = gaTrackingCategory;
        this.getApp().getAnalyticsManager().trackEvent(category, GATracking.Action.CLICK, GATracking.Label.REGISTRATION_ATTEMPT);
        return allowReg;
    }
}

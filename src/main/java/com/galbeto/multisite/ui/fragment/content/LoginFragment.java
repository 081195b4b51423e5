/*
 * Drives the sign-in screen. It finds the email-or-phone input, the password field and the
 * buttons, fills them from stored LoginData, and routes user actions through small listener
 * classes that call back into it. A login tap goes through validateInput and then attemptLogin,
 * which either hands valid data to the network manager or shows a local error dialog and logs a
 * failed-login analytics event. Views are looked up in onActivityCreated via initViews, so the
 * listeners and input helpers depend on that step having run. parentCallback is taken from the
 * parent fragment, which must be an AuthFragment.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeto.multisite.BooleanResources;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.multisite.ui.fragment.AuthFragment;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.manager.ManagerListener;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.LoginData;
import com.galbeto.sdk.ui.fragments.BaseFragment;
import com.galbeto.sdk.ui.widget.DrawableClickListener;
import com.galbeto.sdk.ui.widget.EditTextWithClickableDrawables;
import com.galbeto.sdk.ui.widget.input.EmailPhoneInputView;

public class LoginFragment extends BaseFragment {

    /**
     * Set in onActivityCreated from the parent fragment; the restore-password and terms listeners
     * call showRegistration on it.
     */
    protected AuthFragment parentCallback;
    protected TextView forgotPasswordView;
    protected EditText passwordView;
    protected EmailPhoneInputView loginInputView;

    private OnClickListener restorePasswordListener = new RestorePasswordClickListener(
            this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_login, container,
                false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLoginScreen();
    }

    @Override
    public void onStart() {
        super.onStart();
        getApp().getAnalyticsManager().trackPage(GATracking.Pages.LOGIN);
    }

    /**
     * Empty hook called from onViewCreated, which Android runs before onActivityCreated, so an
     * override cannot rely on the views that initViews looks up.
     */
    protected void initLoginScreen() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        parentCallback = (AuthFragment) getParentFragment();
        // Runs after initViews so that passwordView is already assigned when the drawable listener
        // is attached.
        setOnDrawableClickListener(new TermsLinkListener(this));
    }

    protected String getLoginInput() {
        return loginInputView.getLoginValue();
    }

    protected String getPasswordInput() {
        return passwordView.getText().toString();
    }

    /**
     * Assigned in initViews; PasswordEditorActionListener clicks it in code when the keyboard's go
     * or enter action fires.
     */
    View loginButton;

    /**
     * Only a password field of the clickable-drawable type can take the listener; any other
     * EditText is left unchanged.
     */
    public void setOnDrawableClickListener(DrawableClickListener listener) {
        if (passwordView instanceof EditTextWithClickableDrawables) {
            ((EditTextWithClickableDrawables) passwordView)
                    .setOnDrawableClickListener(listener);
        }
    }
    


    public void initViews() {
        // The input is searched for in the activity's whole view hierarchy, not only in this
        // fragment's view.
        loginInputView = (EmailPhoneInputView) getActivity()
                .findViewById(ViewIds.mail_phone_input);

        findPasswordField();

        loginButton = getView().findViewById(ViewIds.login_button_login);
        loginButton.setOnClickListener(loginListener);

        // Stored login data is kept in the field so fillPassword and later attempts can read it; a
        // null value leaves the form showing the email input.
        loginData = getApp().getVManager().getLoginData();
        fillFromLoginData(loginData);
        setupForgotPassword();
        setupBackButton();
        setTitle();
    }

    protected View getPasswordView() {
        return passwordView;
    }

    protected void findPasswordField() {
        passwordView = (EditText) getView().findViewById(
                ViewIds.login_edit_password);
        passwordView
                .setOnEditorActionListener(new PasswordEditorActionListener(
                        this, passwordView));
    }

    private void setTitle() {
        TextView title = (TextView) getView().findViewById(
                ViewIds.action_bar_title);
        // The title view is optional in the layout; when it is absent the title is simply not set.
        if (title != null) {
            title.setText(StringResourceIds.sign_in);
        }
    }

    /**
     * Reads the password from the loginData field set in initViews, not from its argument.
     */
    protected void fillPassword(String password) {
        passwordView.setText(loginData.getPassword());
    }

    protected void showLoginInput(String login, boolean isPhone) {
        if (isPhone) {
            loginInputView.setPhone(login);
            loginInputView.showPhoneInput();
        } else {
            loginInputView.setEmail(login);
            loginInputView.showEmailInput();
        }
    }

    /**
     * Takes the email-or-phone value first and falls back to getLogin when that is empty. The
     * value counts as a phone only if it is non-empty and fully matches Patterns.PHONE. A
     * digits-only value therefore opens the phone input, while an email-shaped or empty value
     * opens the email input.
     */
    private void fillFromLoginData(LoginData data) {
        if (data != null) {
            String login = data.getEmailOrPhone();
            if (TextUtils.isEmpty(login)) {
                login = data.getLogin();
            }
            boolean isPhone = !TextUtils.isEmpty(login) ? Patterns.PHONE
                    .matcher(login).matches() : false;
            showLoginInput(login, isPhone);
            fillPassword(data.getPassword());
        } else {
            loginInputView.showEmailInput();
        }
    }

    protected void setupForgotPassword() {
        forgotPasswordView = (TextView) getView().findViewById(
                ViewIds.login_forgot_password);
        if (forgotPasswordView != null) {
            if (getResources().getBoolean(
                    BooleanResources.Login_ForgotPassword_Underlined)) {
                // Underline is added to the existing paint flags.
                forgotPasswordView.setPaintFlags(forgotPasswordView.getPaintFlags()
                        | Paint.UNDERLINE_TEXT_FLAG);
            }
            forgotPasswordView.setOnClickListener(getRestorePasswordListener());
        }
    }

    private OnClickListener backListener = new BackClickListener(this);

    protected void setupBackButton() {
        View v = getView().findViewById(ViewIds.btn_reg_back);
        if (v != null) {
            v.setOnClickListener(backListener);
        }
    }

    /**
     * Last login data, read from the preferences manager in initViews and replaced by attemptLogin
     * when a valid attempt carries a non-empty login.
     */
    private LoginData loginData;

    private OnClickListener loginListener = new LoginButtonClickListener(this);

    protected OnClickListener getRestorePasswordListener() {
        return restorePasswordListener;
    }

    /**
     * Every screen click is logged under the LOGIN category with a CLICK action; only the label
     * changes, as passed in by each listener.
     */
    void trackLabel(GATracking.Label label) {
        getApp().getAnalyticsManager().trackEvent(GATracking.Category.LOGIN,
                GATracking.Action.CLICK, label);
    }

    /**
     * Has three outcomes. An empty input defers to handleEmptyInput. A value that does not match
     * the current mode's format shows an inline error and an error dialog. Only otherwise does it
     * return true. Only the login field is checked here; an empty password is handled later, in
     * attemptLogin.
     */
    protected boolean validateInput() {
        boolean valid = false;
        String login = loginInputView.getInputText();
        if (TextUtils.isEmpty(login)) {
            handleEmptyInput();
        } else if (!isValidEmailOrPhone(login)) {
            loginInputView.showInvalidInputError();
            showLoginError(StringResourceIds.notification_email_or_phone_only);
        } else {
            valid = true;
        }
        return valid;
    }

    protected void handleEmptyInput() {
        // If no input is showing yet, the first empty tap only reveals one: the email input when
        // an email value is already held, otherwise the phone input. Once an input is visible,
        // another empty tap shows the empty-input error.
        if (!loginInputView.isInputShown()) {
            if (!TextUtils.isEmpty(loginInputView
                    .getEmail())) {
                loginInputView.showEmailInput();
            } else {
                loginInputView.showPhoneInput();
            }
        } else {
            loginInputView.showEmptyInputError();
        }
    }

    /**
     * The value must match the format of the current mode, not just either format: a digits-only
     * value passes in phone mode but fails while email mode is on.
     */
    protected boolean isValidEmailOrPhone(CharSequence login) {
        boolean isEmail = Patterns.EMAIL_ADDRESS.matcher(login).matches();
        boolean isPhone = Patterns.PHONE.matcher(login).matches();
        return (isEmail && loginInputView.isEmailMode())
                || (isPhone && !loginInputView.isEmailMode());
    }

    /**
     * When LoginData reports itself valid, a progress event is posted and the request goes to the
     * network manager. Otherwise the error depends on which field is empty. An empty login
     * switches to the email input and reports either both fields or just the email as missing. A
     * login with an empty password moves focus to the password field.
     */
    protected void attemptLogin(LoginData data) {
        if (data.isValid()) {
            getEventBus().post(AnalyticsEvents.loginProgressStarted());
            // The stored data is replaced only when the attempt carries a login, so an attempt
            // without one keeps the earlier value.
            if (!TextUtils.isEmpty(data.getLogin())) {
                loginData = data;
            }
            getApp().getNetworkManager().onLogin(data);
        } else if (TextUtils.isEmpty(data.getLogin())) {
            loginInputView.showEmailInput();
            if (TextUtils.isEmpty(data.getPassword())) {
                showLoginError(StringResourceIds.error_login_pass_and_email_is_empty);
            } else {
                showLoginError(StringResourceIds.error_login_email_is_empty);
            }
        } else if (TextUtils.isEmpty(data.getPassword())) {
            getPasswordView().requestFocus();
            showLoginError(StringResourceIds.error_profile_invalid_password_length);
        }
    }

    /**
     * Every local validation failure shows a dialog through the primary UI mediator, which must be
     * a DialogManager. It also logs LOGIN_FAILED with a fixed Reason attribute.
     */
    private void showLoginError(int strResId) {
        String errorMessage = getResources().getString(strResId);
        ((DialogManager) getApp().getUiMediatorPrimary()).showErrorDialog(errorMessage);
        getApp().getAnalyticsManager().trackEvent(
                ManagerListener.LOGIN_FAILED.withAttribute("Reason",
                        "Local data validation error"));
    }

}

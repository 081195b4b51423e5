/*
 * Lets the logged-in user change the account email. The form is wired only once the profile is
 * loaded, either at once in onActivityCreated or later through onDeferredLoad, because the field
 * is prefilled from the current profile's email. A text watcher and a click listener are built
 * with a reference to this fragment. submitEmail sends a normalized address through the multisite
 * network manager, and onMsServerAction takes the ChangeEmailMsAction result, saving new login
 * data or showing a dialog. Registration with the network manager lasts from onStart to onStop.
 */
package com.galbeto.multisite.ui.fragment.settings;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.multisite.ui.dialog.DialogCallback;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.model.LoginData;
import com.galbeto.sdk.ui.fragments.LoginAwareFragment;
import com.galbeto.sdk.util.DensityUtils;

import tn.multisite.api.actions.ChangeEmailMsAction;

public class ChangeEmailFragment extends LoginAwareFragment {
    protected DatingApplication app;
    private EditText emailField;
    private Button submitButton;

    public static ChangeEmailFragment newInstance() {
        return new ChangeEmailFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cached app is read by submitEmail, onStop and onMsServerAction, so those rely on
        // onActivityCreated having run first.
        app = (DatingApplication) getActivity().getApplication();
        if (isProfileLoaded()) {
            initButton();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_change_email, container, false);
    }

    private void initButton() {
        // initButton also calls initField, so one call wires the whole form.
        submitButton = (Button) getView().findViewById(ViewIds.change_email_btn);
        submitButton.setOnClickListener(clickListener);
        initField();
    }

    private void initField() {
        emailField = (EditText) getView().findViewById(ViewIds.change_email_field);
        emailField.addTextChangedListener(textWatcher);
        // The text is set after the watcher is added, so the watcher is notified of the prefilled
        // value too.
        emailField.setText(getCurrentEmail());
    }

    final void updateButtonState() {
        boolean active = !getEnteredEmail().equals(getCurrentEmail());
        submitButton.setEnabled(active);
    }

    private String getCurrentEmail() {
        return app.getUserManager().getCurrentProfile().getEmail();
    }

    final String getEnteredEmail() {
        return emailField.getText().toString();
    }

    @Override
    protected void onDeferredLoad() {
        initButton();
    }

    public void submitEmail(String email) {
        // This requestStarted is paired with the requestFinished posted when the result arrives or
        // when the fragment stops.
        app.getEventBus().post(AnalyticsEvents.requestStarted());
        ((MultisiteNetworkManager) app.getNetworkManager()).changeEmail(DensityUtils.normalize(email));
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MultisiteNetworkManager) getApp().getNetworkManager()).register(this);
    }

    @Override
    public void onStop() {
        // Posting requestFinished on stop closes a request still open when the screen goes away.
        app.getEventBus().post(AnalyticsEvents.requestFinished());
        super.onStop();
        ((MultisiteNetworkManager) getApp().getNetworkManager()).unregister(this);
    }

    public void onMsServerAction(ChangeEmailMsAction action) {
        app.getEventBus().post(AnalyticsEvents.requestFinished());
        // A result with no response only gets the finish event above. A response that is neither a
        // success nor carries an error shows the generic try-again dialog.
        if (action.getResponse() != null) {

            if (action.isSuccess()) {
                // The returned email is stored as both of the first two login-data values, with an
                // empty third value.
                app.getUserManager().saveLoginData(new LoginData(action.getEmail(), action.getEmail(), ""));
                Toast.makeText(app, StringResourceIds.settings_profile_email_success, Toast.LENGTH_SHORT).show();
            } else if (action.getResponse().getError() != null) {
                String errorMessage = null;
                // The first server-supplied message is preferred. Each check guards a null level
                // or an empty list before get(0) is reached.
                if (action.getResponse().getError().getErrors() != null && action.getResponse().getError().getErrors().getErrorsList() != null && !action.getResponse().getError().getErrors().getErrorsList().isEmpty()) {
                    errorMessage = action.getResponse().getError().getErrors().getErrorsList().get(0);
                }
                // The error code is mapped to a local string only when the server gave no message.
                // A code outside the three cases leaves the message null, and the exception's
                // message is shown instead.
                if (errorMessage == null) {
                    String errorCode = action.getResponse().getError().getCode();
                    switch (errorCode) {
                        case "invalid_email_or_mobile":
                            errorMessage = app.getString(StringResourceIds.error_profile_email_is_invalid);
                            break;
                        case "email_exists":
                            errorMessage = app.getString(StringResourceIds.error_profile_email_is_already_in_use);
                            break;
                        case "invalid_user_data":
                            errorMessage = app.getString(StringResourceIds.error_profile_invalid_user_data);
                            break;
                    }
                }
                ((DialogManager) app.getUiMediatorPrimary()).showDialog((String) null, (DialogCallback) null,
                        errorMessage != null ? errorMessage : action.getException().getMessage());
            } else {
                ((DialogManager) app.getUiMediatorPrimary()).showErrorDialog(getActivity().getString(StringResourceIds.error_occurred_try_again));
            }
        }
    }

    private View.OnClickListener clickListener = new SubmitEmailClickListener(this);
    private final TextWatcher textWatcher = new EmailTextWatcher(this);
}

/*
 * Screen for changing the account password: it inflates the form, wires watchers and listeners
 * onto the three password fields, and sends the old and new passwords through the network manager
 * once the two new entries match. The reply arrives as a ChangePasswordMsAction through the
 * registration made in onStart and undone in onStop. On success the new password, read from the
 * action's tag, is stored in preferences; otherwise the first server error, or a generic retry
 * message, is shown in a dialog. The change button and the two new-password fields start disabled.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.multisite.manager.PreferencesManagerMs;
import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.fragments.BaseFragment;
import com.galbeto.sdk.util.DensityUtils;

import tn.multisite.api.actions.ChangePasswordMsAction;

public class ChangePasswordFragment extends BaseFragment {

    TextInputLayout newPasswordLayout;
    TextInputLayout retypeNewPasswordLayout;
    Button changeButton;
    private TextInputLayout currentPassLayout;

    /**
     * Watchers are built with the fragment at field init but attached only in initViews; the one
     * newPassWatcher instance is shared by both new-password fields.
     */
    private TextWatcher currentPassWatcher = new CurrentPasswordWatcher(this);
    private TextWatcher newPassWatcher = new NewPasswordWatcher(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.fragment_change_password, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast assumes the app's network manager is a MultisiteNetworkManager and throws
        // ClassCastException otherwise; this registration pairs with unregisterMsActions in
        // onStop.
        MultisiteNetworkManager networkManager =
                (MultisiteNetworkManager) getApp().getNetworkManager();
        networkManager.registerMsActions(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MultisiteNetworkManager networkManager =
                (MultisiteNetworkManager) getApp().getNetworkManager();
        networkManager.unregisterMsActions(this);
    }

    /**
     * Posts requestFinished to pair with the requestStarted posted in submitPasswordChange, then
     * reports success or failure only when a response exists; a null response ends the analytics
     * request and shows nothing.
     */
    public void onMsServerAction(ChangePasswordMsAction command) {
        getEventBus().post(AnalyticsEvents.requestFinished());
        if (command.getResponse() != null) {
            if (command.isSuccess()) {
                DensityUtils.showSnackbar(getView(), StringResourceIds.settings_save_profile_success, -1);
                // The action's tag is cast to String and saved as the stored password, so the new
                // password must travel as this action's tag; any other tag type throws
                // ClassCastException.
                String newPassword = (String) command.getTag();
                PreferencesManagerMs pm = (PreferencesManagerMs) getApp().getVManager();
                pm.setPassword(newPassword);
            } else {
                // Each level of the error chain is null-checked, and only a non-empty error list
                // shows its first entry; any missing level falls to the generic retry message.
                if (command.getResponse().getError() != null && command.getResponse().getError().getErrors() != null
                        && command.getResponse().getError().getErrors().getErrorsList() != null
                        && !command.getResponse().getError().getErrors().getErrorsList().isEmpty()) {
                    DialogManager dialogManager = (DialogManager) getApp().getUiMediatorPrimary();
                    dialogManager.showDialog(null, null,
                            command.getResponse().getError().getErrors().getErrorsList().get(0));
                } else {
                    DialogManager dialogManager = (DialogManager) getApp().getUiMediatorPrimary();
                    dialogManager.showErrorDialog(getActivity().getString(StringResourceIds.error_occurred_try_again));
                }
            }
        }
    }

    /**
     * Checks only the new password's length against the app's min and max limits, e.g. with limits
     * 6 and 20 a 4-character entry sets the length message formatted with 6 and 20 on the
     * new-password field and returns false. A valid length returns true without clearing an
     * earlier error.
     */
    final boolean isPasswordValid() {
        String password = newPasswordLayout.getEditText().getText().toString();

        if(!DensityUtils.isPasswordLengthValid(getApp(), password)) {
            int minLength = DensityUtils.getMinPasswordLength(getApp());
            int maxLength = DensityUtils.getMaxPasswordLength(getApp());
            String message = String.format(
                    getApp().getString(StringResourceIds.notification_password_length),
                    minLength,
                    maxLength
            );
            newPasswordLayout.setError(message);

            return false;
        }

        return true;
    }

    /**
     * Every lookup goes through getView(), so this must run after the view exists;
     * onActivityCreated calls it.
     */
    private void initViews() {
        changeButton = (Button) getView().findViewById(ViewIds.change_password_btn);
        changeButton.setOnClickListener(new ChangePasswordClickListener(this));
        // Nothing in this method enables the button again.
        changeButton.setEnabled(false);

        currentPassLayout = (TextInputLayout) getView().findViewById(ViewIds.current_pass_layout);
        currentPassLayout.getEditText().addTextChangedListener(currentPassWatcher);
        currentPassLayout.setErrorEnabled(true);

        newPasswordLayout = (TextInputLayout) getView().findViewById(ViewIds.new_password_layout);
        newPasswordLayout.setErrorEnabled(true);
        newPasswordLayout.getEditText().addTextChangedListener(newPassWatcher);

        retypeNewPasswordLayout = (TextInputLayout) getView().findViewById(ViewIds.retype_new_password_layout);
        retypeNewPasswordLayout.setErrorEnabled(true);
        // Both new-password fields share newPassWatcher, so an edit in either runs the same
        // watcher.
        retypeNewPasswordLayout.getEditText().addTextChangedListener(newPassWatcher);

        retypeNewPasswordLayout.getEditText().setOnFocusChangeListener(new RetypePasswordFocusListener(this));

        retypeNewPasswordLayout.getEditText().setOnEditorActionListener(new RetypePasswordEditorListener(this));

        // Only the two new-password fields are disabled; the current-password field stays
        // editable.
        setFieldsEnabled(false);
    }

    /**
     * Tracks the click, then compares the two new entries; on a mismatch the retype field shows an
     * error and nothing is sent. isPasswordValid is not called here, so length is not rechecked.
     * On a match it hides the keyboard, posts requestStarted and sends the old and new passwords.
     */
    final void submitPasswordChange() {
        getApp().getAnalyticsManager().trackEvent(
                GATracking.Category.SETTINGS_PASSWORD,
                GATracking.Action.CLICK,
                GATracking.Label.OK
        );

        String newPassword = getNewPassword();

        if(!newPassword.equals(getRetypedPassword())) {
            retypeNewPasswordLayout.setError(getString(StringResourceIds.settings_passwords_not_match));
        } else {
            String oldPassword = currentPassLayout.getEditText().getText().toString();
            getNavigator().hideKeyboard();
            getEventBus().post(AnalyticsEvents.requestStarted());
            getApp().getNetworkManager().changePassword(oldPassword, newPassword);
        }
    }

    /**
     * submitPasswordChange compares through these protected getters, so a subclass overriding them
     * changes what is compared and sent.
     */
    protected String getRetypedPassword() {
        return retypeNewPasswordLayout.getEditText().getText().toString();
    }

    protected String getNewPassword() {
        return newPasswordLayout.getEditText().getText().toString();
    }

    /**
     * Toggles only the EditTexts of the two new-password fields, not their layouts or the change
     * button.
     */
    final void setFieldsEnabled(boolean value) {
        newPasswordLayout.getEditText().setEnabled(value);
        retypeNewPasswordLayout.getEditText().setEnabled(value);
    }
}

/*
 * Non-cancelable dialog fragment that lets the user pick a new screen name and send it to the
 * network manager. Views are bound once the activity exists, and a text watcher enables save only
 * for non-empty text that differs from the current login. Saving posts a show-progress event and
 * disables input until onMsServerAction gets the ChangeScreenNameMsAction result. On success it
 * notifies listeners, updates the stored login and shows a toast; on failure it may show an error
 * dialog. Either way the dialog is dismissed. The fragment registers itself with the network
 * manager only between onStart and onStop.
 */
package com.galbeto.multisite.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.ResourceIds4;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.DialogDismissedEvent;
import com.galbeto.sdk.events.ScreenNameChangedEvent;
import com.galbeto.sdk.util.DensityUtils;

import tn.multisite.api.actions.ChangeScreenNameMsAction;

public class ScreenNameDialog extends DialogFragment {

    /**
     * Package-visible so the click listeners and SelectNameRunnable can reach the application's
     * managers and event bus.
     */
    DatingApplicationMS app;
    EditText nameField;
    private Button negativeButton;
    private Button positiveButton;
    /**
     * Set from the server result in onMsServerAction; onSaveFinished reads it to decide whether
     * the change is applied locally.
     */
    private boolean nameChanged;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(LayoutIds.dialog_funnel_screenname, container, false);
    }

    @Override public void onCreate(Bundle savedInstanceState)
    {
        // The style is set before super.onCreate so it is in place before the dialog is built.
        // Because the dialog is not cancelable, back presses and outside taps do not close it,
        // which leaves the cancel button to do so.
        setStyle(STYLE_NO_TITLE, ResourceIds4.DialogNoTitle);
        super.onCreate(savedInstanceState);
        app = (DatingApplicationMS) getActivity().getApplication();
        setCancelable(false);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already returned here, so getView() inside setupViews is non-null.
        setupViews();
    }

    private void setupViews() {
        positiveButton = (Button) getView().findViewById(ViewIds.dialog_positive_button);
        negativeButton = (Button) getView().findViewById(ViewIds.dialog_negative_button);
        negativeButton.setVisibility(View.VISIBLE);

        setupClickListeners();

        nameField = (EditText) getView().findViewById(ViewIds.confirm_dialog_screenname);
        // The watcher is attached before setText, so prefilling the current login already runs
        // updateSaveButton and leaves save disabled until the text differs.
        nameField.addTextChangedListener(textWatcher);
        if (app.getUserManager().getCurrentUser() != null) {
            nameField.setText(getCurrentLogin());
            // Posted to the view's message queue, so selection, focus and the keyboard run after
            // this setup pass rather than during it.
            getView().post(new SelectNameRunnable(this));
        }
    }

    private void setupClickListeners() {
        negativeButton.setOnClickListener(new CancelClickListener(this));
        positiveButton.setOnClickListener(new SaveClickListener(this));
    }

    /**
     * @param name to check
     * @return TRUE if name complies length requirement,
     * FALSE otherwise
     */
    final boolean isValidLength(String name)
    {
        // Both bounds are inclusive, counted in UTF-16 chars: 3 and 15 pass, 2 and 16 fail.
        return name.length() >= 3 && name.length() <= 15;
    }

    final void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    final void updateSaveButton() {
        String name = getNameInput();
        // Short-circuiting keeps getCurrentLogin from running with no user. With login "anna":
        // "anna" disables, "anna2" enables, and "" disables. With no current user, any non-empty
        // text enables the button.
        boolean enabled = !TextUtils.isEmpty(name)
                && (app.getUserManager().getCurrentUser() == null || !name.equals(getCurrentLogin()));
        positiveButton.setEnabled(enabled);
    }

    protected String getNameInput() {
        return nameField.getText().toString();
    }

    private String getCurrentLogin() {
        // Assumes a current user exists; every caller checks getCurrentUser() != null first.
        return app.getUserManager().getCurrentUser().getLogin();
    }

    /**
     * All three callbacks recompute the same state from the field's text. beforeTextChanged still
     * sees the old text, and afterTextChanged is the call that sees the final text.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            updateSaveButton();
        }


        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            updateSaveButton();
        }


        @Override public void afterTextChanged(Editable s)
        {
            updateSaveButton();
        }
    };



    public void saveName(String name) {
        // Only the value sent to the network manager is normalized; onSaveFinished later reads the
        // raw field text for the stored login and the toast.
        app.getNetworkManager().changeScreenName(DensityUtils.normalize(name));
        nameChanged = false;
        startSaving();
    }

    private void startSaving() {
        app.getEventBus().post(AnalyticsEvents.showProgress());
        // Disabling the field and the save button blocks a second submission while the request
        // runs; the cancel button stays active.
        setInputEnabled(false);
    }

    private void stopSaving() {
        app.getEventBus().post(AnalyticsEvents.hideProgress());
        setInputEnabled(true);
    }

    private void setInputEnabled(boolean enabled) {
        nameField.setEnabled(enabled);
        positiveButton.setEnabled(enabled);
    }


    public void onMsServerAction(ChangeScreenNameMsAction action)
    {
        // A missing response counts as failure, but unlike an unsuccessful response it shows no
        // error dialog.
        if (action.getResponse() == null) {
            nameChanged = false;
            onSaveFinished();
        } else {
            if (action.isSuccess()) {
                nameChanged = true;
            } else {
                nameChanged = false;
                showError(action);
            }
            onSaveFinished();
        }
    }


    private void onSaveFinished() {
        // On success, other screens are told through the event bus and the screen-name funnel is
        // switched off. The stored login and toast are updated only when a user is logged in.
        if (nameChanged) {
            app.getEventBus().post(new ScreenNameChangedEvent());

            app.getVManager().setScreenNameFunnelEnabled(false);

            if (app.getUserManager().getCurrentUser() != null) {

                String name = nameField.getText().toString();

                app.getUserManager().updateLogin(name);

                showToast(String.format(getString(StringIds.settings_profile_screenname_success), name));
            }
        }
        // stopSaving runs after dismiss in every outcome, so the hide-progress event is always
        // posted.
        dismiss();
        stopSaving();
    }

    private void showError(ChangeScreenNameMsAction action) {
        String errorMessage = null;
        if (action.getResponse().getError() != null) {
            String error = "";
            // Only the first server message is shown; a null or empty list leaves error empty,
            // which falls back to the generic rules text.
            if (action.getResponse().getError().getErrors() != null && action.getResponse().getError().getErrors().getErrorsList() != null && !action.getResponse().getError().getErrors().getErrorsList().isEmpty()) {
                error = action.getResponse().getError().getErrors().getErrorsList().get(0);
            }
            errorMessage = TextUtils.isEmpty(error) ? getActivity().getString(StringResourceIds.settings_change_screenname_error_rules) : error;
            app.getUiMediatorPrimary().showDialog((String) null, (DialogCallback) null, errorMessage);
        } else {
            // The response has no error object, so a generic try-again dialog is shown.
            app.getUiMediatorPrimary().showErrorDialog(getActivity().getString(StringResourceIds.error_occurred_try_again));
        }
    }

    @Override public void onStart()
    {
        super.onStart();
        // Paired with unregister in onStop, so the fragment is registered with the network manager
        // only while it is started.
        app.getNetworkManager().register(this);
    }

    @Override public void onStop()
    {
        app.getNetworkManager().unregister(this);
        super.onStop();
        app.getEventBus().unregister(this);
    }


    final void showToast(String message)
    {
        // Uses the application context, so the toast does not depend on the fragment's activity.
        Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
    }

    @Override public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // Posted after the framework's own dismiss handling, so listeners hear of every close:
        // cancel, save success or failure.
        app.getEventBus().post(new DialogDismissedEvent());
    }
}

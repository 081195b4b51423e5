/*
 * Lets the user change their screen name, which is the profile's login. Wiring waits for the
 * loaded profile, through onActivityCreated or onDeferredLoad, since the field is prefilled with
 * the current login. ScreenNameClickListener reads the field and calls submitScreenName, which
 * posts requestStarted and sends a normalized name. onMsServerAction takes the
 * ChangeScreenNameMsAction result, updates the user manager on success or shows a dialog
 * otherwise. Registration with the network manager lasts from onStart to onStop.
 */
package com.galbeto.multisite.ui.fragment.settings;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.ui.fragments.LoginAwareFragment;
import com.galbeto.sdk.util.DensityUtils;

import tn.multisite.api.actions.ChangeScreenNameMsAction;

public class ChangeScreenNameFragment extends LoginAwareFragment {
    private EditText nameField;
    private Button submitButton;

    public static ChangeScreenNameFragment newInstance() {
        return new ChangeScreenNameFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isProfileLoaded()) {
            initButton();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_change_screenname, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MultisiteNetworkManager) getApp().getNetworkManager()).register(this);
    }

    private void initButton() {
        submitButton = (Button) getView().findViewById(ViewIds.change_screen_name_btn);
        submitButton.setOnClickListener(clickListener);
        initField();
    }

    protected void initField() {
        nameField = (EditText) getView().findViewById(ViewIds.change_screen_name_field);
        nameField.addTextChangedListener(textWatcher);
        // The field is prefilled after the watcher is added, so the watcher is notified of the
        // initial value too.
        nameField.setText(getCurrentScreenName());
    }

    /**
     * Empty text hides the button, and INVISIBLE keeps its space in the layout. Otherwise the
     * button is shown and enabled only when the text differs from the current login: with current
     * "sam", typing "sam" shows a disabled button and "sam2" an enabled one.
     */
    final void updateButtonState() {
        String name = getEnteredScreenName();
        if (TextUtils.isEmpty(name)) {
            submitButton.setVisibility(View.INVISIBLE);
        } else {
            submitButton.setVisibility(View.VISIBLE);
            boolean active = !name.equals(getCurrentScreenName());
            submitButton.setEnabled(active);
        }
    }

    private String getCurrentScreenName() {
        return getApp().getUserManager().getCurrentProfile().getLogin();
    }

    protected String getEnteredScreenName() {
        return nameField.getText().toString();
    }

    @Override
    protected void onDeferredLoad() {
        initButton();
    }

    public void submitScreenName(String screenName) {
        getEventBus().post(AnalyticsEvents.requestStarted());
        // The normalized text is what gets sent, and the success handler later takes the name from
        // the action rather than from the field.
        getApp().getNetworkManager().changeScreenName(DensityUtils.normalize(screenName));
    }

    public void onMsServerAction(ChangeScreenNameMsAction action) {
        getEventBus().post(AnalyticsEvents.requestFinished());
        if (action.getResponse() != null) {
            if (action.isSuccess()) {
                String newScreenName = action.getScreenName();
                getApp().getUserManager().updateScreenName(newScreenName);
                showToast(String.format(getString(StringResourceIds.settings_profile_screenname_success), newScreenName));
                // The check runs again after updateScreenName. If the profile now reports the new
                // login, the field matches it and the button becomes disabled.
                updateButtonState();
            } else if (action.getResponse().getError() != null) {
                // The message starts as empty rather than null, so TextUtils.isEmpty covers both a
                // missing server message and an empty first entry; either case falls back to the
                // local rules message.
                String errorMessage = "";

                if (action.getResponse().getError().getErrors() != null && action.getResponse().getError().getErrors().getErrorsList() != null && !action.getResponse().getError().getErrors().getErrorsList().isEmpty()) {
                    errorMessage = action.getResponse().getError().getErrors().getErrorsList().get(0);
                }
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = getActivity().getString(StringResourceIds.settings_change_screenname_error_rules);
                }
                ((DialogManager) getApp().getUiMediatorPrimary()).showDialog((String) null, (DialogCallback) null, errorMessage);
            } else {
                ((DialogManager) getApp().getUiMediatorPrimary()).showErrorDialog(getActivity().getString(StringResourceIds.error_occurred_try_again));
            }
        }
    }

    private void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStop() {
        // Posting requestFinished on stop closes a request still open when the screen leaves.
        getEventBus().post(AnalyticsEvents.requestFinished());
        ((MultisiteNetworkManager) getApp().getNetworkManager()).unregister(this);
        super.onStop();
    }

    private View.OnClickListener clickListener = new ScreenNameClickListener(this);
    private final TextWatcher textWatcher = new ScreenNameTextWatcher(this);
}

/*
 * Turns finished registration and Facebook-login server actions into UI feedback, saved
 * credentials and a started session. Each handler first dismisses the "Connection" dialog. On
 * success, handleLoginSuccess stores the credentials and tracks analytics, then onLoginComplete
 * posts a RegistrationEvent and starts the session. On failure, an analytics failure event is
 * posted and either an error dialog or the email-exists screen is shown.
 */
package com.galbeto.multisite.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.events.RegistrationEvent;
import com.galbeto.sdk.manager.LoginHandler;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.LoginData;

import java.util.Map;

import tn.multisite.api.actions.FbLoginMsAction;
import tn.multisite.api.actions.RegistrationMsAction;
import tn.multisite.api.data.LoginDataMs;
import tn.multisite.api.data.RegistrationDataMs;
import tn.multisite.api.data.ServerMsResponse;

import com.galbeto.multisite.ui.dialog.DialogCallback;

public class MsLoginHandler implements LoginHandler {

    /**
     * Created lazily by getInstance. The constructor is also public, and every constructed object
     * registers itself with both buses.
     */
    private static MsLoginHandler instance;

    private DatingApplicationMS app;

    /**
     * The context is only read on the first call. Later calls return the existing instance
     * whatever context they pass.
     */
    public static MsLoginHandler getInstance(Context context) {
        if (instance == null) {
            instance = new MsLoginHandler((DatingApplicationMS) context.getApplicationContext());
        }
        return instance;
    }

    public MsLoginHandler(DatingApplicationMS application) {
        this.app = application;
        // These registrations are how this object is reached; nothing in this class calls
        // onMsServerAction or onEvent itself.
        application.getNetworkManager().register(this);
        application.getEventBus().register(this);
    }

    /**
     * There are three outcomes. On success, the credentials typed into the registration form are
     * saved. If an exception is present, a generic message is shown. Otherwise the server's error
     * payload is examined. onLoginComplete runs on success even if handleLoginSuccess skips saving
     * because the response status is false.
     */
    public void onMsServerAction(RegistrationMsAction action) {
        app.getUiMediatorPrimary().dismissDialog("Connection");
        ServerMsResponse<LoginDataMs> loginDataServerResponse = action.getResponse();
        if (action.isSuccess()) {
            RegistrationDataMs data = action.getRegistrationData();
            handleLoginSuccess(loginDataServerResponse, data.getEmailOrPhone(), data.getPassword());
            onLoginComplete();
        } else if (action.getException() != null) {
            app.getEventBus().post(AnalyticsEvents.failure());
            showError(app.getString(StringIds.error_occurred_try_again));
        } else {
            handleRegistrationFailure(action);
        }
    }

    /**
     * Success also requires a non-null response, because the email and password are read from the
     * response data rather than from a form. Every other outcome, exception or server error alike,
     * shows the same generic message.
     */
    public void onMsServerAction(FbLoginMsAction action) {
        app.getUiMediatorPrimary().dismissDialog("Connection");
        ServerMsResponse<LoginDataMs> loginDataServerResponse = action.getResponse();
        if (action.isSuccess() && loginDataServerResponse != null) {
            LoginDataMs data =  action.getResponse().getData();
            handleLoginSuccess(loginDataServerResponse, data.getEmail(), data.getPassword());
            onLoginComplete();
        } else {
            app.getEventBus().post(AnalyticsEvents.failure());
            showError(app.getString(StringIds.error_occurred_try_again));
        }
    }

    public void onEvent(ProfileRefreshEvent event) {
        // The current activity is cast to Activity and refreshed.
        app.getFragmentMediator().refreshActivity((Activity) app.getFragmentMediator().getCurrentActivity());
    }

    protected void showError(String errorMessage) {
        // Uses a null title and a null callback, so only the message is supplied.
        app.getUiMediatorPrimary().showDialog((String) null, (DialogCallback) null, errorMessage);
    }

    protected void onLoginComplete() {
        // RegistrationEvent is posted before the session is started.
        app.getEventBus().post(new RegistrationEvent());
        app.getUserManager().startSession();
    }


    private void showRegistrationEmail(RegistrationMsAction action) {
        String email = action.getRegistrationData().getEmailOrPhone();
        app.getUiMediatorPrimary().showEmailExists(email);
    }

    /**
     * Returns true only for "email_exists". In that case the email is written into the
     * already-saved login data and the email-exists screen is shown. Any other code returns false,
     * so the caller moves on to the next entry.
     */
    private boolean handleEmailExists(RegistrationMsAction action, String errorCode) {
        switch (errorCode) {
            case "email_exists":
                LoginData loginData = app.getUserManager().getLoginData();
                loginData.setEmailOrPhone(action.getRegistrationData().getEmailOrPhone());
                app.getUserManager().saveLoginData(loginData);
                showRegistrationEmail(action);
                return true;
        }
        return false;
    }

    /**
     * Only "invalid_email_or_mobile" gets a specific text. For example, the code "x" leaves
     * errorMessage null, isEmpty is true, and the generic string is shown.
     */
    private void showRegistrationError(RegistrationMsAction action, String errorCode) {
        String errorMessage = null;
        switch (errorCode) {
            case "invalid_email_or_mobile":
                errorMessage = "Please enter a valid email address";
                break;
        }
        errorMessage = TextUtils.isEmpty(errorMessage) ? app.getString(StringIds.error_occurred_try_again) : errorMessage;
        app.getUiMediatorPrimary().showErrorDialog(errorMessage);
    }

    /**
     * Expects getResponse() and getError() to be non-null here. When a field-error map exists, its
     * values are treated as error codes and scanned until the first "email_exists". Other codes in
     * the map produce no dialog. Without a map, the top-level code is shown. The failure event is
     * posted in both cases.
     */
    protected void handleRegistrationFailure(RegistrationMsAction action) {
        if (action.getResponse().getError().getErrors() != null) {
            Map<String, String> errors = action.getResponse().getError().getErrors().getErrorsMap();
            for (String errorCode : errors.keySet()) {
                if (handleEmailExists(action, errors.get(errorCode))) {
                    break;
                }
            }
        } else {
            showRegistrationError(action, action.getResponse().getError().getCode());
        }

        app.getEventBus().post(AnalyticsEvents.failure());
    }

    protected void handleLoginSuccess(ServerMsResponse loginDataServerResponse, String email, String password) {
        // Nothing is saved unless the response exists and reports a true status. The same email
        // value fills both login and emailOrPhone.
        if (loginDataServerResponse != null && loginDataServerResponse.getStatus()) {
            app.getEventBus().post(AnalyticsEvents.success());
            LoginData savedLoginData = new LoginData();
            savedLoginData.setLogin(email);
            savedLoginData.setEmailOrPhone(email);
            savedLoginData.setPassword(password);

            app.getUserManager().saveLoginData(savedLoginData);

            app.getAnalyticsManager().trackEvent(GATracking.Category.REGISTRATION, GATracking.Action.DONE, GATracking.Label.SUCCESS);
        }
    }

}

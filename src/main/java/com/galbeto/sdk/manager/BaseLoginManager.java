package com.galbeto.sdk.manager;

import com.galbeto.sdk.events.FacebookLoginStatus;
import com.galbeto.sdk.util.Logger;

import java.util.List;

/**
 * Base of the Facebook login manager: the permissions it asks for, and what follows a login
 * result.
 */
public abstract class BaseLoginManager extends FacebookManager {

    private static final String TAG = "FacebookLogin";

    protected abstract List<String> getRequiredPermissions();

    /**
     * A login that answered an outstanding permission request continues the connect flow.
     */
    public void completePermissionRequest() {
        onConnectClick();
    }

    public void trackLoginEvent(FacebookLoginStatus status) {
        Logger.log(TAG, "login " + status);
    }

    public void onLoginFailed() {
        trackLoginEvent(FacebookLoginStatus.ERROR);
    }
}

package com.galbeto.multisite.manager;

import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.util.Logger;

/**
 * Receives the outcome of an XMPP connect attempt: success fires the login, a failure clears the
 * connecting flag.
 */
class LoginResultCallback implements ResultCallback {

    private final XMPPManagerMs manager;

    LoginResultCallback(XMPPManagerMs manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(ResultHolder result) {
        if (result.error == null) {
            manager.onLoginFired();
        } else {
            manager.connecting = false;
            Logger.error("XMPP", "Login failed: ", result.error);
        }
    }
}

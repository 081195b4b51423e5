/*
 * When Firebase reports a refreshed instance-ID token, logs the call, reads the current token and
 * hands it, unchecked, to the application's push manager.
 */
package com.galbeto.sdk.service;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.util.Logger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FcmRefreshTokenService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        Logger.log("FcmRefreshTokenService", "onTokenRefresh()");
        String token = FirebaseInstanceId.getInstance().getToken();
        DatingApplication app = ((DatingApplication) getApplication());
        app.getPushManager().handleToken(token);
    }

}

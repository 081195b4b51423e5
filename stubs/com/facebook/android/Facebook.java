// Stand-in for the old Facebook Android SDK (com.facebook.android.Facebook), which can't be had here.
// Facebook login and the Graph API can't be reached from here: authorize reports cancelled, there is
// never an access token, and requests fail with an IOException.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;

public class Facebook {
    private final String appId;
    private String accessToken;

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    public Facebook(String appId) {
        if (appId == null) {
            throw new IllegalArgumentException("You must specify your application ID when instantiating a Facebook object.");
        }
        this.appId = appId;
    }

    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        listener.onCancel();
    }

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String request(String graphPath) throws MalformedURLException, IOException {
        throw new IOException("Facebook Graph API is not available (app " + appId + ", " + graphPath + ")");
    }

    public String logout(Context context) throws MalformedURLException, IOException {
        accessToken = null;
        return "true";
    }
}

// Stand-in for the Facebook Android SDK 4.x (com.facebook.GraphRequest), which can't be had here.
// The Graph API can't be reached from here: every request completes with an error response,
// delivered on the main thread as the real SDK does.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class GraphRequest {
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.callback = callback;
    }

    public final void executeAsync() {
        final GraphResponse response = new GraphResponse(null,
                new FacebookRequestError(FacebookRequestError.INVALID_ERROR_CODE, "Facebook Graph API is not available"));
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onCompleted(response);
                }
            });
        }
    }
}

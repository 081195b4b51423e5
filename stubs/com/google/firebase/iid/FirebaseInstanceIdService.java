// Stand-in for Firebase Cloud Messaging (com.google.firebase.iid.FirebaseInstanceIdService), which
// can't be had here. No token ever arrives, so onTokenRefresh is only called by whoever starts it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

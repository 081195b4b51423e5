/*
 * Shows a redirect screen with two choices, and both of them store false under KEY_SHOW_FLAG, open
 * the login screen and close this activity. The onOldFlirtClick choice also registers a listener
 * that waits for the next login and then opens the store page given by REDIRECT_ACTION. On that
 * login the listener requests co-registration credentials for the target site and publishes the
 * screenname and password in a sticky broadcast. The broadcast's action is TARGET_SITE followed by
 * BROADCAST_ACTION_POSTFIX.
 */
package com.lanteria.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import com.brivavik.utils.OperationCallback;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.R;
import com.lanteria.Settings;
import com.lanteria.network.DefaultConnectionListener;
import com.lanteria.network.NetworkManager;

public class MigrationActivity extends Activity {

    /**
     * Prefix used twice: to look up the target site id through Settings.getSiteId and as the start
     * of the broadcast action string.
     */
    public static final String TARGET_SITE = "com.clickandflirt.";
    public static final String BROADCAST_ACTION_POSTFIX = "migration.coregistration.result";
    public static final boolean ENABLE_RECEIVE_COREGISTRATION = false;

    public static final String REDIRECT_ACTION = "market://details?id=com.clickandflirt";
    public static final String KEY_SHOW_FLAG = "com.lanteria.new.flirt.redirect";
    public static final String KEY_SCREENNAME = "screenname";
    public static final String KEY_PASSWORD = "password";

    public static final boolean ENABLED_SEND_COREGISTRATION = false;

    private static final String TAG = "MigrationActivity";

    /**
     * Only onOldFlirtClick registers this listener. It removes itself on the first onLogin
     * callback, so one registration leads to at most one co-registration request.
     */
    private NetworkManager.ConnectionListener connectionListener = new DefaultConnectionListener() {
        @Override
        public void onLogin() {
            Debug.logD(TAG, "onLogin");
            ComponentManager.getNetworkManager().removeConnectionListener(this);
            ComponentManager.getNetworkManager().requestCoRegistration(Settings.getSiteId(TARGET_SITE), new OperationCallback<Pair<String, String>>() {
                @Override
                public void callback(final OperationCallback.ResultEntry<Pair<String, String>> result) {
                    Debug.logD(TAG, "coregistration callback");
                    // When the request fails nothing is broadcast, so a receiver simply never gets
                    // a result.
                    if (result.exception == null) {
                        String name = result.item.first;
                        String pass = result.item.second;
                        Debug.logD(TAG, "received data: " + name);
                        Intent intent = new Intent(TARGET_SITE + BROADCAST_ACTION_POSTFIX);
                        intent.putExtra(KEY_SCREENNAME, name);
                        intent.putExtra(KEY_PASSWORD, pass);
                        // A sticky broadcast stays available after it is sent, so a receiver that
                        // registers later still gets the last credentials.
                        sendStickyBroadcast(intent);
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migration_redirect);
    }

    public void onOldFlirtClick(View view) {
        // The flag is written before leaving, the same way in both click handlers.
        ComponentManager.getDatabaseHelper().putExtra(KEY_SHOW_FLAG, false);

        // The listener is added before the login screen starts, so it is already registered when
        // that login completes.
        ComponentManager.getNetworkManager().addConnectionListener(connectionListener);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);

        // Both activities are started back to back, so the store page opens on top of the login
        // screen just started.
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(REDIRECT_ACTION));
        startActivity(intent);
        finish();
    }

    public void onNewFlirtClick(View view) {
        ComponentManager.getDatabaseHelper().putExtra(KEY_SHOW_FLAG, false);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }


}

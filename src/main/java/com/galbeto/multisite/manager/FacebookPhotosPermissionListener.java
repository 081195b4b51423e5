/*
 * Dialog actions for the photos permission prompt: confirm asks only for user_photos, and cancel
 * clears the manager's awaitingPermission flag.
 */
package com.galbeto.multisite.manager;

import com.galbeto.multisite.ui.dialog.ActionListener;
import com.galbeto.sdk.ui.activity.BaseActivity;

import java.util.Collections;
import java.util.List;

class FacebookPhotosPermissionListener extends ActionListener {

    final FacebookManagerMs manager;

    FacebookPhotosPermissionListener(FacebookManagerMs manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel() {
        manager.awaitingPermission = false;
    }

    @Override
    public void onConfirm() {
        // awaitingPermission is left set here, so the login result goes to
        // completePermissionRequest in FacebookLoginCallback.
        BaseActivity activity = manager.app.getFragmentMediator().getCurrentActivity();
        List<String> permissions = Collections.singletonList("user_photos");
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }
}

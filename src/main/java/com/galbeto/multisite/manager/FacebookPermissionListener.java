/*
 * Dialog actions for permissions declined during login. Confirm asks again for exactly the
 * declined set, and cancel reports a failed login.
 */
package com.galbeto.multisite.manager;

import com.galbeto.multisite.ui.dialog.ActionListener;
import com.galbeto.sdk.ui.activity.BaseActivity;

import java.util.Set;

class FacebookPermissionListener extends ActionListener {

    final FacebookLoginCallback callback;

    /**
     * The declined permission names handed over by FacebookLoginCallback.
     */
    final Set permissions;

    FacebookPermissionListener(FacebookLoginCallback callback, Set permissions) {
        this.callback = callback;
        this.permissions = permissions;
    }

    @Override
    public void onCancel() {
        callback.manager.onLoginFailed();
    }

    @Override
    public void onConfirm() {
        BaseActivity activity = callback.manager.app.getFragmentMediator().getCurrentActivity();
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }
}

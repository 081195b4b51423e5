/*
 * Handles the Facebook login result for FacebookManagerMs. While a permission request is pending,
 * a result only completes that request. Otherwise, with nothing declined, it posts analytics and
 * starts the backend Facebook login. When some, but not all, required permissions were declined,
 * it shows a dialog whose FacebookPermissionListener can ask for them again. Cancel is tracked and
 * an error reports a failed login.
 */
package com.galbeto.multisite.manager;

import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.FacebookLoginStatus;
import com.facebook.AccessToken;

import java.util.Set;

class FacebookLoginCallback implements com.facebook.FacebookCallback<com.facebook.login.LoginResult> {

    final FacebookManagerMs manager;

    FacebookLoginCallback(FacebookManagerMs manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(com.facebook.login.LoginResult loginResult) {
        if (manager.awaitingPermission) {
            manager.completePermissionRequest();
        } else {
            Set<String> deniedPermissions = com.facebook.AccessToken.getCurrentAccessToken().getDeclinedPermissions();
            boolean hasPermissions = deniedPermissions.isEmpty();
            if (hasPermissions) {
                manager.app.getEventBus().post(AnalyticsEvents.facebookLoginSucceeded());
                AccessToken accessToken = com.facebook.AccessToken.getCurrentAccessToken();
                // Both branches log in. profilePending is set only when user_photos was granted,
                // the photo count is zero and the photos permission was not asked before.
                if (!accessToken.getPermissions().contains("user_photos") || manager.app.getVManager().getPhotoCount() != 0 || manager.app.getVManager().isPhotosPermissionAsked()) {
                    manager.app.getNetworkManager().loginWithFacebook();
                } else {
                    manager.profilePending = true;
                    manager.app.getNetworkManager().loginWithFacebook();
                }
            } else if (!deniedPermissions.containsAll(manager.getRequiredPermissions())) {
                FacebookPermissionListener permissionListener = new FacebookPermissionListener(this, deniedPermissions);
                ((DialogManager) manager.app.getUiMediatorPrimary()).showFacebookPermissionDialog(permissionListener);
            }
        }
    }

    @Override
    public void onCancel() {
        manager.trackLoginEvent(FacebookLoginStatus.CANCEL);
    }

    @Override
    public void onError(com.facebook.FacebookException e) {
        manager.onLoginFailed();
    }
}

/*
 * Starts a Facebook login on the current activity with the manager's photo permissions, and
 * records the button click as an analytics event.
 */
package com.galbeto.multisite.manager;

import android.view.View;

import com.galbeto.sdk.model.GATracking;

class FacebookLoginClickListener implements View.OnClickListener {

    final FacebookManagerMs manager;

    FacebookLoginClickListener(FacebookManagerMs manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(manager.app.getFragmentMediator().getCurrentActivity(), manager.getPhotoPermissions());
        manager.app.getAnalyticsManager().trackEvent(GATracking.Category.LOGIN, GATracking.Action.CLICK, GATracking.Label.LOGIN_FACEBOOK_BUTTON);
    }
}

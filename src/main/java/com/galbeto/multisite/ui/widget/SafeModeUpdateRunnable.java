/*
 * Deferred task that, when run, copies the safe-mode setting of the current user's profile onto a
 * SafeModeLayout.
 */
package com.galbeto.multisite.ui.widget;

import com.galbeto.sdk.DatingApplication;

import tn.network.core.models.data.SafeModeSettings;
import tn.network.core.models.data.profile.Profile;

final class SafeModeUpdateRunnable implements Runnable {

    final DatingApplication application;

    final SafeModeLayout layout;

    SafeModeUpdateRunnable(DatingApplication application, SafeModeLayout layout) {
        this.application = application;
        this.layout = layout;
    }

    @Override
    public void run() {
        Profile profile = application.getUserManager().getCurrentProfile();
        // Nothing happens when the layout or the current profile is null, or when the profile has
        // no safe-mode settings, so the layout keeps whatever mode it had before.
        if (layout != null && profile != null) {
            SafeModeSettings safeModeSettings = profile.getSafeModeSettings();
            if (safeModeSettings != null) {
                layout.setMode(safeModeSettings.getMode());
            }
        }
    }
}

/*
 * On click, tracks a screen-name OK event and submits the current text of the name field through
 * the fragment.
 */
package com.galbeto.multisite.ui.fragment.settings;

import android.view.View;

import com.galbeto.sdk.model.GATracking;

class ScreenNameClickListener implements View.OnClickListener {
    final ChangeScreenNameFragment fragment;

    ScreenNameClickListener(ChangeScreenNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getApp().getAnalyticsManager().trackEvent(GATracking.Category.SETTINGS_SCREENNAME, GATracking.Action.CLICK, GATracking.Label.OK);

        // There is no empty check here, because the fragment hides the button while the field is
        // empty.
        String screenName = fragment.getEnteredScreenName();
        fragment.submitScreenName(screenName);
    }
}

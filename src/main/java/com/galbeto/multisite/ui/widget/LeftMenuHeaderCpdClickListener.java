/*
 * Click handler for the LeftMenuHeaderCpd header that does the same as the plain header: it posts
 * a left-menu close event, then opens the user's own profile through the fragment mediator.
 */
package com.galbeto.multisite.ui.widget;

import android.view.View;

import com.galbeto.sdk.events.LeftMenuCloseEvent;

class LeftMenuHeaderCpdClickListener implements View.OnClickListener {

    final LeftMenuHeaderCpd header;

    LeftMenuHeaderCpdClickListener(LeftMenuHeaderCpd header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        header.app.getEventBus().post(new LeftMenuCloseEvent());
        header.app.getFragmentMediator().showOwnProfile();
    }
}

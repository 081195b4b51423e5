/*
 * Click handler for the left menu header: it first posts a close event for the left menu on the
 * application bus, then asks the fragment mediator to show the user's own profile.
 */
package com.galbeto.multisite.ui.widget;

import android.view.View;

import com.galbeto.sdk.events.LeftMenuCloseEvent;

class LeftMenuHeaderClickListener implements View.OnClickListener {

    final LeftMenuHeader header;

    LeftMenuHeaderClickListener(LeftMenuHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        header.app.getEventBus().post(new LeftMenuCloseEvent());
        header.app.getFragmentMediator().showOwnProfile();
    }
}

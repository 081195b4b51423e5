/*
 * Click handler for the own-profile header text that opens the screen name dialog through the
 * fragment's dialog manager.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
    final OwnPropertiesFragment owner;

    HeaderClickListener(final OwnPropertiesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getDialogManager().showScreennameDialog();
    }
}

/*
 * Click handler for the own-profile description row that asks the app's primary UI mediator to
 * show the description dialog.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.view.View;

class DescriptionClickListener implements View.OnClickListener {
    final OwnPropertiesFragment owner;

    DescriptionClickListener(final OwnPropertiesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getDatingApp().getUiMediatorPrimary().showDescriptionDialog();
    }
}

/*
 * Opens the favourite item's profile when the row is tapped, passing the item's photo layout along
 * with the profile to the fragment mediator.
 */
package com.galbeto.sdk.ui.widget;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final UserFavoriteListItem item;

    ItemClickListener(UserFavoriteListItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.app.getFragmentMediator().showProfileInView(item.profile,item.photoLayout);
    }
}

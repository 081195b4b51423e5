/*
 * Opens a chat with the favourite item's current profile when its chat button is tapped, through
 * the fragment mediator.
 */
package com.galbeto.sdk.ui.widget;

import android.view.View;

class ChatClickListener implements View.OnClickListener {
    final UserFavoriteListItem item;

    ChatClickListener(UserFavoriteListItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.app.getFragmentMediator().openChat(item.profile);
    }
}

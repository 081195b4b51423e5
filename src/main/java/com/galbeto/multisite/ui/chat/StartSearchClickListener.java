/*
 * Click handler for the start-search button that asks the fragment's mediator to show search.
 */
package com.galbeto.multisite.ui.chat;

import android.view.View;

class StartSearchClickListener implements View.OnClickListener {
    final PrivateChatListFragment fragment;

    StartSearchClickListener(PrivateChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getMediator().showSearch();
    }
}

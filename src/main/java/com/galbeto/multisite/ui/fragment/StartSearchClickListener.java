/*
 * Passes a tap on the favorites empty state's start-search button to the owning fragment's
 * mediator, which opens search.
 */
package com.galbeto.multisite.ui.fragment;

import android.view.View;

class StartSearchClickListener implements View.OnClickListener {
    final FavoritesListFragment owner;

    StartSearchClickListener(FavoritesListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.getMediator().openSearch();
    }
}

package com.galbeto.multisite.module.search.list;

import android.view.View;

import tn.network.core.models.data.profile.Profile;

/**
 * Opens the profile a row's text belongs to; the text view carries the profile as its tag.
 */
class ProfileTextClickListener implements View.OnClickListener {

    private final SearchListItemSinglePhoto item;

    ProfileTextClickListener(SearchListItemSinglePhoto item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        item.onProfileClicked(tag instanceof Profile ? (Profile) tag : null);
    }
}

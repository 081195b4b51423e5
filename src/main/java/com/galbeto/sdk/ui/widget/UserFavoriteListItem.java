/*
 * Favourites-list variant of the grid item with its own layout, an optional chat button, a
 * whole-row tap and the login shown with the age in one text view.
 */
package com.galbeto.sdk.ui.widget;

import android.content.Context;
import android.view.View;

import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.ViewIds;

import tn.network.core.models.data.profile.Profile;

public class UserFavoriteListItem extends UserGridItem {

    private View chatButton;

    /**
     * Package-private so the chat and row click listeners read the last bound profile.
     */
    Profile profile;

    public UserFavoriteListItem(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        chatButton = findViewById(ViewIds.chat_button);
        if (chatButton != null)
            chatButton.setOnClickListener(new ChatClickListener(this));
        setOnClickListener(new ItemClickListener(this));
    }

    @Override
    public void onProfile(Profile profile) {
        super.onProfile(profile);
        this.profile = profile;
    }

    @Override
    protected void bindBasics(Profile profile) {
        photoLayout.setOnlineIndicatorVisible(false);
    }

    @Override
    public int getLayoutResId() {
        return LayoutIds.list_item_favorites;
    }

    @Override
    public void bindAge(Profile profile) {
        if (ageView != null)
            ageView.setText(String.valueOf(profile.getAge()));
    }

    @Override
    public void bindName(Profile profile) {
        if (basicsView != null)
            basicsView.setText(profile.getLogin() + ", " + profile.getAge());
    }
}

/*
 * Search-result grid cell on the base UserGridItem with a split layout. It shows the login
 * followed by the age, the city with the country code in a separate view, and an online status
 * icon from the emoji image loader. Photo attributes are hidden, and bindAge is empty because
 * bindName already writes the age.
 */
package com.galbeto.multisite.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;

import tn.network.core.models.data.profile.Profile;

public class UserGridItem extends com.galbeto.sdk.ui.widget.UserGridItem {

    private TextView countryText;

    private View onlineStatusView;

    public UserGridItem(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        onlineStatusView = findViewById(ViewIds.user_online_status);
        countryText = (TextView) findViewById(ViewIds.user_location_country);
        setPhotoAttrsVisible(false);
    }
    
    @Override
    public void onProfile(Profile profile) {
        super.onProfile(profile);
        // City and country sit in two text views, and the country code gets a comma prefix, so
        // "Paris" and ", FR" read as one line.
        locationView.setText(profile.getGeo().getCity());
        countryText.setText(", " + profile.getGeo().getCountryCode());
    }

    @Override
    protected void bindBasics(Profile profile) {
        // A null icon means there is no status to show, so the view becomes invisible but keeps
        // its space.
        if (app.getEmojiImageLoader().getOnlineStatusIconOrNull(profile) == null){
            onlineStatusView.setVisibility(INVISIBLE);
        }else{
            onlineStatusView.setVisibility(VISIBLE);
            onlineStatusView.setBackgroundResource(app.getEmojiImageLoader().getOnlineStatusIconOrNull(profile));
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutResources.grid_item_search_result_split;
    }

    /**
     * Profile name and age
     */
    @Override
    public void bindName(Profile profile) {
        // Binding is skipped when the layout has no basics view; the age view is then not set
        // either.
        if (basicsView != null) {
            basicsView.setText(profile.getLogin());
            ageView.setText(", " + profile.getAge());
        }
    }

    @Override
    public void bindAge(Profile profile) {

    }

}

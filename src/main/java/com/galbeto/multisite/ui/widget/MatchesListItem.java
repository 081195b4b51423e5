/*
 * List row for one match, showing the other user's login, location and photo, and optionally an
 * online-status icon. init inflates the row, sets a click listener on the whole row and reads from
 * a boolean resource whether online status is shown. bind stores the match. If the user manager
 * accepts the match's profile, bind fills the views from it. Otherwise it blanks the views, hides
 * the photo and asks the network manager for the profile by the match id. markRead uses the stored
 * match, so bind must run first.
 */
package com.galbeto.multisite.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.BooleanResources;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.manager.UserManager;
import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;

import tn.network.core.models.data.MatchesUser;
import tn.network.core.models.data.profile.Profile;

public class MatchesListItem extends FrameLayout {

    /**
     * The match bound last, which markRead acts on.
     */
    MatchesUser match;
    private TextView locationView;
    private TextView nameView;
    protected UserBasePhotoLayout photoLayout;
    /**
     * Read once in init from resources.
     */
    private boolean showOnlineStatus;
    DatingApplicationMS app;
    private UserManager userManager;
    private OnClickListener clickListener = new MatchesListItemClickListener(this);

    public MatchesListItem(Context context) {
        super(context);
        init();
    }

    protected void init() {
        app = (DatingApplicationMS) getContext().getApplicationContext();
        userManager = app.getUserManager();
        inflate(getContext(), LayoutResources.list_item_matches, this);
        setOnClickListener(clickListener);
        photoLayout = (UserBasePhotoLayout) findViewById(ViewIds.user_photo_section);
        locationView = (TextView) findViewById(ViewIds.matches_location);
        nameView = (TextView) findViewById(ViewIds.matches_screenname);
        showOnlineStatus = getResources().getBoolean(BooleanResources.Activities_Item_Name_OnlineStatus);
    }

    public void bind(MatchesUser match) {
        this.match = match;
        Profile otherUser = match.getProfile();

        // The user manager decides validity; a profile that fails the check is treated as one that
        // is still missing.
        if (!userManager.isValidProfile(otherUser)) {
            // Clear the views and request the missing profile
            if (nameView != null) {
                nameView.setText("");
                // Also removes an online-status icon left over from an earlier bind of this view.
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            if (locationView != null) {
                locationView.setText("");
            }
            if (photoLayout != null) {
                // INVISIBLE rather than GONE keeps the photo's space, so the row's layout does not
                // shift.
                photoLayout.setVisibility(INVISIBLE);
            }
            // Requests the profile by the match id, because the profile object on the match is not
            // usable.
            app.getNetworkManager().requestProfile(match.getId(), "MatchesListItem.bindMatchUser");
        } else {
            if (showOnlineStatus) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(app.getEmojiImageLoader().getOnlineStatusIcon(otherUser), 0, 0, 0);
            }
            String userName = otherUser.getLogin();
            // An empty login clears the name view.
            if (!TextUtils.isEmpty(userName)) {
                nameView.setText(userName);
            } else {
                nameView.setText("");
            }
            locationView.setText(otherUser.getLocationString());

            // Makes the photo visible again in case the invalid-profile branch hid it on an
            // earlier bind.
            photoLayout.setVisibility(VISIBLE);
            photoLayout.setProfile(otherUser);
        }
    }

    protected void markRead() {
        // Tells the matches manager first, then clears the local unread flag. match must be
        // non-null here.
        app.getMatchesManager().markAsRead(match);
        match.setUnread(false);
    }

}

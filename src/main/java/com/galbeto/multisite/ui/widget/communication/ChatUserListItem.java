/*
 * Shows one chat partner in the private chat list: login and age, avatar, location, last-message
 * time and a new-message marker. Both constructors run init, which inflates the layout, caches the
 * child views and reads two boolean resources. These decide whether online status sits on the
 * avatar or beside the name, and whether the marker may ever show. bind takes a non-null Profile,
 * computes the unread flag from its activity data and stores it. Its final refreshDrawableState
 * lets onCreateDrawableState add state_unread, so the background selector can style unread rows.
 */
package com.galbeto.multisite.ui.widget.communication;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galbeto.multisite.AttrRes;
import com.galbeto.multisite.BooleanResources;
import com.galbeto.multisite.DrawableRes2;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.ui.communications.CommunicationsChat;
import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;

import tn.network.core.models.data.profile.Profile;
import tn.network.core.models.data.profile.ProfileActivity;

public class ChatUserListItem extends FrameLayout {

    private TextView location;

    private TextView screenName;

    private TextView time;

    private boolean avatarVisible;

    private boolean newIndicatorVisible;

    private boolean unread;

    private Profile profile;

    protected View newMessageIndicator;

    private UserBasePhotoLayout avatar;

    /**
     * Extra drawable state that is merged in only while unread is true; the array is shared by all
     * rows and is only read.
     */
    private static final int[] STATE_UNREAD_SET = new int[] { AttrRes.state_unread };

    public DatingApplication app;

    public ChatUserListItem(Context context) {
        super(context);
        init();
    }

    public ChatUserListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        app = (DatingApplication) getContext().getApplicationContext();
        inflate(getContext(), LayoutResources.section_private_chat_list_front_view, this);
        location = (TextView) findViewById(ViewIds.chat_item_location);
        screenName = (TextView) findViewById(ViewIds.chat_item_screenname);
        time = (TextView) findViewById(ViewIds.chat_item_time);
        avatar = (UserBasePhotoLayout) findViewById(ViewIds.chat_item_avatar);
        newMessageIndicator = findViewById(ViewIds.chat_new_message_indicator);
        // Read once per view; bindName and bindAvatar branch on this flag to put the online status
        // either on the avatar or as an icon before the name.
        avatarVisible = app.getResources().getBoolean(BooleanResources.Communications_PrivateChatList_Avatar_AttrsVisible);
        newIndicatorVisible = app.getResources().getBoolean(BooleanResources.Communications_PrivateChatList_NewIndicatorVisible);
        setBackgroundResource(DrawableRes2.bg_chat_list_item);
    }

    /**
     * @param model
     *            can be null
     * @param profile
     *            contains user's data and its displays options
     */
    public void bind(CommunicationsChat model, Profile profile) {
        this.profile = profile;

        avatar.setProfile(profile);
        // Stored in a field because onCreateDrawableState runs later, during the
        // refreshDrawableState at the end of bind.
        unread = hasUnreadIncomingMail(profile);

        bindName(profile);
        bindAvatar(profile);
        // With a null model, bindTime is skipped, so time keeps whatever text it already held.
        if (model != null) {
            bindTime(model);
        }
        updateNewIndicator(unread);

        // Location shows only when both parts are non-empty; for example, city Lyon and country
        // France give "Lyon, France". Otherwise INVISIBLE hides it but keeps its space in the
        // layout.
        if (!TextUtils.isEmpty(profile.getGeo().getCity()) && !TextUtils.isEmpty(profile.getGeo().getCountry())) {
            location.setVisibility(View.VISIBLE);
            location.setText(profile.getGeo().getCity() + ", " + profile.getGeo().getCountry());
        } else {
            location.setVisibility(View.INVISIBLE);
        }

        refreshDrawableState();
    }

    /**
     * Marks the item and its labels as selected and refreshes the drawable state.
     */
    public void setHighlighted(boolean isHighlighted) {
        screenName.setSelected(isHighlighted);
        location.setSelected(isHighlighted);
        setSelected(isHighlighted);

        refreshDrawableState();
    }

    protected void updateNewIndicator(final boolean hasNew) {
        // The marker needs both the resource flag and new mail; GONE frees its space.
        newMessageIndicator.setVisibility(newIndicatorVisible && hasNew ? View.VISIBLE : View.GONE);
    }

    protected void bindName(Profile profile) {
        // Login sam and age 30 give "sam, 30".
        screenName.setText(String.format("%s, %s", profile.getLogin(), profile.getAge()));
        if (!avatarVisible) {
            int amTypeIcon = app.getEmojiImageLoader().getOnlineStatusIcon(profile);
            screenName.setCompoundDrawablesWithIntrinsicBounds(amTypeIcon, 0, 0, 0);
        }
    }

    protected void bindAvatar(Profile profile) {
        avatar.setProfile(profile);
        if (avatarVisible) {
            avatar.setOnlineIndicatorVisible(true);
        } else {
            avatar.setOnlineIndicatorVisible(false);
        }
    }

    protected void bindTime(CommunicationsChat model) {
        if (model.getLastMessage() != null && model.getLastMessage().getDate() != null) {
            final long timestamp = model.getLastMessage().getDate().getTime();
            // A timestamp from today shows only the clock time; any other day shows the date with
            // an abbreviated month name.
            int flags = DateUtils.isToday(timestamp) ? DateUtils.FORMAT_SHOW_TIME
                    : DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE;

            final String message = DateUtils.formatDateTime(app, timestamp, flags);
            time.setText(message);
        }
    }

    protected boolean hasUnreadIncomingMail(Profile owner) {
        Profile.ActivityHistory history = owner.getActivityHistory();
        ProfileActivity activity = owner.getActivity();

        // History entries are checked first: the first one whose action is "mail", whose isNew is
        // non-zero and whose type is "incoming" returns true.
        if (history != null && history.getList() != null) {
            for (Profile.ActivityHistory.ActivityHistoryItem activityHistoryItem : history.getList()) {
                if (activityHistoryItem.action.equals("mail") && activityHistoryItem.isNew != 0
                        && "incoming".equals(activityHistoryItem.type)) {
                    return true;
                }
            }
        }

        // Otherwise the current activity counts only when it is a new incoming MAIL; a null action
        // or type skips it and the method returns false.
        if (activity != null && activity.getAction() != null && activity.getType() != null) {
            if (activity.getAction().equals(ProfileActivity.Action.MAIL) && activity.isNew()
                    && activity.getType().equals(ProfileActivity.Type.INCOMING)) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asking for one extra slot leaves room for STATE_UNREAD_SET, since mergeDrawableStates
        // writes into the array returned here rather than growing it.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (unread) {
            mergeDrawableStates(drawableState, STATE_UNREAD_SET);
        }

        return drawableState;
    }

    public Profile getProfile() {
        return profile;
    }

}

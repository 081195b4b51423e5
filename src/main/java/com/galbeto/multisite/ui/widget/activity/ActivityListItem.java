/*
 * Row view for the activity list that shows a wink or visitor notification with the sender's name,
 * photo, icon and time, or a placeholder for incognito visitors. bindNotification posts an
 * ActivityItemBinder, which reads the sender profile and calls bindByType. bindByType hands off to
 * one of three bind methods, then sets the time and the unread flag. The toDelete and unread flags
 * feed onCreateDrawableState so the background drawable can show a delete or unread state.
 * Subclasses can swap the layout and background through getLayoutResId and getBackgroundResId, and
 * that layout must hold every view the bind methods use.
 */
package com.galbeto.multisite.ui.widget.activity;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galbeto.multisite.AttrRes;
import com.galbeto.multisite.BooleanResources;
import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.DrawableRes2;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.model.NotificationData;
import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;

import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;

public class ActivityListItem extends FrameLayout {

    private static final int[] DELETE_STATE_SET = {
            AttrRes.state_to_delete
    };

    private static final int[] UNREAD_STATE_SET = {
            AttrRes.state_unread
    };

    protected DatingApplicationMS app;
    protected UserBasePhotoLayout photoLayout;
    protected ImageView iconView;
    protected TextView messageView;
    protected TextView timeView;
    protected TextView nameView;
    protected ProgressBar progressBar;
    protected ImageView incognitoView;
    protected ImageView incognitoSmallView;

    protected int position;

    private boolean toDelete;
    private boolean unread;

    public ActivityListItem(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Two extra slots are reserved, but at most one custom state is merged, because toDelete
        // wins over unread in the else-if; a row that is both marked for deletion and unread shows
        // only the delete state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (toDelete) {
            mergeDrawableStates(drawableState, DELETE_STATE_SET);
        } else if (unread) {
            mergeDrawableStates(drawableState, UNREAD_STATE_SET);
        }
        return drawableState;
    }

    public void bindNotification(NotificationData data, int position) {
        // Binding goes through the view's message queue, so the row is filled only when
        // ActivityItemBinder runs, not during this call.
        post(new ActivityItemBinder(this, data));
    }

    /**
     * Shared by the wink and visitor paths: it sets the name, hides the progress bar and hands the
     * profile to the photo layout.
     */
    private void bindProfile(Profile profile) {
        bindLoginName(profile);
        progressBar.setVisibility(GONE);
        photoLayout.setProfile(profile);
    }

    protected void initViews() {
        // The cast means this view needs the application to be a DatingApplicationMS; app must be
        // set here before any bind method reads it.
        app = (DatingApplicationMS) getContext().getApplicationContext();
        // Inflates into this view itself, so the lookups below search the inflated children; if a
        // subclass layout lacks one of these ids, later calls on that view fail with a null
        // reference.
        inflate(getContext(), getLayoutResId(), this);
        photoLayout = (UserBasePhotoLayout) findViewById(ViewIds.user_photo_section);
        iconView = (ImageView) findViewById(ViewIds.activity_icon);
        messageView = (TextView) findViewById(ViewIds.activity_message);
        timeView = (TextView) findViewById(ViewIds.activity_time);
        nameView = (TextView) findViewById(ViewIds.activity_screenname);
        progressBar = (ProgressBar) findViewById(ViewIds.progress);
        incognitoView = (ImageView) findViewById(ViewIds.iv_incognito);
        incognitoSmallView = (ImageView) findViewById(ViewIds.iv_incognito_small);

        // The progress bar starts visible until bindProfile or bindIncognito hides it.
        progressBar.setVisibility(VISIBLE);
        setBackgroundResource(getBackgroundResId());
    }

    protected int getLayoutResId() {
        return LayoutResources.list_item_activities;
    }

    protected int getBackgroundResId() {
        return DrawableRes2.bg_activity_list_item;
    }

    protected void bindLoginName(Profile profile) {
        nameView.setText(profile.getLogin());
        // The online-status icon is drawn left of the name only when the resource flag is set;
        // otherwise any compound drawable already on the view stays as it was.
        if (getResources().getBoolean(BooleanResources.Activities_Item_Name_OnlineStatus)) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(app.getEmojiImageLoader().getOnlineStatusIcon(profile), 0, 0, 0);
        }
    }

    protected void bindByType(Profile profile, NotificationData data) {
        // Only WINK and VISITOR are handled; any other type throws, so the list must hold only
        // those two types.
        switch (data.getType()) {
            case WINK: {
                bindWink(profile, data);
                break;
            }
            case VISITOR: {
                if (isIncognitoVisitor(data))
                    bindIncognito(profile, data);
                else
                    bindVisitor(profile, data);
                break;
            }
            default:
                throw new IllegalArgumentException("Wrong notification type in list");
        }

        // Time and unread are set after every branch, so they override what bindIncognito set: an
        // unread incognito visit ends up unread even though bindIncognito cleared the flag. The
        // time text is set even though timeView is hidden for incognito rows.
        timeView.setText(app.getAppUtils().formatTime(data.getTime()));
        setUnread(data.isUnread());
    }

    private boolean isIncognitoVisitor(NotificationData data) {
        // Reads the current profile on every call. A notification flagged incognito while the
        // current user's incognito mode is not available is shown as a normal visitor.
        return data.isIncognito() && app.getUserManager().getCurrentProfile().getIncognitoMode().isAvailable();
    }

    private void bindWink(Profile profile, NotificationData data) {
        // Content is shown and the incognito images hidden before binding, undoing whatever an
        // earlier incognito bind left on a reused row.
        setContentVisible(true);
        setIncognitoVisible(false);
        bindProfile(profile);
        messageView.setText(StringResourceIds.notification_list_body_wink);
        iconView.setImageResource(DrawableRes2.ic_notification_list_wink);
    }

    private void bindVisitor(Profile profile, NotificationData data) {
        setContentVisible(true);
        setIncognitoVisible(false);
        bindProfile(profile);
        messageView.setText(StringResourceIds.notification_list_body_visitor);
        iconView.setImageResource(DrawableRes2.ic_notification_list_visitors);
    }

    /**
     * Hides photo, icon, message and time, shows both incognito images, and puts the incognito
     * string in place of the login. The compound drawable is cleared so no online-status icon of
     * the real sender remains.
     */
    private void bindIncognito(Profile profile, NotificationData data) {
        setContentVisible(false);
        setIncognitoVisible(true);
        setUnread(false);
        refreshDrawableState();
        nameView.setText(getResources().getString(StringResourceIds.incognito));
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        Gender gender = profile.getGender();

        // Only FEMALE and MALE set an image; any other gender keeps whatever incognitoView already
        // showed, which on a reused row may come from an earlier bind.
        switch (gender) {
            case FEMALE:
                incognitoView.setImageResource(DrawableRes2.photo_incognito_female);
                break;
            case MALE:
                incognitoView.setImageResource(DrawableRes2.photo_incognito_male);
                break;
            default:
                break;
        }

        progressBar.setVisibility(GONE);
    }

    /**
     * Marking a row for deletion overrides its unread look until the flag is cleared, since
     * onCreateDrawableState checks toDelete first.
     */
    public void setToDelete(boolean toDelete) {
        this.toDelete = toDelete;
        refreshDrawableState();
    }

    /**
     * The drawable state is refreshed immediately so the unread state shows as soon as the row is
     * bound.
     */
    public void setUnread(boolean unread) {
        this.unread = unread;
        refreshDrawableState();
    }

    final void setContentVisible(boolean visible) {
        final int visibility = visible ? VISIBLE : GONE;
        // The photo layout becomes INVISIBLE rather than GONE, so it keeps its space in the row;
        // the other three views collapse.
        photoLayout.setVisibility(visible ? VISIBLE : INVISIBLE);
        iconView.setVisibility(visibility);
        messageView.setVisibility(visibility);
        timeView.setVisibility(visibility);
    }

    final void setIncognitoVisible(boolean visible) {
        final int visibility = visible ? VISIBLE : GONE;
        incognitoView.setVisibility(visibility);
        incognitoSmallView.setVisibility(visibility);
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

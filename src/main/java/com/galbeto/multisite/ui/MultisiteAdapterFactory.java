package com.galbeto.multisite.ui;

import android.app.Activity;
import android.content.Context;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.ui.adapter.LikeOrNotPhotosAdapter;
import com.galbeto.multisite.ui.adapter.NotificationListAdapter;
import com.galbeto.multisite.ui.adapter.ProfileAdapter;
import com.galbeto.multisite.ui.adapter.rv.ProfileGridAdapter;
import com.galbeto.multisite.ui.adapter.rv.ProfileRecyclerAdapter;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.model.NotificationData;
import com.galbeto.sdk.ui.AdapterFactory;
import com.galbeto.sdk.ui.animation.DefaultAnimator;
import com.galbeto.sdk.ui.animation.ToolbarAnimator;
import com.galbeto.sdk.ui.widget.hphotolist.HorizontalPhotoAdapter;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.profile.Profile;

/**
 * Builds the app's list adapters and animators; the app's subclass swaps in its own adapters.
 */
public abstract class MultisiteAdapterFactory extends AdapterFactory {

    protected final DatingApplicationMS application;

    public MultisiteAdapterFactory(DatingApplication application) {
        this.application = (DatingApplicationMS) application;
    }

    public ToolbarAnimator getToolbarAnimator() {
        return new ToolbarAnimator();
    }

    public DefaultAnimator getDefaultAnimator() {
        return new DefaultAnimator(application);
    }

    /**
     * Photo strip of a user profile.
     */
    public HorizontalPhotoAdapter createHorizontalPhotoAdapter(Context context) {
        return new HorizontalPhotoAdapter(context);
    }

    /**
     * Photo pager of a like-or-not card.
     */
    public LikeOrNotPhotosAdapter createLikeOrNotPhotosAdapter(Context context) {
        return new LikeOrNotPhotosAdapter(context);
    }

    /**
     * List of search results.
     */
    public ProfileAdapter createProfileAdapter() {
        return new ProfileAdapter(application);
    }

    public ProfileRecyclerAdapter createProfileAdapter(Context context, ArrayList<Profile> profiles) {
        return new ProfileRecyclerAdapter(context, profiles);
    }

    /**
     * Grid of search results.
     */
    public ProfileGridAdapter createProfileAdapter(Activity activity, ArrayList<Profile> profiles) {
        return new ProfileGridAdapter(activity, profiles);
    }

    public NotificationListAdapter createNotificationAdapter(List<NotificationData> notifications, List<Integer> previousItemTypes) {
        return new NotificationListAdapter(application, notifications, previousItemTypes);
    }

    /**
     * Messages of the private chat shown.
     */
    public com.galbeto.sdk.ui.communications.ActiveChatAdapter createPrivateChatAdapter() {
        return new com.galbeto.sdk.ui.communications.PrivateChatAdapter(application);
    }

    /**
     * Messages of the chat room shown.
     */
    public com.galbeto.sdk.ui.communications.ActiveChatAdapter createActivityAdapter() {
        return new com.galbeto.multisite.ui.chat.MentionChatAdapter(application.getFragmentMediator().getCurrentActivity());
    }

    /**
     * The chat rooms list.
     */
    public com.galbeto.multisite.ui.chat.ChatRoomListAdapter createPhotoAdapter(List<com.galbeto.multisite.model.chat.ChatRoom> chatRooms) {
        return new com.galbeto.multisite.ui.chat.ChatRoomListAdapter(application, chatRooms);
    }

    /**
     * The users of the chat room shown.
     */
    public com.galbeto.multisite.ui.adapter.rv.ProfileListAdapter createProfileListAdapter(List<Profile> profiles) {
        return new com.galbeto.multisite.ui.adapter.rv.ProfileListAdapter(application, profiles);
    }

    /**
     * The private chats list.
     */
    public com.galbeto.multisite.ui.adapter.rv.swipetodelete.PrivateChatListAdapter createPrivateChatListAdapter() {
        return new com.galbeto.multisite.ui.adapter.rv.swipetodelete.PrivateChatListAdapter(application);
    }
}

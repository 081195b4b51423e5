/*
 * Builds the concrete row views, grid cells, chat message views, ad items and payment holders
 * behind BaseListItemFactory. Most views take the current activity from the fragment mediator as
 * context. The banners, ad items and favorites cells take the application, and
 * createFbAdActivityListItem takes the caller's context. createOptionalView and
 * createOtherMessageView return null, and createFavoriteItem picks its cell type from
 * getFavoritesListType.
 */
package com.galbeto.multisite.ui;

import android.content.Context;
import android.view.View;

import com.galbeto.multisite.module.search.list.SearchListItemSinglePhoto;
import com.galbeto.multisite.payment.ui.holders.MembershipViewHolder;
import com.galbeto.multisite.ui.widget.ChatCommunicationItem;
import com.galbeto.multisite.ui.widget.ChatMp4CommunicationItem;
import com.galbeto.multisite.ui.widget.activity.ActivityListItem;
import com.galbeto.multisite.ui.widget.banner.FbAdActivityListItem;
import com.galbeto.multisite.ui.widget.banner.FbAdGridSearchItem;
import com.galbeto.multisite.ui.widget.banner.FbAdGridSearchSmallItem;
import com.galbeto.multisite.ui.widget.banner.FbAdListSearchItem;
import com.galbeto.multisite.ui.widget.banner.FeatureBannerItem;
import com.galbeto.multisite.ui.widget.communication.ChatRoomListItem;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.ui.BaseListItemFactory;
import com.galbeto.sdk.ui.list.ListType;
import com.galbeto.sdk.ui.widget.UserFavoriteListItem;
import com.galbeto.sdk.ui.widget.UserGridItem;
import com.galbeto.sdk.ui.widget.banner.SideBanner;
import com.galbeto.sdk.ui.widget.communication.BaseMessageView;
import com.galbeto.sdk.ui.widget.communication.SentPhotoView;
import com.galbeto.sdk.ui.widget.communication.StickerMessageView;

public class ListItemFactory extends BaseListItemFactory {

    public ListItemFactory(DatingApplication app) {
        super(app);
    }

    public SideBanner createSideBanner() {
        // Fully qualified because the declared return type SideBanner is the sdk class; this
        // returns the multisite subclass.
        return new com.galbeto.multisite.ui.widget.SideBanner(application);
    }

    public View createFbAdGridSearchItem() {
        return new FbAdGridSearchItem(application);
    }

    public View createFbAdGridSearchSmallItem() {
        return new FbAdGridSearchSmallItem(application);
    }

    public View createFbAdListSearchItem() {
        return new FbAdListSearchItem(application);
    }

    public View createFeatureBannerItem() {
        return new FeatureBannerItem(application);
    }

    /**
     * Wraps a row view the caller has already inflated and passes in as convertView.
     */
    public MembershipViewHolder createPaymentViewHolder(View convertView) {
        return new MembershipViewHolder(convertView);
    }

    /**
     * Row of the new payment design; its layout, not the holder, differs.
     */
    public MembershipViewHolder createPaymentViewHolderAlt(View convertView) {
        return new MembershipViewHolder(convertView);
    }

    public View createSearchListItem() {
        // Built with the current activity as context, as are the chat and grid views below.
        return new SearchListItemSinglePhoto(application.getFragmentMediator().getCurrentActivity());
    }

    /**
     * No optional view: callers get null.
     */
    public View createOptionalView() {
        return null;
    }

    public UserGridItem createUserGridItem() {
        return new UserGridItem(application.getFragmentMediator().getCurrentActivity());
    }

    public ActivityListItem createActivityListItem() {
        return new ActivityListItem(application.getFragmentMediator().getCurrentActivity());
    }

    @Override
    public BaseMessageView createChatMessageView(boolean isReceived) {
        // isReceived is passed to the item unchanged.
        return new ChatCommunicationItem(application.getFragmentMediator().getCurrentActivity(), isReceived);
    }

    /**
     * A message row of a chat room (the private chats use createChatMessageView).
     */
    public BaseMessageView createNoCommunicationItem(boolean withIncoming) {
        // Fully qualified ChatMessageListItem; withIncoming is passed on unchanged.
        return new com.galbeto.multisite.ui.widget.communication.ChatMessageListItem(application.getFragmentMediator().getCurrentActivity(), withIncoming);
    }

    @Override
    public BaseMessageView createMp4MessageView(boolean isReceived) {
        return new ChatMp4CommunicationItem(application.getFragmentMediator().getCurrentActivity(), isReceived);
    }

    @Override
    public BaseMessageView createStickerMessageView(boolean isReceived) {
        return new StickerMessageView(application.getFragmentMediator().getCurrentActivity(), isReceived);
    }

    @Override
    public BaseMessageView createOtherMessageView(boolean isReceived) {
        // Message types without a dedicated view get null from this factory.
        return null;
    }

    public ChatRoomListItem createChatRoomListItem() {
        return new ChatRoomListItem(application.getFragmentMediator().getCurrentActivity());
    }

    /**
     * GRID gives a plain UserGridItem, and any other ListType gives a UserFavoriteListItem, which
     * the variable type shows is a UserGridItem subclass. Both use the application as context,
     * unlike createUserGridItem.
     */
    public UserGridItem createFavoriteItem() {
        UserGridItem gridItem;
        switch (this.getFavoritesListType()) {
            case GRID:
                gridItem = new UserGridItem(application);
                break;
            default:
                gridItem = new UserFavoriteListItem(application);
                break;
        }
        return gridItem;
    }

    /**
     * Fixed to GRID, so createFavoriteItem always yields a plain UserGridItem unless a subclass
     * overrides this.
     */
    public ListType getFavoritesListType() {
        return ListType.GRID;
    }

    @Override
    public BaseMessageView createPhotoMessageView(boolean isReceived) {
        return new SentPhotoView(application.getFragmentMediator().getCurrentActivity(), isReceived);
    }

    /**
     * The only builder here that takes its context from the caller.
     */
    public FbAdActivityListItem createFbAdActivityListItem(Context context) {
        return new FbAdActivityListItem(context);
    }
}

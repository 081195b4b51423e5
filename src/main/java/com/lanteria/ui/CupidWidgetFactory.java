/*
 * Produces the views the base list-item factory asks for. It swaps in this app's quiz search item
 * and quiz side banner, chat and message rows, a larger ad tile for the search grid, a user grid
 * cell and an activity-list ad item. Most of these views are built on the mediator's current
 * activity, so they depend on that activity existing. The grid ad tile and the banner take the
 * application instead, and the activity-list ad uses the context its caller passes.
 */
package com.lanteria.ui;

import android.content.Context;
import android.view.View;

import com.lanteria.ui.widget.QuizSearchListItem;
import com.lanteria.ui.widget.SideBannerWithQuiz;
import com.galbeto.multisite.ui.ListItemFactory;
import com.galbeto.multisite.ui.widget.ChatCommunicationItem;
import com.galbeto.multisite.ui.widget.banner.FbAdActivityListItem;
import com.galbeto.multisite.ui.widget.banner.FbAdActivityListItemRep;
import com.galbeto.multisite.ui.widget.banner.FbAdGridSearchItemBig;
import com.galbeto.multisite.ui.widget.communication.ChatMessageListItem;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.ui.widget.UserGridItem;
import com.galbeto.sdk.ui.widget.banner.SideBanner;
import com.galbeto.sdk.ui.widget.communication.BaseMessageView;

public class CupidWidgetFactory extends ListItemFactory {

    public CupidWidgetFactory(DatingApplication application) {
        super(application);
    }

    @Override
    public View createSearchListItem() {
        QuizSearchListItem quizSearchListItem = new QuizSearchListItem(application.getFragmentMediator().getCurrentActivity());
        // Every search item this factory creates gets its photo area fixed at an aspect ratio of
        // 0.7.
        quizSearchListItem.getPhotoLayout().setAspectRatio(0.7f);
        return quizSearchListItem;
    }

    public BaseMessageView createNoCommunicationItem(boolean withIncoming) {
        return new ChatMessageListItem(application.getFragmentMediator().getCurrentActivity(), withIncoming);
    }

    @Override
    public BaseMessageView createChatMessageView(boolean islocked) {
        return new ChatCommunicationItem(application.getFragmentMediator().getCurrentActivity(), islocked);
    }

    @Override
    public SideBanner createSideBanner() {
        // The multisite banner returned by createSideBannerWithQuiz must be assignable to the SDK
        // SideBanner type for this override to compile.
        return createSideBannerWithQuiz();
    }

    public com.galbeto.multisite.ui.widget.SideBanner createSideBannerWithQuiz() {
        return new SideBannerWithQuiz(application);
    }

    @Override
    public View createFbAdGridSearchItem() {
        return new FbAdGridSearchItemBig(application);
    }

    @Override
    public UserGridItem createUserGridItem() {
        return new com.galbeto.multisite.ui.widget.UserGridItem(application.getFragmentMediator().getCurrentActivity());
    }

    @Override
    public FbAdActivityListItem createFbAdActivityListItem(Context context) {
        return new FbAdActivityListItemRep(context);
    }
}

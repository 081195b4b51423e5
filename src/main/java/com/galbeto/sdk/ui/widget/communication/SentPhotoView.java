/*
 * Renders a chat photo message as one of several interchangeable sections inside a single content
 * frame: the photo itself, an upgrade prompt, a tap-to-open prompt, or a reported or blocked
 * notice. bindMessage picks a section from the sender side and the message's opened flag. Each
 * show method swaps the frame's content through inflateContent and then calls setUnblocked, which
 * recolours the time text, bubble background and triangle through updateColors. Incoming messages
 * also carry a disclaimer prompt, button and checkbox that each section shows or hides. Clicks on
 * section buttons, the photo and the disclaimer controls all go to one shared listener.
 */
package com.galbeto.sdk.ui.widget.communication;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;

import com.galbeto.sdk.Drawable2;
import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.ResourceIds2;
import com.galbeto.sdk.ResourceIds3;
import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.ImageMailMessage;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.ui.communications.ChatItem;
import com.galbeto.sdk.ui.communications.PhotoDisclaimerHelper;
import com.galbeto.sdk.util.ViewUtils;

import java.util.Arrays;
import java.util.List;

import tn.network.core.models.data.ImbImage;

public class SentPhotoView extends BaseMessageView {

    PhotoDisclaimerHelper disclaimerController;
    ChatImageClickListener photoActions;

    private FrameLayout contentFrame;
    private View disclaimerPrompt;
    private View alwaysShowCheckbox;
    private View disclaimerButton;
    private AppCompatImageView sentPhotoView;

    /**
     * Whether the bubble uses normal rather than blocked colours; it is assigned only in
     * setUnblocked, so updateColors runs with every change.
     */
    private boolean unblocked;

    private int brokenIconRes;

    ChatItem currentMessage;
    private OnClickListener clickListener;

    /**
     * Index 0 is the normal triangle and index 1 the blocked one; updateColors selects them with
     * setTriangleState(unblocked ? 0 : 1), so this order must stay in step with it.
     */
    private final static List<Integer> triangleIds = Arrays.asList(
            Drawable2.ic_chat_photo_cover_triangle, Drawable2.ic_chat_photo_cover_triangle_blocked);

    public SentPhotoView(Context context, boolean isSelf) {
        super(context, isSelf);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.list_item_communications_image_message;    
    }

    @Override
    protected int getSelfLayoutId() {
        return LayoutIds.list_item_communications_image_message_self;
    }
    
    @Override
    protected void setupViews() {
        super.setupViews();
        messageDecorator.setTriangleResources(triangleIds);
    }

    @Override
    protected void initViews() {
        super.initViews();

        brokenIconRes = isSelf ? Drawable2.ic_sent_photo_broken_self : Drawable2.ic_sent_photo_broken;

        // Must run before the setOnClickListener calls below, which would otherwise attach a null
        // listener.
        initClickListener();

        contentFrame = (FrameLayout) findViewById(ViewIds.content_pain);

        // Disclaimer views are looked up only for incoming messages and stay null for the sender's
        // own ones.
        if (!isSelf) {
            disclaimerPrompt = findViewById(ViewIds.disclaimer_prompt);

            alwaysShowCheckbox = findViewById(ViewIds.always_show_photos_checkbox);
            alwaysShowCheckbox.setOnClickListener(clickListener);
            disclaimerButton = findViewById(ViewIds.disclaimer_button);
            disclaimerButton.setOnClickListener(clickListener);
            disclaimerController = new PhotoDisclaimerHelper(getContext(), disclaimerPrompt, disclaimerButton, alwaysShowCheckbox);
        }
    }

    @Override
    public void bindMessage(ChatItem message) {
        currentMessage = message;

        // The cast assumes the item carries an ImageMailMessage; any other message type throws
        // ClassCastException here.
        ImageMailMessage imageMessage = (ImageMailMessage) message.getMessage();

        // The sender always goes to showImage; the recipient does so only once the message is
        // marked as opened, and otherwise goes through the tap-to-open path.
        if (!isSelf && !imageMessage.isSentPhotoOpened()) {
            showTapToOpen();
        } else {
            showImage();
        }
    }
    
    @Override
    protected String getBodyText(ChatItem message) {
        return ((MailMessage) message.getMessage()).getBody();
    }

    @Override
    protected void onRecycle() {

    }

    /**
     * Records the click, then hands the message to the registered photo actions; setPhotoActions
     * must have been called before this runs.
     */
    final void showAllPhotos() {
        trackClick(GATracking.Label.SEND_PHOTO_SHOW_ALL_PHOTOS);
        photoActions.onPhotoClicked((ImageMailMessage) currentMessage.getMessage());
    }

    final void viewSentPhotos() {
        trackClick(GATracking.Label.SEND_PHOTO_UPDATE_TO_VIEW);
        // Starts the purchase flow for the sent-photo viewing zone after tracking the click.
        app.getPaymentManager().startPaymentForZone(PaymentZone.VIEW_SENT_PHOTOS);
    }

    private void showUpToView() {
        // The button is looked up only after inflation because inflateContent has just replaced
        // the frame's previous children.
        inflateContent(LayoutIds.section_sent_photo_up_to_view);

        View updateToViewButton = findViewById(ViewIds.up_to_view_button);
        updateToViewButton.setOnClickListener(clickListener);

        setUnblocked(true);
        hideDisclaimer();
    }

    public void showTapToOpen() {
        // isBlurred returns false, so this branch is skipped and the upgrade prompt is shown
        // instead.
        if (isBlurred()) {
            inflateContent(LayoutIds.section_sent_photo_tap_to_open);
            View button = findViewById(ViewIds.tap_to_open_button);
            button.setOnClickListener(clickListener);

            showDisclaimer();

            setUnblocked(true);
        } else {
            showUpToView();
        }
    }

    private void showDisclaimer() {
        alwaysShowCheckbox.setVisibility(View.VISIBLE);
        disclaimerButton.setVisibility(View.VISIBLE);
        disclaimerButton.setBackgroundColor(getResources().getColor(ResourceIds2.Communication_SendPhoto_DisclaimerIcon_Default_Bg));
        disclaimerPrompt.setVisibility(View.GONE);
    }

    private void showImage() {

        // Own photos are always shown; for incoming ones isBlurred returns false, so they get the
        // upgrade prompt instead.
        if (isBlurred() || isSelf) {
            inflateContent(LayoutIds.section_sent_photo_image);

            sentPhotoView = (AppCompatImageView) findViewById(ViewIds.sent_photo);
            sentPhotoView.setOnClickListener(clickListener);

            ImbImage image = ((ImageMailMessage) currentMessage.getMessage()).getImbImage();
            // A message without an image passes a null URL; the loader also receives the profile
            // gender and the side-specific broken-photo icon chosen in initViews.
            String imgUrl = image == null ? null : image.getSmallSize();
            app.getImageLoader().loadImage(sentPhotoView, imgUrl, currentMessage.getProfile().getGender(), brokenIconRes);
            // The disclaimer views are null on the sender's side, so they are hidden only for
            // incoming messages.
            if (!isSelf) {
                hideDisclaimer();
            }

            setUnblocked(true);
        } else {
            showUpToView();
        }
    }

    private void initClickListener() {
        clickListener = new SentPhotoClickListener(this);
    }

    final void openAlways() {
        trackClick(GATracking.Label.SEND_PHOTO_OPEN_ALWAYS);
        photoActions.onChatRefresh();
    }

    public void setPhotoActions(ChatImageClickListener photoActions) {
        this.photoActions = photoActions;
    }

    /**
     * Re-runs showImage without checking the opened flag that bindMessage uses.
     */
    public void refresh() {
        showImage();
    }

    public void showReported() {
        if (isBlurred()) {
            inflateContent(LayoutIds.section_sent_photo_reported);
            // Reported and blocked sections switch the bubble to the blocked colours.
            setUnblocked(false);
        } else {
            showUpToView();
        }
    }

    private void hideDisclaimer() {
        alwaysShowCheckbox.setVisibility(View.GONE);
        disclaimerButton.setVisibility(View.GONE);
        disclaimerPrompt.setVisibility(View.GONE);
    }

    public void showBlocked() {
        if (isBlurred()) {
            inflateContent(LayoutIds.section_sent_photo_blocked);
            hideDisclaimer();

            setUnblocked(false);
        } else {
            showUpToView();
        }
    }

    private void inflateContent(int layoutId) {
        // Clearing first keeps exactly one section in the frame; View.inflate then attaches the
        // new layout to contentFrame.
        contentFrame.removeAllViews();
        inflate(getContext(), layoutId, contentFrame);
    }

    private void setUnblocked(boolean unblocked) {
        this.unblocked = unblocked;
        updateColors();
    }

    /**
     * Incoming bubbles switch the time colour, background and triangle between normal and blocked
     * variants; own bubbles only get right padding, taken from a dimension when there is no
     * separate triangle and zero otherwise.
     */
    private void updateColors() {
        if (!isSelf) {
            if (timeView != null) {
                int textColor = unblocked ? ResourceIds2.Communication_Message_Time :
                        ResourceIds2.Communication_Message_Time_Blocked;
                timeView.setTextColor(app.getResources().getColor(textColor));
            }

            if (messageRoot != null) {
                int background;
                if (unblocked) {
                    background = Drawable2.bg_chat_message;
                } else {
                    background = Drawable2.bg_chat_message_for_blocked_user;
                }

                // With a separate triangle, the background is set directly and padding is zeroed
                // afterwards, because setting a background resource applies the drawable's own
                // padding to the view.
                if (getResources().getBoolean(ResourceIds.Communications_ActiveChat_Message_HasSeparateTriangle)) {
                    messageRoot.setBackgroundResource(background);
                    messageRoot.setPadding(0, 0, 0, 0);
                } else {
                    ViewUtils.setBackground(messageRoot, background);
                }
            }
            if (messageDecorator.getTriangle() != null) {
                messageDecorator.setTriangleState(unblocked ? 0 : 1);
            }
        } else {
            int padding = 0;
            if (!getResources().getBoolean(ResourceIds.Communications_ActiveChat_Message_HasSeparateTriangle)) {
                padding = getResources().getDimensionPixelOffset(ResourceIds3.SendPhoto_MessageRoot_Padding_Side);
            }
            messageRoot.setPadding(0, 0, padding, 0);
        }
    }

    private boolean isBlurred() {
        return false;
    }

    private void trackClick(GATracking.Label label) {
        // Every click is logged under the send-photo category with the click action; only the
        // label differs.
        app.getAnalyticsManager().trackEvent(GATracking.Category.SEND_PHOTO, GATracking.Action.CLICK, label);
    }

    @Override
    protected void updateReadStatus(ChatItem message) {
        super.updateReadStatus(message);
        if (isSelf) {
            if (app.getUserManager().getCurrentProfile().isPaid()) {
                // An unread message shows the sent icon and a read one the read icon; nothing is
                // shown unless the user is a paying member (read status is a paid feature).
                int iconRes = message.getMessage().isUnread() ?
                        Drawable2.ic_message_sent : Drawable2.ic_message_read;
                Drawable readIcon = getResources().getDrawable(iconRes);
                timeView.setCompoundDrawablesWithIntrinsicBounds(null, null, readIcon, null);
            }
        }
    }
}

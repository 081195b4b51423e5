/*
 * Full-screen pager of the image messages exchanged with one partner, opening at a given message.
 * onActivityCreated looks the message up in memory, or asks the messages table for it through a
 * callback. showMessage then works out the partner, collects the partner's image messages and
 * picks the starting position, and the pager and the counter and title line are built from
 * imageMessages and currentPosition. Between onStart and onStop the fragment is registered for
 * multisite server actions, so a user-info reply for the partner refreshes the title. It posts
 * ChatVisibilityEvent false on start and true on stop. The "open all photos" setting for the
 * partner is loaded from the messenger restrictions table, and the checkbox listener is given that
 * table.
 */
package com.galbeto.multisite.ui.chat;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.sdk.database.MessengerRestrictionsTable;
import com.galbeto.sdk.events.ChatVisibilityEvent;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.ImageMailMessage;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.ui.communications.PhotoDisclaimerHelper;
import com.galbeto.sdk.ui.fragments.BaseDrawerFragment;
import com.galbeto.sdk.util.FormatUtils;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tn.multisite.api.actions.GetUserInfoMsAction;
import tn.network.core.models.data.chatrooms.MailType;
import tn.network.core.models.data.profile.Profile;

public class ActiveChatPhotosFragment extends BaseDrawerFragment {

    boolean loaded;
    /**
     * Stays -1 until showMessage sets it, and is -1 again if the selected message is not in
     * imageMessages; updateInfo ignores any out-of-range value.
     */
    int currentPosition = -1;
    String partnerId;
    ChatPhotoPagerAdapter photosAdapter;
    Profile partner;

    /**
     * Filled by loadImageMessages and sorted with messageOrder when the items came from memory.
     */
    List<ImageMailMessage> imageMessages = new ArrayList<ImageMailMessage>();
    private ViewPager photosPager;
    private TextView disclaimerPrompt;
    CheckBox alwaysShowPhotosCheckbox;
    private TextView chatMessageTime;
    private ImageView disclaimerButton;
    private TextView photosCounter;
    private View bottomInfoContainer;

    PhotoDisclaimerHelper chatBottomBar;
    private Comparator<MailMessage> messageOrder = new MessageTimeComparator(this);

    @Override
    protected int getLayoutId() {
        return LayoutResources.fragment_communications_active_chat_photos;
    }

    @Override
    protected boolean shouldIgnoreStatusBar() {
        return true;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        photosPager = ((ViewPager) view.findViewById(ViewIds.photos_pager));
        disclaimerPrompt = (TextView) view.findViewById(ViewIds.disclaimer_prompt);
        alwaysShowPhotosCheckbox = (CheckBox) view.findViewById(ViewIds.always_show_photos_checkbox);
        chatMessageTime = (TextView) view.findViewById(ViewIds.chat_message_time);
        disclaimerButton = (ImageView) view.findViewById(ViewIds.disclaimer_button);
        photosCounter = (TextView) view.findViewById(ViewIds.photos_counter);
        bottomInfoContainer = getView().findViewById(ViewIds.bottom_info_container);
        // The helper drives the disclaimer prompt, the disclaimer button and the bottom info
        // container.
        chatBottomBar = new PhotoDisclaimerHelper(getContext(), disclaimerPrompt, disclaimerButton, bottomInfoContainer);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are released when the view is destroyed and found again in onViewCreated.
        photosPager = null;
        disclaimerPrompt = null;
        alwaysShowPhotosCheckbox = null;
        chatMessageTime = null;
        disclaimerButton = null;
        photosCounter = null;
        bottomInfoContainer = null;
    }


    @Override
    public void onStart() {
        super.onStart();
        MultisiteNetworkManager manager = (MultisiteNetworkManager) getApp().getNetworkManager();
        manager.registerMsActions(this);
        // False while this pager is visible; onStop posts true.
        getEventBus().post(new ChatVisibilityEvent(false));
    }

    @Override
    public void onStop() {
        super.onStop();
        MultisiteNetworkManager manager = (MultisiteNetworkManager) getApp().getNetworkManager();
        manager.unregisterMsActions(this);
        getEventBus().post(new ChatVisibilityEvent(true));
    }

    @Override
    protected GATracking.Pages getTrackingPage() {
        return GATracking.Pages.CHAT_PHOTOS_PAGER;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The arguments must carry "message_id".
        String messageId = getArguments().getString("message_id");
        MailMessage selectedPhoto = getApp().getMailManager().findMessage(messageId);

        // A hit in memory is shown at once; a miss loads the message from the database and passes
        // the saved state on to the callback.
        if (selectedPhoto == null) {
            PhotosLoadCallback callback = new PhotosLoadCallback(this, this, savedInstanceState);
            getApp().getDatabaseManager().getMessagesTable().loadById(messageId, callback);
        } else {
            showMessage(savedInstanceState, selectedPhoto);
        }

        MessengerRestrictionsTable mrTable = getApp().getDatabaseManager().getMessengerRestrictionsTable();
        OpenPhotosCallback photosCallback = new OpenPhotosCallback(this, this);
        // partnerId is set at this point only when the message was found in memory, because
        // showMessage has already run in that case.
        mrTable.loadOpenAllPhotos(partnerId, photosCallback);
        alwaysShowPhotosCheckbox.setOnCheckedChangeListener(new PhotosCheckedListener(this, mrTable));
        disclaimerButton.setOnClickListener(new DisclaimerClickListener(this));
        // Both run at once with whatever has loaded so far; updateInfo returns early while the
        // position is invalid.
        onDataChanged();
        updateInfo();
    }

    void showMessage(@Nullable Bundle savedInstanceState, @NonNull MailMessage selectedPhoto) {
        // The partner is the other side of the message: if the current user sent it, the partner
        // is the recipient, otherwise the sender.
        partnerId = getApp().getUserManager().isOwnId(selectedPhoto.getSenderId()) ?
                selectedPhoto.getRecipientId() : selectedPhoto.getSenderId();
        partner = getApp().getUserManager().getProfile(partnerId);
        // An unknown partner is requested from the network; onMsServerAction fills it in when the
        // reply arrives.
        if (partner == null) {
            getApp().getNetworkManager().requestProfile(partnerId, "ActiveChatPhotos");
        }
        loadImageMessages();
        // A saved position takes priority over the position of the selected message.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("key_current_position");
        } else {
            currentPosition = imageMessages.indexOf(selectedPhoto);
        }
    }

    void onDataChanged() {
        photosAdapter = new ChatPhotoPagerAdapter(this, getActivity());
        photosPager.setAdapter(photosAdapter);
        // ViewPager clamps a negative index to the first page.
        photosPager.setCurrentItem(currentPosition);
        photosPager.addOnPageChangeListener(new PhotoPageListener(this));
    }

    /**
     * Does nothing until currentPosition indexes a loaded image message. The counter is 1-based:
     * position 2 of 5 messages shows "3/5".
     */
    final void updateInfo() {
        if (currentPosition < 0 || currentPosition >= imageMessages.size()) {
            return;
        }
        MailMessage message = imageMessages.get(currentPosition);
        chatMessageTime.setText(buildTitle(message));
        photosCounter.setText(String.format(FormatUtils.getLocale(getActivity()), "%d/%d", currentPosition + 1,
                imageMessages.size()));
    }

    private String buildTitle(MailMessage message) {
        // If the partner's profile is not known yet, the login is empty and the title starts with
        // ", ".
        String user = partner != null ? partner.getLogin() : "";
        String time = FormatUtils.TIME_FORMAT.format(message.getTime());
        return String.format(FormatUtils.getLocale(getActivity()), "%s, %s", user, time);
    }

    private void loadImageMessages() {
        for (MailMessage message : getApp().getMailManager().getItems()) {
            // Messages in both directions are kept, and only those of type IMB_IMAGE are cast and
            // added.
            if (message.getRecipientId().equals(partnerId) || message.getSenderId().equals(partnerId)) {
                if (message.getType().equals(MailType.IMB_IMAGE)) {
                    imageMessages.add((ImageMailMessage) message);
                }
            }
        }

        // Only when memory holds none are the partner's images loaded from the database; the sort
        // applies only to the in-memory branch.
        if (imageMessages.isEmpty()) {
            ImageMessagesCallback callback = new ImageMessagesCallback(this, this);
            getApp().getDatabaseManager().getMessagesTable().loadImages(partnerId, callback);
        } else {
            Collections.sort(imageMessages, messageOrder);
        }
    }

    public void onMsServerAction(GetUserInfoMsAction action) {
        // Only a successful reply for exactly one user, matching the partner, updates the title.
        if (action.isSuccess() && action.getUserIdList().size() == 1) {
            String id = action.getUserIdList().get(0);
            if (id.equals(partnerId)) {
                partner = getApp().getUserManager().getProfile(id);
                updateInfo();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in showMessage, so a recreated pager reopens on the same page.
        outState.putInt("key_current_position", currentPosition);
    }
}

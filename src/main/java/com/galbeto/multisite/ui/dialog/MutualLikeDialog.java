/*
 * Full-screen dialog for a mutual like: it shows both avatars, prefills a random message the user
 * can reroll, and lets the user send it, open the other profile or close. The other profile comes
 * from saved state, or else from the user cache by the id in the arguments; without one the dialog
 * dismisses itself. Listeners in this package read its package-private fields, which are set in
 * onActivityCreated, and call sendMessage or openPaymentScreen. While started it is registered
 * with the network manager, and a matching ProfileAction refreshes the avatar.
 */
package com.galbeto.multisite.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.StyleIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.multisite.manager.MutualLikeMessageManager;
import com.galbeto.multisite.payment.checkout.PaymentManager;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.ui.communications.ChatItemType;
import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;

import tn.network.core.models.data.chatrooms.MailType;
import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.ProfileAction;

public class MutualLikeDialog extends DialogFragment {

    DatingApplicationMS app;

    private UserBasePhotoLayout userAvatar;

    Profile profile;

    private TextView sendMessageText;

    EditText messageEdit;

    MutualLikeMessageManager mutualLikeMessageManager;

    View.OnClickListener sendClickListener = new SendMessageClickListener(this);

    View.OnClickListener refreshClickListener = new RefreshMessageClickListener(this);

    View.OnClickListener goToProfileClickListener = new GoToProfileClickListener(this);

    View.OnClickListener closeClickListener = new CloseMutualLikeClickListener(this);

    private MultisiteNetworkManager multisiteNetworkManager;

    Profile myProfile;

    private UserBasePhotoLayout myAvatar;

    String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Frameless, full-screen transparent style; it has to be applied before the Dialog is
        // created.
        setStyle(STYLE_NO_FRAME, StyleIds.DialogFullScreenTransparent);
        super.onCreate(savedInstanceState);

        // First creation reads user_id from the arguments; on recreation both profile and user_id
        // come from the state written in onSaveInstanceState. Arguments never supply a profile, so
        // a fresh dialog resolves it from the cache later.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        } else {
            profile = savedInstanceState.getParcelable("profile_key");
        }
        userId = savedInstanceState.getString("user_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.dialog_mutual_like, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every dependency is fetched here, once the activity exists, and populateViews relies on
        // all of them being set.
        app = (DatingApplicationMS) getActivity().getApplication();
        multisiteNetworkManager = app.getNetworkManager();
        mutualLikeMessageManager = app.getMutualLikeMessageManager();
        myProfile = app.getUserManager().getOwnProfile();
        populateViews();
    }

    private void populateViews() {
        View view = getView();
        userAvatar = (UserBasePhotoLayout) view.findViewById(ViewIds.user_avatar);
        myAvatar = (UserBasePhotoLayout) view.findViewById(ViewIds.my_avatar);
        loadAvatar(myProfile, myAvatar);
        // Falls back to the cached profile only when none was restored and an id is known.
        if (profile == null && !TextUtils.isEmpty(userId)) {
            profile = app.getUserManager().getCachedProfile(userId);
        }
        // Without a profile nothing else is bound and the dialog closes, so on this path the
        // buttons get no listeners.
        if (profile == null) {
            dismiss();
        } else {
            loadAvatar(profile, userAvatar);

            sendMessageText = (TextView) view.findViewById(ViewIds.send_message_text);
            // Picks the pronoun resource by gender: FEMALE gives her, anything else gives him.
            int gender = profile.getGender() == Gender.FEMALE ? StringResourceIds.her : StringResourceIds.him;
            sendMessageText.setText(getString(StringResourceIds.lon_send_message, getString(gender)));

            messageEdit = (EditText) view.findViewById(ViewIds.message_edit_text);

            // A null or empty random message leaves the field as it was inflated.
            String defaultMessage = mutualLikeMessageManager.getRandomMessage();
            if (!TextUtils.isEmpty(defaultMessage)) {
                messageEdit.setText(defaultMessage);
            }

            ImageButton refreshButton = (ImageButton) view.findViewById(ViewIds.refresh_message_btn);
            refreshButton.setOnClickListener(refreshClickListener);

            Button sendButton = (Button) view.findViewById(ViewIds.send_message_btn);
            sendButton.setOnClickListener(sendClickListener);

            Button goToProfileButton = (Button) view.findViewById(ViewIds.go_to_profile_btn);
            // Possessive form for the button text: FEMALE gives her, otherwise his.
            int his = profile.getGender() == Gender.FEMALE ? StringResourceIds.her : StringResourceIds.his;
            goToProfileButton.setText(getString(StringResourceIds.lon_go_to_profile, getString(his)));
            goToProfileButton.setOnClickListener(goToProfileClickListener);

            ImageButton closeButton = (ImageButton) view.findViewById(ViewIds.close_dialog_btn);
            closeButton.setOnClickListener(closeClickListener);
        }
    }

    /**
     * Records a payment-open event with the like-or-not label, then starts payment for this
     * profile in the USER_PROFILE_MORE_PHOTO zone.
     */
    final void openPaymentScreen() {
        PaymentManager paymentManager = (PaymentManager) app.getPaymentManager();
        paymentManager.trackPaymentOpen(GATracking.Label.PAYMENT_FROM_LIKE_OR_NOT);
        paymentManager.startPaymentForProfile(PaymentZone.USER_PROFILE_MORE_PHOTO, profile);
    }

    /**
     * Marks the conversation with userId as read, then builds a SENT-folder default-type mail with
     * an empty subject, the current time and the own id as sender, and hands it to the mail
     * manager as a chat item.
     */
    final void sendMessage(String message) {
        app.getDatabaseManager().getMessagesTable().markConversationRead(userId);

        MailMessage draft = new MailMessage(MailMessage.MailFolder.SENT);
        draft.setType(MailType.DEFAULT);
        draft.setSubject("");
        draft.setBody(message);
        draft.setRecipientId(userId);
        draft.setSenderId(app.getUserManager().getOwnId());
        draft.setTime(System.currentTimeMillis());
        draft.setUnread(true);
        app.getMailManager().sendMessage(draft, ChatItemType.CHAT);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration with the network manager is paired with the unregister in onStop, so it
        // lasts only while the dialog is started.
        multisiteNetworkManager.registerMsActions(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        multisiteNetworkManager.unregisterMsActions(this);
    }

    private void loadAvatar(Profile profile, UserBasePhotoLayout avatar) {
        // A missing primary photo passes a null URL; the gender also goes to the image loader.
        String previewUrl = profile.getPrimaryPhoto() == null ? null : profile.getPrimaryPhoto().getPreviewUrl();
        app.getImageLoader().loadUserPhoto(avatar.getPhotoView(), previewUrl, profile.getGender());
    }

    public void onServerAction(ProfileAction action) {
        // Only a successful action for this dialog's userId replaces the profile and reloads its
        // avatar; userId must be non-null here.
        if (userId.equals(action.getUserId()) && action.isSuccess()) {
            profile = action.getResponse().getData();
            loadAvatar(profile, userAvatar);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves both keys that onCreate reads back on recreation.
        outState.putParcelable("profile_key", profile);
        outState.putString("user_id", userId);
        super.onSaveInstanceState(outState);
    }
}

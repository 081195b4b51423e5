/*
 * Shows a private conversation with one chat-mate and decides whether it is free or behind
 * payment. Messages come into the shared, sorted pendingMessages list from the database load, from
 * the mail manager's list updates and from older-page requests made while scrolling, and all of
 * them pass through onItemsUpdated. The payment state is applied by refreshChatState only when
 * both messagesReady and profileLoaded are set, by whichever of the message load or the profile
 * response arrives second. Sending a text goes through sendMessage, which counts free messages in
 * chatPrefs and either sends, shows the payment widget, or saves the text as a draft that loadChat
 * puts back.
 */
package com.galbeto.multisite.ui.chat;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeto.multisite.BooleanResources;
import com.galbeto.multisite.MenuResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.manager.ChatManager;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.multisite.manager.PreferencesManagerMs;
import com.galbeto.multisite.manager.ProfileConverter;
import com.galbeto.multisite.manager.UserManager;
import com.galbeto.multisite.payment.checkout.PaymentManager;
import timeouts.WatchdogThread;
import com.galbeto.multisite.ui.MultisiteAdapterFactory;
import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.multisite.ui.widget.CommunicationPaymentLayerWidgetMs;
import com.galbeto.sdk.binding.ChatScrollListener;
import com.galbeto.sdk.listener.DataListener;
import com.galbeto.sdk.database.DatabaseManager;
import com.galbeto.sdk.database.MessagesTable;
import com.galbeto.sdk.database.MessengerListTable;
import com.galbeto.sdk.database.MessengerRestrictionsTable;
import com.galbeto.sdk.events.AdapterRefreshEvent;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.MembershipChangedEvent;
import com.galbeto.sdk.events.MessagesChangedEvent;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.events.chat.MessagesLoadedEvent;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.model.StickerMailMessage;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.ui.communications.ActiveChatAdapter;
import com.galbeto.sdk.ui.communications.ChatItem;
import com.galbeto.sdk.ui.communications.ChatItemType;
import com.galbeto.sdk.ui.communications.PrivateChatAdapter;
import com.galbeto.sdk.ui.widget.communication.ChatImageClickListener;
import com.galbeto.sdk.ui.widget.communication.UpToSendPhotoBanner;
import com.galbeto.sdk.util.ListListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jivesoftware.smack.util.StringUtils;

import tn.multisite.api.actions.GetUserInfoMsAction;
import tn.multisite.api.actions.ReportUserMsAction;
import tn.multisite.api.data.MailMessageMs;
import tn.multisite.api.data.ProfileMs;
import tn.network.core.models.data.ReadMessages;
import tn.network.core.models.data.chatrooms.MailType;
import tn.network.core.models.data.profile.Profile;

public class ActivePrivateChatFragment extends ActiveChatBaseFragment implements ChatScrollListener {
    /**
     * Cap used by hasFreeMessagesLeft when the limited_free_messages feature is on: sending is
     * allowed while the stored count is below 5.
     */
    private static final int FREE_MESSAGES_COUNT = 5;
    /**
     * 24 × 60 × 60 × 1000 ms; isFreeWindowExpired compares the time since the first free message
     * against it.
     */
    private static final long MS_24_HOURS = 86400000;
    /**
     * Added to the list in setupRecyclerView and removed in onDestroyView.
     */
    private RecyclerView.OnScrollListener scrollListener = new ChatScrollHandler(this);

    /**
     * Set by onItemsUpdated whenever a batch is not a single live message.
     */
    boolean hasBulkLoad;
    protected UpToSendPhotoBanner sendPhotoBanner;
    private PreferencesManagerMs chatPrefs;
    /**
     * Holds the per-chat-mate can-be-read flag written by setMailRead. It is assigned in
     * onActivityCreated, so loadChat from onResume finds it set.
     */
    MessengerRestrictionsTable mailRepository;
    private TextView emptyTextView;
    /**
     * The paymentRequired flag represents the state of the view. (locked or not locked)
     */
    protected boolean paymentRequired;
    /**
     * "Upgrade" button layer in case user sends photo message.
     */
    private View photoSendPaymentLayerRoot;
    /**
     * <b>Active</b> payment layer.
     */
    protected View paymentLayer;
    /**
     * Package-visible so ChatInputListener can hide it when the photo button is pressed.
     */
    View promotionLayer;
    private MessengerListTable profileStore;
    /**
     * Set through newInstance or restoreState and saved in onSaveInstanceState. onResume,
     * requestChatMateInfo and the send paths read it without a null check, so it must be set by
     * then.
     */
    protected Profile chatMate;
    /**
     * Guards paging. onScroll sets it, and it is cleared when items arrive (onItemsLoadedFlag) or
     * when a WatchdogThread event for this chat-mate comes in.
     */
    private boolean loadingMore = false;
    /**
     * Set while an older page is requested; the next refresh then keeps the scroll position.
     */
    private boolean skipNextScroll;
    /**
     * Starts true so the first scroll may request a page; onItemsUpdated recomputes it.
     */
    private boolean hasMessages = true;
    /**
     * Makes markChatAsReadOnce hit the database only on the first send from this fragment
     * instance.
     */
    boolean chatReadMarked = false;
    /**
     * messagesReady and profileLoaded are the two gates for refreshChatState. Each setter calls it
     * only if the other flag is already true.
     */
    protected boolean messagesReady;
    protected boolean profileLoaded;
    /**
     * Page index for loadMailMessages. It is increased before each request, so the first scroll
     * asks for page 1, while markMessagesRead asks for page 0.
     */
    private int sessionCounter;

    private View.OnClickListener upgradeClickListener = new UpgradeClickListener(this);
    private View.OnClickListener closePromotionListener = new ClosePromotionClickListener(this);
    private View.OnClickListener promotionClickListener = new PromotionClickListener(this);
    private View.OnClickListener payClickListener = new PayClickListener(this);
    private View.OnClickListener sendPhotosClickListener = new SendPhotosClickListener(this);
    private Comparator<ChatItem> messageOrder = new ChatItemComparator(this);
    protected DatabaseManager databaseManager;

    /**
     * Returned from createSection; it turns input-section callbacks into calls on this fragment.
     */
    private DataListener chatListener = new ChatInputListener(this);

    // receives mail list updates; only the chat-mate's messages are taken
    protected ListListener<List<MailMessage>> messagesCallback = new MailListUpdateListener(this);

    private ChatImageClickListener imageClickListener = new ChatPhotoListener(this);

    /**
     * Stores the chat-mate on the instance rather than in arguments. onSaveInstanceState and
     * restoreState carry it across recreation.
     */
    public static ActivePrivateChatFragment newInstance(Profile chatMate) {
        ActivePrivateChatFragment fragment = new ActivePrivateChatFragment();
        fragment.setChatMate(chatMate);
        return fragment;
    }

    /**
     * Handles only banner-flagged user-info responses whose first profile is the chat-mate. The
     * response is checked with isSuccess() before the first profile is read.
     */
    public void onMsServerAction(GetUserInfoMsAction action) {
        if (action.isRequestBehaviourBanner()) {
            // On success the response is taken to hold at least one profile; only a first profile
            // whose id matches the chat-mate goes on.
            if (action.isSuccess() && chatMate != null && chatMate.getId().equals(action.getResponse().getData().get(0).getId())) {
                // Prefers the profile cached by the user manager and keeps the current chatMate
                // when none is found.
                Profile user = getApp().getUserManager().findProfile(chatMate.getId());
                if (user != null) {
                    this.chatMate = user;
                }

                // Adapter animations are on only for an admin chat-mate.
                adapter.setAnimationsEnabled(chatMate.isUserAdmin());
                profileLoaded = true;
                // If the messages are already loaded this is the second gate, so the payment state
                // is applied now. Otherwise the message load will apply it.
                if (messagesReady) {
                    refreshChatState();
                }
                refreshView();
                hideEmptyText();

                // The sticker button follows the chat-mate's fresh profile.
                sectionView.setStickerEnabled(chatMate.isStickersAvailable());
            }
        }
    }

    protected void registerListeners() {
        // Both registrations are undone in unregisterListeners from onStop, so updates arrive only
        // between onStart and onStop.
        getApp().getMailManager().addListener(messagesCallback);
        ((MultisiteNetworkManager) getApp().getNetworkManager()).register(this);
    }

    protected void unregisterListeners() {
        getApp().getMailManager().removeListener(messagesCallback);
        ((MultisiteNetworkManager) getApp().getNetworkManager()).unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences manager keeps unsent drafts and the free-message counters used by
        // sendMessage.
        chatPrefs = (PreferencesManagerMs) getApp().getVManager();
    }

    /**
     * Payment is required when there is no current user or the user is unpaid, and the chat-mate
     * is neither free-communicate nor admin. Example: an unpaid user with a regular chat-mate
     * gives true, and the adapter is highlighted. Empty conversations and the split feature are
     * not considered here, unlike shouldShowPaymentLayer.
     */
    protected void updatePaymentState() {
        Profile me = getApp().getUserManager().getCurrentUser();
        boolean isAdmin = chatMate != null && chatMate.isUserAdmin();
        boolean isFreeChat = chatMate != null && ((ProfileMs) chatMate).isUserFreeCommunicate();
        boolean paymentVirtuallyActive = (me == null || !me.isPaid());
        this.paymentRequired = paymentVirtuallyActive && !(isFreeChat || isAdmin);
        ((PrivateChatAdapter) adapter).setHighlighted(paymentRequired);
    }

    /**
     * Runs on every onResume.
     */
    protected void loadChat() {
        if (chatMate == null) {
            goBack();
        } else {
            // Asks for the stored can-be-read flag; CanBeReadCallback receives the answer.
            mailRepository.loadCanBeRead(chatMate.getId(), new CanBeReadCallback(this, this));
            // The payment layer is shown here only if messages have already loaded. Otherwise
            // refreshChatState decides later.
            boolean paymentLayerVisible = messagesReady && shouldShowPaymentLayer();
            if (isPhotoSendPending()) {
                showPhotoSendLayer();
            } else if (paymentLayerVisible) {
                showPaymentLayer();
            }
            requestChatMateInfo();
            markMessagesRead();
            getActivity().supportInvalidateOptionsMenu();
            
            // Puts back a draft that sendMessage saved when payment blocked it.
            if (chatMate != null) {
                String unsent = chatPrefs.getMessageSentTo(chatMate.getId());
                if(!TextUtils.isEmpty(unsent)) {
                    sectionView.setMessageText(unsent);
                }
            }
        }
    }
    
    /**
     * Starts the payment for the chat-mate with the zone of the current conversation.
     */
    protected void openPaymentLayer() {
        PaymentManager paymentManager = (PaymentManager) getApp().getPaymentManager();

        // The open is tracked before the payment flow starts, using the zone of the current
        // conversation.
        paymentManager.trackPaymentOpen(GATracking.Label.PAYMENT_CHAT_PAYMENT_LAYER);
        paymentManager.startPaymentForProfile(determinePaymentZone(), chatMate);
    }

    /**
     * Determines the payment zone from the last received message.
     * @return Payment zone.
     */
    private PaymentZone determinePaymentZone() {
        PaymentZone zone;

        // An empty conversation always maps to the write zone.
        if (pendingMessages.size() == 0) {
            zone = PaymentZone.CHAT_PRIVATE_WRITE;
        } else {
            // The newest inbox message, or the newest message of any folder if there is no inbox
            // message.
            MailMessageMs lastMessage = getLastInboxMessage();

            // A message in the SENT folder maps to the write zone; otherwise the message type
            // picks the zone.
            if (lastMessage.getMailFolder() == MailMessageMs.MailFolder.SENT) {
                zone = PaymentZone.CHAT_PRIVATE_WRITE;
            } else {
                // Example: a last inbox message of type ICE_BREAKER gives
                // CHAT_PRIVATE_ICE_BREAKER. Any type not listed gives CHAT_PRIVATE_DEFAULT.
                switch (lastMessage.getType()) {
                    case AUTO_REPLY:
                        zone = PaymentZone.CHAT_PRIVATE_AUTO_REPLY;
                        break;
                    case ICE_BREAKER:
                        zone = PaymentZone.CHAT_PRIVATE_ICE_BREAKER;
                        break;
                    case FLIRTCAST:
                        zone = PaymentZone.CHAT_PRIVATE_FLIRTCAST;
                        break;
                    case PROMO:
                        zone = PaymentZone.CHAT_PRIVATE_PROMO;
                        break;
                    default:
                        zone = PaymentZone.CHAT_PRIVATE_DEFAULT;
                        break;
                }
            }
        }

        return zone;
    }

    // last inbox message, or the last message if there is no inbox message
    private MailMessageMs getLastInboxMessage() {
        MailMessage message = (MailMessage) pendingMessages.get(pendingMessages.size() - 1).getMessage();
        for (int i = pendingMessages.size() - 1; i >= 0; i--) {
            MailMessage candidate = (MailMessage) pendingMessages.get(i).getMessage();
            if (candidate.getFolder() == MailMessage.MailFolder.INBOX) {
                message = candidate;
                break;
            }
        }

        return ProfileConverter.toMailMessageMs(message);
    }

    @SuppressWarnings("unused")
    public void onEvent(MessagesLoadedEvent action) {
        // MessageLoadCallback posts this event after the first load, so the conversation is read
        // again through MessagesRefreshCallback.
        getApp().getDatabaseManager().getMessagesTable().loadConversation(chatMate.getId(), new MessagesRefreshCallback(this));
    }

    /**
     * The exact inverse of shouldShowPaymentLayer.
     */
    final boolean isFreeChat() {
        return !shouldShowPaymentLayer();
    }

    protected void showPaymentLayer() {
        showPaymentLayerWidget(false);
    }

    protected void showPaymentLayerWidget(boolean requested) {
        // Only a hidden layer is shown, so repeated calls do not animate the input bar away again.
        if (paymentLayer.getVisibility() == View.GONE) {
            ((CommunicationPaymentLayerWidgetMs) paymentLayer).show();
            hideInputBar();
        }
    }

    protected void showInputBar() {
        sectionView.setVisibility(View.VISIBLE);
        // The photo button depends on both the app resource flag and the chat-mate's photo-chat
        // support.
        if (getApp().getResources().getBoolean(BooleanResources.photo_chat_enabled)) {
            boolean showSendPhotoButton = chatMate.isPhotoChatAvailable();
            sectionView.setPhotosButtonVisible(showSendPhotoButton);
        }
        sectionView.resetPosition();
    }

    protected void hideInputBar() {
        sectionView.animateHide();
    }

    protected void sendMessage(String message, ChatItemType type) {
        // The free-message quota applies only when the feature is on for an unpaid user and the
        // chat-mate is not free-communicate.
        if (isLimitedFreeMessagesActive() && !((ProfileMs) chatMate).isUserFreeCommunicate()) {
            // A new 24-hour window starts with this message. The count becomes 1, the id list
            // holds only this chat-mate, and the start time is now.
            if (isFreeWindowExpired()) {
                sendTextMessage(message, type);

                chatPrefs.setSentFreeMessagesCount(1);
                chatPrefs.clearSentFreeMessagesUserIds();
                chatPrefs.addSentFreeMessagesUserId(chatMate.getId());
                chatPrefs.setFirstFreeMessageTime(System.currentTimeMillis());
            } else if (hasFreeMessagesLeft()) {
                sendTextMessage(message, type);

                int count = chatPrefs.getSentFreeMessagesCount();
                // Pre-increment, so the stored value is the old count plus one.
                chatPrefs.setSentFreeMessagesCount(++count);

                chatPrefs.addSentFreeMessagesUserId(chatMate.getId());
            } else {
                // The quota is used up. The payment widget is shown, and in this branch the text
                // is neither sent nor saved as a draft.
                showPaymentLayerWidget(true);
            }
        } else if (StringUtils.isEmpty(message) || ((ProfileMs) chatMate).isUserFreeCommunicate() || getApp().getUserManager().getCurrentUser().isPaid()) {
            sendTextMessage(message, type);
            chatPrefs.clearMessageSentTo(chatMate.getId());
        } else {
            showPaymentLayerWidget(true);
            // The blocked text is kept per chat-mate so loadChat can put it back in the input.
            chatPrefs.setMessageSentTo(chatMate.getId(), message);
        }
    }

    private boolean isLimitedFreeMessagesActive() {
        // True only when the feature flag is on and the current user is unpaid.
        return ((UserManager) getApp().getUserManager()).isFeatureEnabled("limited_free_messages") && !getApp().getUserManager().getCurrentUser().isPaid();
    }

    private boolean hasFreeMessagesLeft() {
        // Both conditions are needed: fewer than 5 free messages in this window, and no earlier
        // free message to this chat-mate. The id check uses the string form of the stored
        // collection.
        return chatPrefs.getSentFreeMessagesCount() < FREE_MESSAGES_COUNT && !String.valueOf(chatPrefs.getSentFreeMessagesUserIds()).contains(chatMate.getId());
    }

    private boolean isFreeWindowExpired() {
        // True when more than 24 hours have passed since the first free message of the window.
        return System.currentTimeMillis() - chatPrefs.getFirstFreeMessageTime() > MS_24_HOURS;
    }

    protected boolean shouldShowPaymentLayer() {
        UserManager userManager = (UserManager) getApp().getUserManager();

        Profile me = userManager.getCurrentProfile();
        boolean isAdmin = chatMate != null && chatMate.isUserAdmin();
        // Holds whether the conversation is empty, so an empty conversation never shows the
        // payment layer.
        boolean pending = pendingMessages.isEmpty();
        boolean isFreeChat = chatMate != null && ((ProfileMs) chatMate).isUserFreeCommunicate();
        boolean isPaid = me != null && me.isPaid();
        boolean freeSplit = userManager.isFeatureEnabled("free_communication_split");

        // The layer is shown only when all five are false. Example: an unpaid user, a regular
        // chat-mate, one message and the split feature off gives true.
        return !isAdmin && !pending && !isFreeChat && !isPaid && !freeSplit;
    }

    protected void markMessagesRead() {
        if (chatMate != null) {
            ((MultisiteNetworkManager) getApp().getNetworkManager()).loadMailMessages(0, chatMate.getId());
        }
    }

    public void setChatMate(Profile chatMate) {
        this.chatMate = chatMate;
    }

    public Profile getChatMate() {
        return chatMate;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        databaseManager = getApp().getDatabaseManager();

        // A recreated fragment without a chat-mate leaves the screen instead of loading.
        if (savedInstanceState != null && chatMate == null) {
            goBack();
            return;
        }

        profileStore = databaseManager.getMessengerListTable();
        mailRepository = databaseManager.getMessengerRestrictionsTable();

        // OpenPhotosCallback receives the chat-mate's open-photos flag.
        mailRepository.loadOpenAllPhotos(chatMate.getId(), new OpenPhotosCallback(this, this));

        // Cleared before loading so a recreated view does not show the old items twice.
        pendingMessages.clear();
        loadMessagesAndTrack();
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // Every view below must exist in the layout, because listeners are set on the looked-up
        // views right away.
        sendPhotoBanner = (UpToSendPhotoBanner) getView().findViewById(ViewIds.up_to_send_photo_banner);
        sendPhotoBanner.findViewById(ViewIds.payment_banner_button).setOnClickListener(sendPhotosClickListener);
        emptyTextView = (TextView) getView().findViewById(ViewIds.empty_text);
        paymentLayer = getView().findViewById(ViewIds.rlPaymentRoot);
        photoSendPaymentLayerRoot = getView().findViewById(ViewIds.photo_send_payment_layer_root);
        photoSendPaymentLayerRoot.findViewById(ViewIds.upgrade_button).setOnClickListener(upgradeClickListener);

        Button payBtn = (Button) paymentLayer.findViewById(ViewIds.btnPay);
        payBtn.setOnClickListener(payClickListener);

        findPromotionViews();
    }

    private void findPromotionViews() {
        promotionLayer = getView().findViewById(ViewIds.message_read_promotion_layer);
        promotionLayer.findViewById(ViewIds.close_promotion).setOnClickListener(closePromotionListener);
        promotionLayer.setOnClickListener(promotionClickListener);
    }

    final void updatePromotionVisibility() {
        // The promotion is shown only when the split feature is on, chat is enabled (no payment
        // required and chat-mate not admin), and the chat-mate is not in the blocked list.
        boolean paymentSplit = ((UserManager) getApp().getUserManager()).isFeatureEnabled("free_communication_split") && isChatEnabled();
        boolean chatBlocked = getApp().getUserManager().getBlockedUsers().contains(chatMate);
        boolean show = paymentSplit & !chatBlocked;

        promotionLayer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @SuppressWarnings("unused")
    public void onEvent(MembershipChangedEvent event) {
        // Membership changes can change both the feature state and payment, so visibility is
        // worked out again.
        updatePromotionVisibility();
    }

    protected void goBack() {
        getNavigator().goBack();
    }

    protected void requestChatMateInfo() {
        // The string tells which caller made the profile request.
        getApp().getNetworkManager().requestProfile(chatMate.getId(), "ActivePrivateChatFragment.requestChatMateInfo");
        hideEmptyText();
    }

    @Override
    protected void restoreState(Bundle outState) {
        // Fills chatMate from the bundle only when it is missing, and leaves the screen if the
        // bundle has none.
        if (outState != null && chatMate == null) {
            chatMate = (Profile) outState.getParcelable("extras_key_chatmate");
            if (chatMate == null) {
                goBack();
            }
        }
    }

    @Override
    public void onResume() {
        // Tells the notification manager which chat is on screen; onPause clears it.
        getApp().getNotificationManager().setActiveChatId(chatMate.getId());
        super.onResume();
        // The chat state is reloaded every time the screen comes back.
        loadChat();
    }

    @Override
    public void onPause() {
        getApp().getNotificationManager().setActiveChatId((String) null);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same key that restoreState reads.
        outState.putParcelable("extras_key_chatmate", chatMate);
        super.onSaveInstanceState(outState);
    }

    protected void refreshView() {
        if (chatMate != null) {
            // The reported popup is shown only when no payment is required and the chat-mate is
            // reported.
            if (!isPaymentRequiredFlag() && chatMate.isReportedUser()) {
                showReportedPopup();
            } else {
                hideReportedPopup();
            }

            boolean chatMateIsNotAdmin = isChatEnabled();
            boolean isFirstChat = pendingMessages.isEmpty();
            // The input bar stays for an empty conversation even if chat is disabled. It is hidden
            // otherwise, for example for an admin chat-mate with messages or while payment is
            // required.
            if (isFirstChat || chatMateIsNotAdmin) {
                showInputBar();
            } else {
                hideInputBar();
            }

            updatePromotionVisibility();
        }
    }

    private boolean isPaymentRequiredFlag() {
        return paymentRequired;
    }

    private void setMailRead(boolean unlock) {
        // Stores whether this chat-mate's messages can be read; refreshChatState writes false when
        // locked and true when unlocked.
        mailRepository.setCanBeRead(chatMate.getId(), unlock);
    }

    protected boolean isChatEnabled() {
        return !isPaymentRequiredFlag() && !chatMate.isUserAdmin();
    }

    private void showReportedPopup() {
        getView().findViewById(ViewIds.reported_user_popup).setVisibility(View.VISIBLE);
    }

    private void hideReportedPopup() {
        getView().findViewById(ViewIds.reported_user_popup).setVisibility(View.GONE);
    }

    protected void hidePaymentLayers() {
        paymentLayer.setVisibility(View.GONE);
        photoSendPaymentLayerRoot.setVisibility(View.GONE);
    }

    private void showPhotoSendLayer() {
        photoSendPaymentLayerRoot.setVisibility(View.VISIBLE);
        sendPhotoBanner.hide();
    }

    private boolean isPhotoSendPending() {
        return false;
    }

    @SuppressWarnings("unused")
    public void onMsServerAction(ReportUserMsAction action) {
        // The finish analytics event is posted whether or not the report call succeeded.
        getEventBus().post(AnalyticsEvents.createFinishEvent());

        if (action.isSuccess()) {
            trackCancelReport();
            // On success the chat-mate profile is requested again so refreshView can update the
            // reported popup.
            requestChatMateInfo();
        } else {
            ((DialogManager) getApp().getUiMediatorPrimary()).showErrorDialog(getString(StringResourceIds.communications_cancel_report_failed));
        }
    }

    private void trackCancelReport() {
        getApp().getAnalyticsManager().trackEvent(GATracking.Category.CHAT, GATracking.Action.CANCEL, GATracking.Label.USER_ACTION_REPORT);
    }

    /**
     * Scans the adapter from the end and returns the newest item sent by the chat-mate, or null if
     * there is none. ChatInputListener uses it to pick the message type.
     */
    protected ChatItem findLastMessageFromChatMate() {
        ChatItem item = null;
        for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
            ChatItem candidate = adapter.getItem(i);
            if (candidate.getMessage().getSenderId().equals(chatMate.getId())) {
                item = candidate;
                break;
            }
        }

        return item;
    }

    @Override
    protected ActiveChatAdapter createAdapter() {
        // Built once. The adapter is handed pendingMessages itself, so later merges into that list
        // show after a data-set change.
        if (adapter == null) {
            adapter = ((MultisiteAdapterFactory) getApp().getAdapterFactory()).createPrivateChatAdapter();
            adapter.setClickListener(onProfileClick);
            adapter.setActionClickListener(onAvatarClick);
            adapter.setItems(pendingMessages);
            ((PrivateChatAdapter) adapter).setImageClickListener(imageClickListener);
        }

        return adapter;
    }

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();

        if(chatMate != null) {
            // Done here too because the chat-mate may already be known before its profile response
            // arrives.
            adapter.setAnimationsEnabled(chatMate.isUserAdmin());
        }

        recyclerView.addOnScrollListener(scrollListener);

        // Must run after the adapter exists, since it casts and highlights it.
        updatePaymentState();
    }

    public void onItemsUpdated(List<ChatItem> items) {
        // Items already present are dropped, which relies on ChatItem equality. The caller's list
        // is changed in place.
        items.removeAll(pendingMessages);
        // Only one new item outside a page request counts as a live message and goes into messages
        // for updateUnreadCount. Anything else, including an empty list after filtering, marks a
        // bulk load. Example: a page of 20 with 2 already present adds 18 and sets hasBulkLoad.
        if (items.size() == 1 && !isLoadingHistory()) {
            messages.addAll(items);
        } else {
            // bulk loading!
            hasBulkLoad = true;
        }
        onItemsLoadedFlag(items);
        pendingMessages.addAll(items);
        // Sorting after each merge keeps the newest item last by messageOrder, which refresh and
        // getLastInboxMessage depend on.
        Collections.sort(pendingMessages, messageOrder);
        refreshAdapterUi();
        // Computed after the merge; once false, onScroll stops requesting pages.
        hasMessages = !pendingMessages.isEmpty();
        hideEmptyText();
    }

    /**
     * True while an older page of messages is being requested.
     */
    private boolean isLoadingHistory() {
        return loadingMore;
    }

    /**
     * Items arrived: a page request in flight is answered.
     */
    private void onItemsLoadedFlag(List<ChatItem> items) {
        loadingMore = false;
    }

    public void refreshAdapterUi() {
        // Does nothing once the fragment is detached; otherwise the adapter refresh runs on the UI
        // thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new AdapterRefreshRunnable(this));
        }
    }

    /**
     * Keeps the adapter highlight and paymentRequired in step; unlockInput reverses both.
     */
    final void lockInput() {
        ((PrivateChatAdapter) adapter).setHighlighted(true);
        paymentRequired = true;
    }

    private void unlockInput() {
        ((PrivateChatAdapter) adapter).setHighlighted(false);
        paymentRequired = false;
    }

    protected void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    protected void sendTextMessage(String message, ChatItemType type) {
        // The conversation is marked read in the database before the first outgoing message.
        markChatAsReadOnce();

        // A text message is a SENT mail with the default type and an empty subject;
        // applyMessageDefaults adds recipient, sender, time and the unread flag.
        MailMessage mail = new MailMessage(MailMessage.MailFolder.SENT);
        mail.setType(MailType.DEFAULT);
        mail.setSubject("");
        mail.setBody(message);
        applyMessageDefaults(mail);
        getApp().getMailManager().sendMessage(mail, type);
    }

    protected void sendStickerMessage(String sticker) {
        markChatAsReadOnce();

        StickerMailMessage mail = new StickerMailMessage(MailMessage.MailFolder.SENT);
        mail.setBody(sticker);
        applyMessageDefaults(mail);
        // Stickers go through sendToServer, while text goes through sendMessage with an item type.
        getApp().getMailManager().sendToServer(mail);
    }

    private void markChatAsReadOnce() {
        if (!chatReadMarked) {
            getApp().getDatabaseManager().getMessagesTable().markConversationRead(chatMate.getId());
            chatReadMarked = true;
        }
    }

    protected void loadMessagesAndTrack() {
        // Two async queries: ProfileLoadCallback gets whether the chat-mate is listed, and
        // MessageLoadCallback gets the stored conversation.
        profileStore.isListed(chatMate.getId(), new ProfileLoadCallback(this, this));

        MessagesTable messagesTable = getApp().getDatabaseManager().getMessagesTable();
        messagesTable.loadConversation(chatMate.getId(), new MessageLoadCallback(this, this));
    }

    private void hideEmptyText() {
        emptyTextView.setVisibility(View.GONE);
    }

    @Override
    protected DataListener createSection() {
        return chatListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are registered before the session starts, so history replies can reach the
        // fragment.
        registerListeners();
        initChatMateSession();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterListeners();
    }

    boolean hasSingleUnread(List<MailMessage> mailMessages) {
        // True only for a list of exactly one message that is unread.
        return (mailMessages.size() == 1 && mailMessages.get(0).isUnread());
    }

    @SuppressWarnings("unused")
    public void onEvent(WatchdogThread event) {
        // Events for other users are ignored; chatMate must be set.
        boolean idsEqual = event.getUserId() != null && event.getUserId().equals(chatMate.getId());
        if (idsEqual) {
            // This is the same gate that MessageLoadCallback sets. Clearing loadingMore lets
            // onScroll request the next page.
            messagesReady = true;
            if (profileLoaded) {
                refreshChatState();
            }
            loadingMore = false;
            adapter.notifyDataSetChanged();
        }
    }

    protected void refreshChatState() {
        // Payment shown means input is locked and the messages are stored as not readable;
        // otherwise both layers are hidden, input is unlocked and the flag is set to readable.
        if (isPhotoSendPending()) {
            lockInput();
            showPhotoSendLayer();
            setMailRead(false);
        } else if (shouldShowPaymentLayer()) {
            showPaymentLayer();
            lockInput();
            setMailRead(false);
        } else {
            hidePaymentLayers();
            unlockInput();
            setMailRead(true);
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(MessagesChangedEvent action) {
        // SessionTrimCallback receives the first session of this conversation.
        getApp().getDatabaseManager().getMessagesTable().loadFirstSession(chatMate.getId(), new SessionTrimCallback(this, this));
    }

    @SuppressWarnings("unused")
    public void onRPCAction(ReadMessages readMessages) {
        // Redraws only when the read notice comes from the chat-mate.
        if (chatMate.getId().equals(readMessages.getFromUserId())) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll() {
        // At most one page request is in flight, and none is made once a merge leaves the list
        // empty. Example: the first call requests page 1, and the next call after items arrive
        // requests page 2.
        if (!loadingMore && hasMessages) {
            loadingMore = true;
            // Makes the next refresh keep the position instead of jumping to the newest message.
            skipNextScroll = true;
            sessionCounter++;
            ((MultisiteNetworkManager) getApp().getNetworkManager()).loadMailMessages(sessionCounter);
        }
    }

    @Override
    protected void initViews() {
        if (chatMate == null) {
            goBack();
        }
    }

    @Override
    protected void onProfileLoaded(String id) {
    }

    private void initChatMateSession() {
        if (chatMate != null) {
            // chatId is what ChatInputListener reports as the chat-mate id.
            chatId = chatMate.getId();
            // History is requested only while the chat connection is up.
            if(getApp().getNetworkManager().isChatConnected()) {
                getEventBus().post(AnalyticsEvents.createStartEvent());

                ChatManager chatManager = (ChatManager) getApp().getChatManager();
                chatManager.requestHistory(chatId);
            }
        }
    }

    @Override
    protected void refresh() {
        // After a page request one auto-scroll is skipped. Otherwise, with 12 items, the list
        // scrolls to position 11, the newest.
        if (skipNextScroll) {
            skipNextScroll = false;
        } else if (pendingMessages.size() > 0) {
            recyclerView.smoothScrollToPosition(pendingMessages.size() - 1);
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(ProfileRefreshEvent event) {
        requestChatMateInfo();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(AdapterRefreshEvent event) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed before the reference is dropped; recyclerView is null
        // afterwards.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The resource flag chooses the menu that has the marker item.
        int menuResId = getApp().getResources().getBoolean(BooleanResources.message_marker_enabled)
                ? MenuResources.menu_private_chat_marker
                : MenuResources.menu_private_chat;

        inflater.inflate(menuResId, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (chatMate != null) {
            // An admin chat-mate gets no profile menu.
            if (chatMate.isUserAdmin()) {
                menu.findItem(ViewIds.profile_menu).setVisible(false);
            } else {
                MenuItem blockItem = menu.findItem(ViewIds.profile_menu_action_block);
                if(blockItem != null) {
                    // The title reads "unblock" when either the profile flag or the blocked-users
                    // list marks the chat-mate.
                    if (chatMate.isBlockedUser() || getApp().getUserManager().getBlockedUsers().contains(chatMate)) {
                        blockItem.setTitle(StringResourceIds.unblock);
                    } else {
                        blockItem.setTitle(StringResourceIds.block);
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == ViewIds.profile_menu_action_block) {
            toggleBlockState();
        } else if (item.getItemId() == ViewIds.profile_menu_action_report) {
            reportProfile();
        } else if(item.getItemId() == ViewIds.marker_menu) {
            openMessageMarker();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void openMessageMarker() {
        // The app has no message marker screen to open.
    }

    private void toggleBlockState() {
        // The toast is picked from isBlockedUser() read after the toggle: the add-to-blacklist
        // text when it reports blocked, the remove text otherwise.
        getApp().getUserManager().toggleBlock(chatMate);
        int failText = chatMate.isBlockedUser() ? StringResourceIds.user_profile_activity_add_to_blacklist_toast
                : StringResourceIds.user_profile_activity_remove_from_blacklist_toast;

        String text = getResources().getString(failText);

        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        // update send message layer visibility
        refreshView();
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Asks the server for the list of report reasons for this chat-mate.
     */
    private void reportProfile() {
        ((MultisiteNetworkManager) getApp().getNetworkManager()).getActionHandler().requestReportReasons(chatMate.getId());
    }

    private void applyMessageDefaults(MailMessage mail) {
        mail.setRecipientId(chatMate.getId());
        mail.setSenderId(getApp().getUserManager().getCurrentUserId());
        mail.setTime(System.currentTimeMillis());
        // New outgoing messages start out marked unread.
        mail.setUnread(true);
    }

    public boolean handleBackPress() {
        // Back is consumed only to close a visible send-photo banner; otherwise false lets the
        // caller handle it.
        boolean result = false;
        if (sendPhotoBanner != null) {
            if (sendPhotoBanner.getVisibility() == View.VISIBLE) {
                sendPhotoBanner.hide();
                result = true;
            }
        }
        return result;
    }

    @Override
    protected void updateUnreadCount() {
        String myId = getApp().getUserManager().getCurrentUserId();

        int count = 0;
        for (ChatItem i : messages) {
            if (i.getProfile() != null) {
                if (!myId.equals(i.getProfile().getId())) {
                    count++;
                }
            }
        }
        unreadBadge.setCount(count);
    }
}

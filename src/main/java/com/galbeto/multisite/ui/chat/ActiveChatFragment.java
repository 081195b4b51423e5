/*
 * Shows one chat room's live messages and keeps the fragment in that room: initViews and typing
 * and history events join it, and ChatOpenEvent and onDestroyView leave it. Between onStart and
 * onStop the fragment is registered on the chat manager's event bus, whose events drive the
 * onEvent handlers. An incoming message becomes a ChatItem that is sender-resolved, appended to
 * pendingMessages and inserted into the adapter. Then it either scrolls the list down through
 * refresh or is counted as unread when the user has scrolled up. markedRead, set by the first
 * focus event, stops later joins from initViews and history events, and a handler holds a delayed
 * banner while the fragment is resumed.
 */
package com.galbeto.multisite.ui.chat;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.galbeto.multisite.events.chat.ChatFocusEvent;
import com.galbeto.multisite.events.chat.ChatHistoryEvent;
import com.galbeto.multisite.events.chat.ChatMessageReadEvent;
import com.galbeto.multisite.events.chat.ChatMessageReceivedEvent;
import com.galbeto.multisite.events.chat.ChatTypingEvent;
import com.galbeto.multisite.manager.ChatManager;
import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.multisite.ui.MultisiteAdapterFactory;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.ChatOpenEvent;
import com.galbeto.sdk.events.ChatRefreshEvent;
import com.galbeto.sdk.listener.DataListener;
import com.galbeto.sdk.model.ChatMessage;
import com.galbeto.sdk.ui.communications.ActiveChatAdapter;
import com.galbeto.sdk.ui.communications.ChatItem;
import com.galbeto.sdk.ui.communications.ChatItemType;

import tn.network.core.models.data.profile.Profile;

public class ActiveChatFragment extends ActiveChatBaseFragment {
    /**
     * Returned by createSection; the ChatMessageListener is bound to this fragment.
     */
    private DataListener dataListener = new ChatMessageListener(this);
    /**
     * Both scheduleBanner and cancelBanner go through this one handler and the one bannerRunnable,
     * so removeCallbacks finds what postDelayed queued.
     */
    private final Handler handler = new Handler();
    private final Runnable bannerRunnable = new BannerRunnable(this);
    private RecyclerView.OnScrollListener onScrollListener = new ChatScrollHandler(this);
    /**
     * 60000 ms, so the banner runs one minute after onResume unless onPause comes first; static,
     * so every instance uses the same delay.
     */
    private static long bannerDelayMillis = 60000;
    /**
     * Read only in the received-message handler: while true, a message that arrives while the list
     * is scrolled up goes to the unread count instead of scrolling.
     */
    private boolean autoScroll = true;
    private boolean markedRead;
    /**
     * Set by refresh before the scroll is posted; while it is set, new messages call refresh again
     * instead of being counted as unread.
     */
    boolean scrollPending;

    /**
     * The id is kept only in the field, not in an arguments bundle, so after recreation it comes
     * back only through onSaveInstanceState and restoreState.
     */
    public static ActiveChatFragment newInstance(String chatId) {
        final ActiveChatFragment fragment = new ActiveChatFragment();
        fragment.setChatId(chatId);
        return fragment;
    }

    /**
     * The cast needs the app's chat manager to be a ChatManager. The vCard loader started here
     * works through the ids that resolveSender queues with addPendingVCard.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((ChatManager)getApp().getChatManager()).registerEventBus(this);
        getApp().getChatManager().startVCardLoader();
    }

    /**
     * Mirrors onStart, so no bus events or vCard loading reach a stopped fragment.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((ChatManager)getApp().getChatManager()).unregisterEventBus(this);
        getApp().getChatManager().stopVCardLoader();
    }

    /**
     * The mention prefix is refreshed before every row is redrawn, so rows rebound here pick up
     * the new prefix.
     */
    public void onEvent(ChatRefreshEvent event) {
        ((MentionChatAdapter)adapter).updateMentionPrefix();
        adapter.notifyDataSetChanged();
    }

    public void onEvent(ChatOpenEvent event) {
        // Unsubscribes only from ChatOpenEvent, so this handler runs once and the fragment stays
        // on the bus for other events.
        getEventBus().unregister(this, new Class[]{ChatOpenEvent.class});
        getApp().getChatManager().leaveRoom(chatId);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MentionChatAdapter)adapter).updateMentionPrefix();
        // Schedules only when the dialog tagged group_chat_banner is not already showing, so one
        // resume queues at most one banner.
        if (isBannerEnabled() && !hasGroupBanner()) {
            scheduleBanner();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the pending banner, so it never shows after leaving; the next resume starts a
        // fresh one-minute delay.
        cancelBanner();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getEventBus().post(AnalyticsEvents.updateEvent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String id) {
        chatId = id;
    }

    /**
     * Built on the first call and reused afterwards. The cast needs the app's adapter factory to
     * be a MultisiteAdapterFactory.
     */
    @Override
    protected final ActiveChatAdapter createAdapter() {
        if (adapter == null) {
            adapter = ((MultisiteAdapterFactory)getApp().getAdapterFactory()).createActivityAdapter();
            adapter.setClickListener(onProfileClick);
            adapter.setActionClickListener(onAvatarClick);
            adapter.setItems(pendingMessages);
        }
        return adapter;
    }

    @Override
    protected void initViews() {
        // Posts the read analytics event and joins the room only while markedRead is false and the
        // XMPP connection is both connected and authenticated.
        if (!markedRead && ((com.galbeto.multisite.DatingApplicationMS) getApp()).getXmppManager().isConnectedAndAuthenticated()) {
            getEventBus().post(AnalyticsEvents.readEvent());
            getApp().getChatManager().joinRoom(chatId);
            markedRead = false;
        }
    }

    @Override
    protected void onProfileLoaded(String userId) {
        // Notifies the rooms change for this chat whichever user's profile was loaded.
        getApp().getChatManager().notifyRoomsChanged(chatId);
    }

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        // Set after super.setupRecyclerView(), which is expected to have assigned recyclerView.
        recyclerView.setOnScrollListener(onScrollListener);
    }

    @Override
    protected DataListener createSection() {
        return dataListener;
    }

    @Override
    protected void refresh() {
        // When paused, nothing is scrolled and scrollPending keeps its old value.
        if (isResumed()) {
            scrollPending = true;
            // Posted instead of run at once, so the scroll happens in a later UI-thread pass,
            // after the handler that inserted the message has returned.
            recyclerView.post(new ScrollToBottomRunnable(this));
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Same key as onSaveInstanceState; with no saved state the id from newInstance stays.
            chatId = savedInstanceState.getString("extras_key_chat_id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("extras_key_chat_id", chatId);
        super.onSaveInstanceState(outState);
    }

    public void onEvent(ChatMessageReadEvent event) {
        // Resolves senders again for every pending message before one full redraw.
        resolveProfiles(pendingMessages);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void resolveSender(ChatItem item) {
        super.resolveSender(item);
        Profile profile = item.getProfile();
        // Queues the sender for the vCard loader when the profile is missing or not yet
        // initialized; the loader runs only between onStart and onStop.
        if (profile == null || !profile.isInited()) {
            getApp().getChatManager().addPendingVCard(item.getMessage().getSenderId());
        }
    }

    public void onEvent(ChatMessageReceivedEvent event) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setTime(event.getTime());
        chatMessage.setBody(event.getBody());
        chatMessage.setSenderId(event.getSenderId());
        final ChatItem item = new ChatItem(ChatItemType.CHAT, chatMessage);
        // Checked before the insert: once the new item is added, the last item is the new, not yet
        // visible row, and this would read false.
        final boolean scrolledToBottom = isLastItemVisible();
        resolveSender(item);
        pendingMessages.add(item);
        adapter.notifyItemInserted(pendingMessages.size() - 1);
        // Keep the position when the user scrolled up; count the message as unread instead
        if (autoScroll && !scrolledToBottom && !scrollPending) {
            // Example: the user scrolled up and no scroll is pending, so the item is also kept in
            // messages and the unread count is recomputed.
            messages.add(item);
            updateUnreadCount();
        } else {
            // At the bottom, or with a scroll already pending, the list scrolls to the new
            // message; refresh does nothing while the fragment is paused.
            refresh();
        }
    }

    public void onEvent(ChatTypingEvent event) {
        // Every typing event joins the room again, whatever markedRead is.
        getApp().getChatManager().joinRoom(chatId);
    }

    public void onEvent(ChatFocusEvent event) {
        // Only the first focus event notifies; after that, markedRead stays true for the
        // fragment's lifetime.
        if (!markedRead) {
            getApp().getChatManager().notifyRoomsChanged(chatId);
        }
        markedRead = true;
    }

    public void onEvent(ChatHistoryEvent event) {
        onConnectionChanged();
        // Once markedRead is set by a focus event, history events only call onConnectionChanged.
        if (!markedRead) {
            getApp().getChatManager().joinRoom(chatId);
        }
    }

    private boolean isBannerEnabled() {
        return false;
    }

    private boolean hasGroupBanner() {
        // The cast needs the primary UI mediator to be a DialogManager.
        return ((DialogManager)getApp().getUiMediatorPrimary()).isDialogShowing("group_chat_banner");
    }

    private void scheduleBanner() {
        // Each call queues one more run; onPause removes all pending runs of this runnable at
        // once.
        handler.postDelayed(bannerRunnable, bannerDelayMillis);
    }

    private void cancelBanner() {
        handler.removeCallbacks(bannerRunnable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaves when the view is torn down, so a view that is rebuilt needs another join.
        getApp().getChatManager().leaveRoom(chatId);
    }
}

/*
 * Base for chat screens that show chat items in a bottom-anchored RecyclerView, with a sender
 * section for typing and a badge that counts unread items. Subclasses supply the adapter, the
 * draft listener for the sender section, view setup and state restore. onActivityCreated calls
 * restoreState, then initViews, then setupViews, and setupViews needs the view made in
 * onCreateView. Between onStart and onStop the fragment listens on the app event bus and on the
 * network manager's bus; a SocketConnectedMessage there shows the connection status while the
 * fragment is resumed. When an item's sender profile is missing or not inited, it is filled in
 * from the user manager.
 */
package com.galbeto.multisite.ui.chat;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeto.multisite.DimenIds;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.multisite.ui.widget.SenderSection;
import com.galbeto.sdk.events.HideChatInputEvent;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.listener.DataListener;
import com.galbeto.sdk.ui.badge.UnreadCountBadge;
import com.galbeto.sdk.ui.communications.ActiveChatAdapter;
import com.galbeto.sdk.ui.communications.ChatItem;
import com.galbeto.sdk.ui.communications.ChatBindListener;
import com.galbeto.sdk.ui.decoration.HorizontalDividerDecoration;
import com.galbeto.sdk.ui.fragments.BaseDrawerFragment;
import com.galbeto.sdk.ui.fragments.BaseFragment;
import com.galbeto.sdk.manager.BaseUserManager;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.profile.Profile;
import tn.network.core.models.messages.SocketConnectedMessage;

public abstract class ActiveChatBaseFragment extends BaseFragment {
    protected String chatId;
    protected ActiveChatAdapter adapter;
    protected List<ChatItem> messages;
    protected List<ChatItem> pendingMessages = new ArrayList<ChatItem>();
    protected RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    protected boolean initialized = false;
    protected UnreadCountBadge unreadBadge;
    protected SenderSection sectionView;
    private BaseUserManager profileManager;
    private View.OnClickListener onUnreadClick = new UnreadClickListener(this);

    protected View.OnClickListener onProfileClick = new ProfileClickListener(this);
    protected View.OnClickListener onAvatarClick = new AvatarClickListener(this);

    /**
     * Attached to the adapter as its bind listener at the end of setupRecyclerView.
     */
    private ChatBindListener socketListener = new SocketListener(this);

    protected abstract DataListener createSection();

    protected abstract ActiveChatAdapter createAdapter();

    protected abstract void initViews();

    protected abstract void refresh();

    protected abstract void restoreState(Bundle savedInstanceState);

    protected abstract void onProfileLoaded(String partnerId);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.fragment_communications_active_chat, container, false);
        // Found here, before onActivityCreated, because setupViews and onPause use it.
        sectionView = (SenderSection) view.findViewById(ViewIds.chat_room_edit_block);
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so that it exists before restoreState and the view setup run;
        // updateUnreadCount counts its entries.
        messages = new ArrayList<ChatItem>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before restoreState and initViews run, so resolveSender can be called from them.
        profileManager = getApp().getUserManager();
        restoreState(savedInstanceState);
        initViews();
        // Runs last because it creates the adapter and the badge, which isLastItemVisible and
        // updateUnreadCount rely on.
        setupViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        getEventBus().register(this);
        // The progress notice appears only when the chat socket is not connected at start.
        if (!getApp().getNetworkManager().isChatConnected()) {
            showConnectingNotice();
        }
        // Registered with the method name onApiMessage, so SocketConnectedMessage reaches that
        // method; onStop unregisters it.
        getApp().getNetworkManager().getEventBus().register(this, "onApiMessage");
    }

    @Override
    public void onPause() {
        sectionView.dismissSmilePopup();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        getEventBus().unregister(this);
        if (getView() != null) {
            // Posted to the view's message queue, so the cleanup runs after onStop returns; it is
            // skipped when the fragment has no view.
            getView().post(new StopCleanupRunnable(this));
        }
        getApp().getNetworkManager().getEventBus().unregister(this);
    }

    protected void showConnectingNotice() {
        // The parent fragment must be a BaseDrawerFragment whose screen navigator is a
        // DialogManager, or these casts throw.
        DialogManager dialogManager = (DialogManager) ((BaseDrawerFragment) getParentFragment()).
                getScreenNavigator();
        dialogManager.obtainProgressDialog("Connection", getString(StringResourceIds.notification_connecting));
    }

    protected void onConnectionChanged() {
        // Does nothing unless the fragment is resumed; runOnUiThread runs the status update at
        // once on the UI thread and posts it from any other thread.
        if (isResumed()) {
            getActivity().runOnUiThread(new ConnectionStatusRunnable(this));
        }
    }

    protected void setupViews() {
        setupRecyclerView();
        sectionView.setDraft(createSection());
        TextView unreadCount = (TextView) getView().findViewById(ViewIds.unread_messages_count);
        unreadBadge = new UnreadCountBadge(unreadCount, onUnreadClick);
    }


    protected boolean isLastItemVisible() {
        // True when the last visible row is the adapter's last index, e.g. row 9 of 10 items; with
        // an empty adapter both sides are -1, so this is also true.
        return layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1;
    }

    protected void updateUnreadCount() {
        // The badge shows the size of messages, so removeMessage must call this after each removal
        // to keep the count in step.
        unreadBadge.setCount(messages.size());
    }

    protected void trackClick(GATracking.Label label) {
        getApp().getAnalyticsManager().trackEvent(GATracking.Category.CHAT, GATracking.Action.CLICK, label);
    }

    public void onApiMessage(SocketConnectedMessage action) {
        onConnectionChanged();
    }

    protected void setupRecyclerView() {
        recyclerView = (RecyclerView) getView().findViewById(android.R.id.list);
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getApp());
        // stackFromEnd keeps a short list against the bottom, next to the input, with the newest
        // item in view.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        int height = getResources().getDimensionPixelOffset(DimenIds.ActiveChat_HorizontalDivider_Height);
        recyclerView.addItemDecoration(new HorizontalDividerDecoration(height));
        adapter.setBindListener(socketListener);
    }

    private void removeMessage(ChatItem message) {
        // The count is updated only when something was removed; List.remove drops only the first
        // equal entry.
        if (messages.contains(message)) {
            messages.remove(message);
            updateUnreadCount();
        }
    }


    public void onEvent(HideChatInputEvent event) {
        // Only on a live server are the smile panel and the keyboard hidden.
        if (((com.galbeto.multisite.DatingApplicationMS) getApp()).isLiveServer()) {
            sectionView.hideSmilePanel();
            getNavigator().hideKeyboard();
        }
    }

    protected void resolveProfiles(List<ChatItem> chatItems) {
        for (ChatItem message : chatItems) {
            resolveSender(message);
        }
    }


    protected void resolveSender(ChatItem message) {
        Profile profile = message.getProfile();
        // Looks the sender up only when the item has no profile or an uninited one.
        if (profile == null || !profile.isInited()) {
            Profile newProfile = profileManager.getProfile(message.getMessage().getSenderId());
            // The item changes only when the looked-up profile is inited; then the sender id is
            // replaced with that profile's id.
            if (newProfile != null && newProfile.isInited()) {
                message.getMessage().setSenderId(newProfile.getId());
                message.setProfile(newProfile);
            }
        }
    }

}

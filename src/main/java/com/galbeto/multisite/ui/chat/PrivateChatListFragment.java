/*
 * Lists private conversations as one CommunicationsChat per partner profile, kept in order in
 * chats and deduplicated through chatsByProfile. initViews runs once the activity is created for a
 * logged-in user and again on each ProfileRefreshEvent: it sets up the list, loads all stored
 * messages through ChatLoadCallback and opens any pending profile's chat. getOrCreateChat puts
 * chats that move to the top at insertPosition, which is 1 while the placeholder chat holds the
 * top row, and tells the ChatListHost of each one. Between onStart and onStop the fragment listens
 * to RPC and server actions, the event bus and the mail manager, and successful profile responses
 * redraw the list on the UI thread.
 */
package com.galbeto.multisite.ui.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.manager.UserManager;
import com.galbeto.multisite.ui.adapter.rv.swipetodelete.PrivateChatListAdapter;
import com.galbeto.multisite.ui.adapter.rv.swipetodelete.SwipeToDeleteListener;
import com.galbeto.multisite.ui.fragment.AppFragment;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.ui.communications.ChatItem;
import com.galbeto.sdk.ui.communications.CommunicationsChat;
import com.galbeto.sdk.ui.fragments.ChatType;
import com.galbeto.sdk.util.ListListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tn.multisite.api.actions.GetCurrentUserInfoMsAction;
import tn.multisite.api.actions.GetUserInfoMsAction;
import tn.network.core.models.data.chatrooms.MailType;
import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.rpc.chatrooms.RoomVCardRequestAction;

public class PrivateChatListFragment extends AppFragment {

    public final String logTag = "CommunicationsPrivateCh";
    protected PrivateChatListAdapter adapter;
    /**
     * Created empty on every attach; getChatAt and getChatCount read it by index.
     */
    protected List<CommunicationsChat> chats;
    protected RecyclerView recyclerView;
    View emptyView;
    UserManager userManager;
    ChatListHost listener;
    /**
     * Lets repeated messages from one partner reuse a single chat; lookups depend on Profile's
     * equals and hashCode.
     */
    private Map<Profile, CommunicationsChat> chatsByProfile = new HashMap();
    private Profile pendingProfile;
    /**
     * Starts at 0 and becomes 1 once addPlaceholderChat has run, so chats moved up later land
     * below the placeholder.
     */
    private int insertPosition;
    private boolean placeholderEnabled;
    /**
     * The placeholder's id is added here when its cached profile is missing or not initialized.
     */
    Set<String> requestedUserIds = new HashSet<String>();
    /**
     * Set by the first load that has a chat for each stored partner, the one that the host hears of.
     */
    boolean chatsLoaded;
    /**
     * Added to the mail manager in onStart and removed in onStop.
     */
    protected ListListener<List<MailMessage>> messageListener = new MessageListener(this);
    private SwipeToDeleteListener swipeListener = new ChatSwipeListener(this);
    /**
     * Registered with the adapter only once, together with the swipe listener, in
     * setupRecyclerView.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new AdapterChangeObserver(this);

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        chats = new ArrayList<>();
        userManager = getDatingApp().getUserManager();
        placeholderEnabled = userManager.isBotUserEnabled();

        // A host given through setListener before attaching is kept; otherwise the parent fragment
        // must implement ChatListHost, or the cast throws ClassCastException.
        if (listener == null) {
            listener = (ChatListHost) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_communications_private_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the user is not logged in, no views are set up here; a later ProfileRefreshEvent
        // calls initViews.
        if (getDatingApp().getNetworkManager().isLoggedIn()) {
            initViews();
        }
    }

    /**
     * Each registration has its match in onStop, so a stopped fragment gets no callbacks.
     */
    @Override
    public void onStart() {
        super.onStart();
        getDatingApp().getNetworkManager().registerRPCActions(this);
        getDatingApp().getNetworkManager().registerMsActions(this);
        getEventBus().register(this);
        registerMessageListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        getDatingApp().getNetworkManager().unregisterRPCActions(this);
        getDatingApp().getNetworkManager().unregisterMsActions(this);
        getEventBus().unregister(this);
        unregisterMessageListener();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getEventBus().post(AnalyticsEvents.updateEvent());
    }

    public void setListener(ChatListHost listener) {
        this.listener = listener;
    }

    public void onEvent(ProfileRefreshEvent event) {
        initViews();
    }

    public void onRPCAction(RoomVCardRequestAction action) {
        // isAdded keeps a late response from refreshing a fragment that has left its activity;
        // failed responses are ignored.
        if (isAdded() && action.isSuccess()) {
            refreshList();
            getEventBus().post(AnalyticsEvents.updateEvent());
        }
    }

    public void onMsServerAction(GetCurrentUserInfoMsAction action) {
        if (action.isSuccess()) {
            refreshList();
        }
    }

    /**
     * The parent must be a CommunicationsFragment, or the cast throws ClassCastException.
     */
    final void onChatsEmpty() {
        ((CommunicationsFragment) getParentFragment()).removePrivateChatFragment();
    }

    /**
     * Can run more than once, and each run reloads every stored message and reuses the existing
     * adapter.
     */
    protected void initViews() {
        setupRecyclerView();
        emptyView = getView().findViewById(ViewIds.empty_view);
        getView().findViewById(ViewIds.start_search_button).setOnClickListener(new StartSearchClickListener(this));
        registerCallbacks();
        // pendingProfile is not cleared, so each later initViews moves its chat to the top again.
        if (pendingProfile != null) {
            getChat(pendingProfile, true);
        }
        // Tells the host at once when chats are already known from an earlier run.
        if (!chats.isEmpty()) {
            listener.onChatsAvailable();
        }
    }

    protected void registerCallbacks() {
        // The callback is given this fragment twice and handles the result of loading the whole
        // messages table.
        getDatingApp().getDatabaseManager().getMessagesTable().loadAll(new ChatLoadCallback(this, this));
    }

    /**
     * Puts the fixed service profile's chat at the top of the list; later chats are inserted below it.
     */
    final void addPlaceholderChat() {
        // Does nothing unless the bot user was enabled when the fragment attached.
        if (placeholderEnabled) {
            Profile placeholderProfile = userManager.getCachedProfile("10678179390");
            // Without an initialized cached profile, a stub with the fixed id is made, marked not
            // initialized and blocked, and its id is recorded as requested.
            if (placeholderProfile == null || !placeholderProfile.isInited()) {
                placeholderProfile = userManager.createProfile();
                placeholderProfile.setId("10678179390");
                placeholderProfile.setInited(false);
                placeholderProfile.setBlockedUser(true);
                requestedUserIds.add(placeholderProfile.getId());
            }
            // Example: insertPosition 0 puts the placeholder at index 0 without notifying the
            // adapter; it is then set to 1, so the next new top chat lands at index 1.
            insertPosition = 0;
            getOrCreateChat(placeholderProfile, true, false);
            insertPosition = 1;
        }
    }

    /**
     * One profile request per id; the answers come back through
     * onMsServerAction(GetUserInfoMsAction).
     */
    protected void requestUserInfos(Collection<String> userIds) {
        if (!userIds.isEmpty()) {
            for (String userId : userIds) {
                this.getDatingApp().getNetworkManager().requestProfile(userId, "PrivateChatListFragment.requestUserInfo");
            }
        }
    }

    public void onMsServerAction(GetUserInfoMsAction action) {
        // Only answers about exactly one user are handled; an answer about the current user causes
        // no refresh here.
        if (action.isSuccess() && action.getUserIdList() != null && action.getUserIdList().size() == 1) {
            String userId = (String) action.getUserIdList().get(0);
            if (!userManager.isOwnId(userId)) {
                refreshList();
            }
        }
    }

    /**
     * Keeps inbox messages and sent messages that are not winks.
     */
    protected List<MailMessage> filterVisibleMessages(List<MailMessage> messages) {
        // Filters the given list in place and returns the same list. Example: an INBOX wink is
        // kept, a SENT wink is removed, a SENT text is kept, and a message in any other folder is
        // removed.
        Iterator<MailMessage> iterator = messages.iterator();

        while(true) {
            MailMessage message;
            boolean matchesFolder;
            // Steps past kept messages and leaves the inner loop only on one to drop.
            do {
                if (!iterator.hasNext()) {
                    return messages;
                }
                message = iterator.next();
                matchesFolder = message.getFolder().equals(MailMessage.MailFolder.INBOX);
                if (!matchesFolder && message.getFolder().equals(MailMessage.MailFolder.SENT)) {
                    matchesFolder = !message.getType().equals(MailType.WINK);
                }
            } while(matchesFolder);

            // Removing through the iterator avoids ConcurrentModificationException while
            // iterating.
            iterator.remove();
        }
    }

    /**
     * Moves the chat to the top and redraws the adapter.
     */
    public CommunicationsChat getChat(Profile profile) {
        return this.getChat(profile, true);
    }

    protected CommunicationsChat getChat(Profile profile, boolean moveToTop) {
        return this.getOrCreateChat(profile, moveToTop, true);
    }

    /**
     * Example: an existing chat with moveToTop true is taken out and put back at insertPosition;
     * with moveToTop false it stays where it is. A new chat goes to insertPosition when moving to
     * the top, or to the end when not. The new chat's id is the profile's id.
     */
    protected CommunicationsChat getOrCreateChat(Profile profile, boolean moveToTop, boolean notify) {
        CommunicationsChat chat;
        if (chatsByProfile.containsKey(profile)) {
            chat = chatsByProfile.get(profile);
            if (moveToTop) {
                chats.remove(chat);
            }
        } else {
            chat = new CommunicationsChat();
            chat.setChatId(profile.getId());
            chat.setType(ChatType.PRIVATE);
            chatsByProfile.put(profile, chat);
            if (!moveToTop) {
                chats.add(chat);
            }
        }

        if (moveToTop) {
            // insertPosition must not exceed chats.size(), or add throws
            // IndexOutOfBoundsException.
            chats.add(insertPosition, chat);
        }

        // The host hears of the chat on every call, even when it already existed.
        listener.onChatAdded(chat);
        if (notify && adapter != null) {
            // Skipped before setupRecyclerView has made the adapter, and when notify is false, as
            // for the placeholder.
            adapter.notifyDataSetChanged();
        }

        return chat;
    }

    protected PrivateChatListAdapter createAdapter() {
        adapter = getDatingApp().getAdapterFactory().createPrivateChatListAdapter();
        final Bundle args = getArguments();
        final boolean selectionEnabled;
        // Without arguments, selection is kept; with arguments, a missing key_keep_selection reads
        // as false.
        if (args == null) {
            selectionEnabled = true;
        }
        else {
            selectionEnabled = args.getBoolean("key_keep_selection");
        }
        adapter.setKeepSelection(selectionEnabled);
        return adapter;
    }

    protected void setupRecyclerView() {
        // Only the first call creates the adapter and registers its listeners; each later
        // initViews reuses it.
        if (adapter == null) {
            adapter = createAdapter();
            adapter.setSwipeListener(swipeListener);
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        if (recyclerView != null) {
            // the former view's list lets the adapter go, so that the adapter registers only once
            recyclerView.setAdapter(null);
        }
        // Looked up again each time, since the fragment's view may have been rebuilt since the
        // last call.
        recyclerView = (RecyclerView) getView().findViewById(android.R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.attachToRecyclerView(recyclerView);
    }

    public void refreshChat(CommunicationsChat chat) {
        // Before the adapter exists, neither the selection nor the list changes.
        if (adapter != null) {
            adapter.setSelectedChat(chat);
            refreshList();
        }
    }

    public void clearSelectedChat() {
        // A null chat clears the selection.
        refreshChat((CommunicationsChat) null);
    }

    protected void removeChat(CommunicationsChat chat) {
        // The swiped chat is reported to the host as selected and then marked as selected in the
        // adapter.
        listener.onChatSelected(chat);
        refreshChat(chat);
    }

    public void onMessagesLoaded(List<ChatItem> items) {
        for (ChatItem chatItem : items) {
            final String senderId = chatItem.getMessage().getSenderId();
            // Items with no sender are skipped.
            if (senderId == null) {
                continue;
            }
            String userId = senderId;
            // For a message the current user sent, the partner is the recipient.
            if (userManager.isOwnId(senderId)) {
                userId = chatItem.getMessage().getRecipientId();
            }

            Profile profile = userManager.getCachedProfile(userId);
            if (profile != null && profile.isInited()) {
                // Only partners with an initialized cached profile get a chat, and a chat moves up
                // only the first time its profile is seen. Example: items from A, B, A give [A],
                // then [B, A], and the second A leaves the order as it is.
                this.getChat(profile, !chatsByProfile.containsKey(profile));
            }
        }
    }

    public void refreshList() {
        if (this.getActivity() != null && adapter != null) {
            // Runs the refresh on the UI thread, as network callbacks call it; it is skipped when
            // detached or before the adapter exists.
            this.getActivity().runOnUiThread(new ListRefreshRunnable(this));
        }
    }

    protected void registerMessageListener() {
        getDatingApp().getMailManager().addListener(messageListener);
    }

    protected void unregisterMessageListener() {
        getDatingApp().getMailManager().removeListener(messageListener);
    }

    public CommunicationsChat getChatAt(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getChatCount() - 1.
        return chats.get(position);
    }

    public int getChatCount() {
        // Counts the rows reachable through getChatAt.
        return chats.size();
    }

    public void setPendingProfile(Profile pendingProfile) {
        // Read only in initViews, so setting it after views are built has no effect until the next
        // initViews.
        this.pendingProfile = pendingProfile;
    }
}

/*
 * Hosts the communications screen. A ViewPager holds private chats at position 0 and chat rooms at
 * position 1, and the selected private chat or room fragment is placed in active_chat_root. On
 * phones a SlidingPaneLayout sits between the lists and the chat, and a user list fills the right
 * drawer. currentChat is the shared state: showPrivateChat, showChatRoom, readArguments and
 * onPagesReady set it, or it is restored from saved state, and the menu, title, back handling and
 * room reselection all read it. The argument keys "show_chat_with_uer" and "show_chat_rooms" pick
 * the starting tab and chat, and onPagesReady applies them.
 */
package com.galbeto.multisite.ui.chat;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.galbeto.multisite.DimenIds;
import com.galbeto.multisite.DrawableRes2;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.MenuResources;
import com.galbeto.multisite.ResourceIds;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.events.chat.ChatFocusEvent;
import com.galbeto.multisite.events.chat.ChatMessageReadEvent;
import com.galbeto.multisite.manager.ChatManager;
import com.galbeto.multisite.manager.UserManager;
import com.galbeto.multisite.model.chat.ChatRoom;
import com.galbeto.multisite.ui.FragmentMediator;
import com.galbeto.multisite.ui.fragment.content.CommunicationsUserListFragment;
import com.galbeto.sdk.events.ChatChangedEvent;
import com.galbeto.sdk.events.PaneOpenRequestEvent;
import com.galbeto.sdk.events.PrivateChatClosedEvent;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.activity.MainActivity;
import com.galbeto.sdk.ui.communications.CommunicationsChat;
import com.galbeto.sdk.ui.fragments.ChatType;
import com.galbeto.sdk.ui.widget.CounterTabLayout;
import com.galbeto.sdk.util.ListUtils;

import tn.network.core.models.data.profile.Profile;

public class CommunicationsFragment
        extends com.galbeto.sdk.ui.fragments.CommunicationsFragment
        implements ChatRoomListener, ChatListHost {

    /**
     * Created once by ensureRightDrawer and placed in the activity's fragment manager, not this
     * fragment's child manager.
     */
    protected CommunicationsUserListFragment rightDrawerFragment;

    protected ViewPager viewPager;
    protected CounterTabLayout tabLayout;
    protected FragmentManager childFragmentManager;
    protected MainActivity mainActivity;
    protected CommunicationsChat currentChat;

    /**
     * 0 for private chats and 1 for chat rooms, as chosen by readArguments.
     */
    protected int currentTab;
    /**
     * Stays null on devices other than phones, so every pane helper checks it before use.
     */
    protected SlidingPaneLayout slidingPane;

    Handler handler = new Handler();
    private final int slideDelayMillis = 300;
    private final int roomSelectDelayMillis = 1000;
    /**
     * Set by ChatFocusEvent and cleared by showPrivateChat. Together with a room chat, it makes
     * the user list menu item visible.
     */
    protected boolean hasRoomUserList;
    /**
     * True when a saved bundle was passed in. It stops onResume and reopenPrivateChat from moving
     * the pane automatically.
     */
    private boolean restoredFromState;
    private Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return LayoutResources.fragment_communications;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // setHasOptionsMenu is called before super.onActivityCreated.
        setHasOptionsMenu(true);
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        childFragmentManager = getChildFragmentManager();
        // The saved state is restored first, so currentChat is set before the pane and tabs are
        // built.
        restoreState(savedInstanceState);
        setupSlidingPane();
        setupTabs();
        toolbar = (Toolbar) getView().findViewById(ViewIds.messanger_toolbar);
        // The toolbar is shown only when the arguments request a private chat with a given user.
        if (isShowingPrivateChat()) {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(DrawableRes2.ic_action_bar_arrow_normal);
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        closeDrawers();
        // A null token removes every pending callback, so a delayed OpenPaneRunnable or
        // SelectRoomRunnable cannot run after detach.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are cleared here. openPaneDelayed, openPane, closePane and
        // readArguments check for null and do nothing afterwards.
        viewPager = null;
        tabLayout = null;
        slidingPane = null;
    }

    @Override
    public CommunicationsChat getCurrentChat() {
        return currentChat;
    }

    protected void setupTabs() {
        FragmentPagerAdapter pagerAdapter = createPagerAdapter();
        viewPager = (ViewPager) getView().findViewById(ViewIds.pager);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (CounterTabLayout) getView().findViewById(ViewIds.indicator);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabSelectedListener(tabSelectedListener, viewPager);
    }

    /**
     * Private chats come first and chat rooms second. getTabCount takes the page count from the
     * length of this array.
     */
    protected int[] tabTitles = new int[]{StringResourceIds.chat_action_private_chats, StringResourceIds.chat_action_chat_rooms};

    protected FragmentPagerAdapter createPagerAdapter() {
        return new ChatPagerAdapter(this, getChildFragmentManager());
    }

    protected int getTabCount() {
        return tabTitles.length;
    }

    public void onEvent(ChatMessageReadEvent e) {
        // Acts only for private chats. The runnable goes through runOnUiThread so the event post
        // and the menu invalidation happen on the UI thread.
        if (currentChat != null && currentChat.getType().equals(ChatType.PRIVATE))
            getActivity().runOnUiThread(new InvalidateOptionsRunnable(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        invalidateOptionsMenu();
        // On a fresh start, the list pane slides open when no chat is selected or requested.
        // Otherwise the pane closes to reveal the chat.
        if (!restoredFromState) {
            if (currentChat == null && !hasChatArgument()) {
                openPaneDelayed();
            } else {
                closePane();
            }
        }
    }

    public void openPaneDelayed() {
        if (slidingPane != null)
            handler.postDelayed(new OpenPaneRunnable(this), slideDelayMillis);
    }

    protected void openPane() {
        if (slidingPane != null)
            slidingPane.openPane();
    }

    protected void closePane() {
        if (slidingPane != null)
            slidingPane.closePane();
    }


    /**
     * Does nothing once the view is gone. "show_chat_rooms" selects tab 1 and skips the private
     * chat argument. With only "show_chat_with_uer", tab 0 is kept and currentChat is built from
     * that profile when currentChat is null or has the same chat id.
     */
    protected void readArguments() {
        if (viewPager != null) {
            Bundle args = getArguments();
            currentTab = 0;
            if (args != null && args.containsKey("show_chat_rooms")) {
                currentTab = 1;
            }
            if (currentTab == 0 && args != null && args.containsKey("show_chat_with_uer")) {
                Profile p = args.getParcelable("show_chat_with_uer");
                if (currentChat == null || currentChat.getChatId().equals(p.getId()))
                    currentChat = createChat(p);
            }
            viewPager.setCurrentItem(currentTab);
        }
    }

    public CommunicationsChat createChat(Profile p) {
        // The chat object is taken from the private chat list fragment.
        return getPrivateChatsFragment().getChat(p);
    }

    public boolean hasChatArgument() {
        Bundle args = getArguments();
        return args != null ? args.containsKey("show_chat_with_uer") : false;
    }


    /**
     * @return new chat fragment for specified profile data
     */
    protected ActivePrivateChatFragment createPrivateFragment(Profile p) {
        UserManager manager = (UserManager) getApp().getUserManager();
        // Special users get a fragment from ProfileChatFactory, and everyone else gets a standard
        // private chat fragment.
        return manager.isSpecialUser(p) ? ProfileChatFactory.create(p) : ActivePrivateChatFragment.newInstance(p);
    }

    protected void setupSlidingPane() {
        // A sliding pane is configured only on phones. Its parallax distance is a dimension in
        // pixels.
        if (ListUtils.isPhone(getActivity())) {
            slidingPane = (SlidingPaneLayout) getView().findViewById(ViewIds.sliding_pane_layout);
            slidingPane.setParallaxDistance(getResources().getDimensionPixelSize(DimenIds.Communications_ChatList_Slide_Margin));
            slidingPane.setShadowResource(DrawableRes2.bg_chat_shadow);
            slidingPane.setSliderFadeColor(0);
            slidingPane.setPanelSlideListener(panelSlideListener);
        }
        if (slidingPane != null)
            slidingPane.setSliderFadeColor(getApp().getResources().getColor(ResourceIds.bg_semi_transparent));
    }

    protected void closeDrawers() {
        ((FragmentMediator) getMediator()).closeDrawers();
    }

    @Override
    public void showChat(CommunicationsChat chat) {
        showPrivateChat(chat);
        viewPager.setCurrentItem(0);
        closePane();
    }

    @Override
    protected void createOptionsMenu(Menu menu, MenuInflater inflater) {
        super.createOptionsMenu(menu, inflater);
        inflater.inflate(MenuResources.menu_chat, menu);
        // The user list item shows only for a room chat after ChatFocusEvent has set
        // hasRoomUserList.
        boolean visible = 
                currentChat != null
                && currentChat.getType().equals(ChatType.ROOM)
                && hasRoomUserList;
        menu.findItem(ViewIds.action_show_user_list).setVisible(visible);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The home button acts as back only in private-chat mode.
        if (item.getItemId() == android.R.id.home && isShowingPrivateChat()) {
            getActivity().onBackPressed();
        } else if (item.getItemId() == ViewIds.action_show_user_list) {
            // Toggles the right drawer. Opening it also closes the navigation drawer so the two
            // are not open together.
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                closeRightDrawer();
            } else {
                openRightDrawer();
                ((FragmentMediator) getMediator()).closeNavigationDrawer();
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public void showPrivateChat(CommunicationsChat chat) {
        hasRoomUserList = false;
        getApp().getAnalyticsManager().trackPage(GATracking.Pages.PRIVATE_CHAT);

        // commit() throws once the activity state is saved, so the swap happens only while the
        // activity reports resumed and this fragment is added. In any other case nothing changes,
        // including currentChat.
        if (mainActivity.isActivityResumed() && isAdded()) {
            Profile p = getApp().getUserManager().getCachedProfile(chat.getChatId());
            // When the profile is not cached, a placeholder is made that carries only the chat id
            // and is marked not initialised.
            if (p == null) {
                p = getApp().getUserManager().createProfile();
                p.setId(chat.getChatId());
                p.setInited(false);
            }
            ActivePrivateChatFragment chatFragment = getOrCreatePrivateFragment(p);
            // The tag lets getOrCreatePrivateFragment reuse this fragment and onChatBackPressed find
            // it.
            childFragmentManager.beginTransaction().replace(ViewIds.active_chat_root, chatFragment, "private_chats_fragment").commit();

            // currentChat is set before getTitleText, which reads it to pick the title.
            currentChat = chat;
            toolbar.setTitle(getTitleText());
            getPrivateChatsFragment().refreshChat(chat);
            resetRoomList();
            // The room user drawer stays locked closed for private chats, and showChatRoom unlocks
            // it again.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
            invalidateOptionsMenu();
            postChatChangedEvent();
        }
    }

    protected void resetRoomList() {
        getChatRoomsFragment().clearSelection();
    }

    protected void postChatChangedEvent() {
        getEventBus().post(new ChatChangedEvent());
    }


    protected PrivateChatListFragment getPrivateChatsFragment() {
        // Looks up the page at position 0 by the tag the pager adapter gave it.
        String fragmentTag = switcherTag(ViewIds.pager, 0);
        PrivateChatListFragment fragment = (PrivateChatListFragment) getChildFragmentManager().findFragmentByTag(fragmentTag);
        // When no page is found, a new instance is created here and not added to any fragment
        // manager.
        if (fragment == null) {
            fragment = newPrivateChatsFragment();
        }
        // The listener and the pending profile are reassigned on every lookup.
        fragment.setListener(this);
        attachChatArgument(fragment);
        return fragment;
    }

    private void attachChatArgument(PrivateChatListFragment fragment) {
        Bundle args = getArguments();
        if (args != null && args.containsKey("show_chat_with_uer")) {
            Profile p = args.getParcelable("show_chat_with_uer");
            fragment.setPendingProfile(p);
        }
    }

    /**
     * @return the tag under which FragmentPagerAdapter stores the page fragment
     */
    protected String switcherTag(int viewId, int id) {
        // A pager id of 42 and position 1 give "android:switcher:42:1".
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void onPagesReady() {
        // The arguments are applied first. A restored private chat is reopened, and a restored
        // room chat only refreshes the menu. With no current chat, exactly one private chat and
        // tab 0 selected, that chat is opened. With no private chats at all, the pager moves to
        // the rooms tab.
        readArguments();
        if (currentChat != null) {
            if (currentChat.getType().equals(ChatType.PRIVATE)) {
                reopenPrivateChat();
            }
        } else if (getPrivateChatsFragment().getChatCount() == 1 && currentTab == 0) {
            currentChat = getChatAt(0);
            showPrivateChat(currentChat);
            closePane();
        } else if (getPrivateChatCount() == 0) {
            viewPager.setCurrentItem(1);
        }
        invalidateOptionsMenu();
    }

    protected CommunicationsChat getChatAt(int i) {
        PrivateChatListFragment fragment = getPrivateChatsFragment();
        return fragment.getChatAt(i);
    }

    protected int getPrivateChatCount() {
        PrivateChatListFragment fragment = getPrivateChatsFragment();
        return fragment.getChatCount();
    }

    protected void reopenPrivateChat() {
        showPrivateChat(currentChat);
        getPrivateChatsFragment().refreshChat(currentChat);
        // After a restore from saved state, the pane is left where it is.
        if (!restoredFromState) {
            closePane();
        }
    }

    @Override
    public void onChatClosed(CommunicationsChat chat) {

    }

    @Override
    public void onChatRoomSelected(ChatRoom chat) {
        trackChatSelection(GATracking.Label.CHAT_ROOM);
        String roomId = chat.getId();
        // Picking the room that is already open only closes the pane. A different room is opened
        // on the rooms tab, and then the pane is closed.
        boolean alreadySelected
            = currentChat != null
                && roomId.equals(currentChat.getChatId());
        if (alreadySelected) {

            boolean currentIsRoom = roomId.equals(currentChat.getChatId());
            if (currentIsRoom) {
                closePane();
            }
        } else {
            showChatRoom(roomId);
            viewPager.setCurrentItem(1);
            closePane();
        }
    }

    protected void showChatRoom(String roomId) {
        if (isAdded()) {
            trackRoomPage(roomId);
            if (mainActivity.isActivityResumed()) {
                // The fragment under the room tag is reused when needsNewRoomFragment says it can
                // serve this room.
                ActiveChatFragment chatFragment
                        = (ActiveChatFragment) childFragmentManager.findFragmentByTag("chat_rooms_fragment");
                chatFragment = needsNewRoomFragment(chatFragment, roomId) ? createChatRoomFragment(roomId) : chatFragment;
                replaceRoomFragment(chatFragment);

                // The local variable shadows the field and is assigned to it just below.
                CommunicationsChat currentChat = new CommunicationsChat();
                currentChat.setType(ChatType.ROOM);
                currentChat.setChatId(roomId);
                this.currentChat = currentChat;

                // If the rooms page is not attached yet, getChatRoomsFragment returns a new
                // fragment whose adapter is null, so this selection does nothing.
                getChatRoomsFragment().selectChatRoom(roomId);

                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
                invalidateOptionsMenu();
                postChatChangedEvent();
            }
        }
    }

    protected void trackRoomPage(String roomId) {
        getApp().getAnalyticsManager().trackPage(GATracking.Pages.CHAT_ROOM);
    }

    protected boolean needsNewRoomFragment(ActiveChatFragment chatFragment, String roomId) {
        // && binds tighter than ||. The result is true when there is no fragment, or when its chat
        // id is set and differs. An existing fragment for r1 asked for r2 gives true. A fragment
        // with a null chat id is reused.
        return chatFragment == null
                || chatFragment.getChatId() != null
                && !chatFragment.getChatId().equals(roomId);
    }

    protected void replaceRoomFragment(ActiveChatFragment chatFragment) {
        childFragmentManager.beginTransaction().replace(ViewIds.active_chat_root, chatFragment, "chat_rooms_fragment").commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // restoreState reads this value back from the same key.
        outState.putParcelable("last_opened_chat", currentChat);
        super.onSaveInstanceState(outState);
    }

    protected void restoreState(Bundle savedState) {
        restoredFromState = savedState != null;
        if (savedState != null) {
            if (savedState.containsKey("last_opened_chat")) {
                currentChat = savedState.getParcelable("last_opened_chat");
            }
        } else {
            // A fresh start, with no saved bundle, posts ChatChangedEvent straight away.
            postChatChangedEvent();
        }
    }

    @Override
    public void onChatRoomsChanged() {
        // When the room list changes while a room is open, that room is highlighted again 1000 ms
        // later.
        if (currentChat != null && currentChat.getType().equals(ChatType.ROOM)) {
            selectRoomDelayed(currentChat.getChatId());
        }
    }

    protected void selectRoomDelayed(String chatId) {
        handler.postDelayed(new SelectRoomRunnable(this, chatId), roomSelectDelayMillis);
    }

    TabLayout.OnTabSelectedListener tabSelectedListener = new TabSelectedListener(this);

    @Override
    public boolean onChatBackPressed() {
        boolean result;
        // Back is handled in this order: close the right drawer; on a phone, open the closed list
        // pane unless in private-chat mode; let the activity handle an empty back stack; let a
        // visible private chat fragment consume it; and finally fall back to super.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            closeRightDrawer();
            result = true;
        } else if (slidingPane != null && !isSlidingPaneOpen() && !isShowingPrivateChat()) {
            openPane();
            result = true;
        } else if (mainActivity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            mainActivity.handleEmptyBackStack();
            result = true;
        } else {
            ActivePrivateChatFragment chatFragment = (ActivePrivateChatFragment) childFragmentManager.findFragmentByTag("private_chats_fragment");
            // Only a private chat fragment that is present and visible gets the chance to consume
            // the back press.
            result = chatFragment != null && chatFragment.isVisible() && chatFragment.handleBackPress();
            if (!result) {
                result = super.onChatBackPressed();
            }
        }
        return result;
    }

    protected boolean isSlidingPaneOpen() {
        return slidingPane != null ? slidingPane.isOpen() : false;
    }

    protected void invalidateOptionsMenu() {
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    protected void onAttachDrawer() {
        super.onAttachDrawer();
        ensureRightDrawer();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((ChatManager) getApp().getChatManager()).registerEventBus(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((ChatManager) getApp().getChatManager()).unregisterEventBus(this);
    }

    private void ensureRightDrawer() {
        // Created on the first drawer attach only, and reused on later attaches.
        if (rightDrawerFragment == null) {
            rightDrawerFragment = createRightDrawerFragment();
            getActivity().getSupportFragmentManager().beginTransaction().replace(ViewIds.right_drawer_container, rightDrawerFragment).commit();
        }
    }

    protected CommunicationsUserListFragment createRightDrawerFragment() {
        return (CommunicationsUserListFragment) ((FragmentMediator) getMediator()).createAccountFragment();
    }

    @Override
    public boolean isDrawerEnabled() {
        return true;
    }

    @Override
    public String getTitleText() {
        String name = null;
        // For a private chat, the login from the cached profile is used. The generic
        // communications title is used when there is no private chat, the profile is not cached or
        // the login is null.
        if (currentChat != null && currentChat.getType().equals(ChatType.PRIVATE)) {
            name = getLoginName(getApp().getUserManager().getCachedProfile(currentChat.getChatId()));
        }
        return name == null ? getString(StringResourceIds.side_navigation_communications) : name;
    }

    @Override
    protected GATracking.Pages getTrackingPage() {
        return GATracking.Pages.COMMUNICATION;
    }

    protected SlidingPaneLayout.PanelSlideListener panelSlideListener = new PanelSlideHandler(this);

    protected String getLoginName(Profile p) {
        return p != null ? p.getLogin() : null;
    }

    protected void trackChatSelection(GATracking.Label chatRoom) {
        getApp().getAnalyticsManager().trackEvent(GATracking.Category.CHAT, GATracking.Action.SELECT, chatRoom);
    }


    protected ActivePrivateChatFragment getOrCreatePrivateFragment(Profile p) {
        // This is the same tag that showPrivateChat commits under.
        ActivePrivateChatFragment chatFragment = (ActivePrivateChatFragment) childFragmentManager.findFragmentByTag("private_chats_fragment");

        chatFragment = needsNewPrivateFragment(chatFragment, p) ? createPrivateFragment(p) : chatFragment;
        return chatFragment;
    }

    private boolean needsNewPrivateFragment(ActivePrivateChatFragment chatFragment, Profile p) {
        // Works the same way as the room rule, but compares the chat mate Profile with equals. A
        // fragment without a chat mate is reused.
        return chatFragment == null
                || chatFragment.getChatMate() != null
                && !chatFragment.getChatMate().equals(p);
    }

    protected PrivateChatListFragment newPrivateChatsFragment() {
        return new PrivateChatListFragment();
    }

    public void removePrivateChatFragment() {
        Fragment fragment = childFragmentManager.findFragmentByTag("private_chats_fragment");
        if (fragment != null) {
            // Nothing happens when no private chat fragment is attached.
            childFragmentManager.beginTransaction().remove(fragment).commit();
        }
    }

    public void onEvent(ChatFocusEvent focusEvent) {
        hasRoomUserList = true;
        invalidateOptionsMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All chat rooms are left when this fragment is destroyed.
        getApp().getChatManager().quitChatRooms();
    }

    public void onEvent(PaneOpenRequestEvent e) {
        openPane();
    }

    public void onEvent(PrivateChatClosedEvent e){
        // Closing a private chat removes its fragment and reveals the list pane.
        removePrivateChatFragment();
        openPane();
    }

    @Override
    public String getScreenName() {
        return "COMMUNICATIONS";
    }

    protected ChatRoomListFragment getChatRoomsFragment() {
        // Looks up the page at position 1. When none is found, a new instance that is not attached
        // is returned.
        String fragmentTag = switcherTag(ViewIds.pager, 1);
        ChatRoomListFragment fragment = (ChatRoomListFragment) getChildFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment == null) {
            fragment = new ChatRoomListFragment();
        }
        fragment.setListener(this);
        return fragment;
    }

    protected ActiveChatFragment createChatRoomFragment(String room) {
        return ActiveChatFragment.newInstance(room);
    }

    @Override
    public boolean isShowingPrivateChat() {
        // Private-chat mode depends only on the arguments, not on currentChat.
        Bundle arguments = getArguments();
        return arguments != null && arguments.containsKey("show_chat_with_uer");
    }

    @Override
    public Toolbar getToolbar() {
        // The toolbar is handed out only in private-chat mode. In any other case the result is
        // null.
        return isShowingPrivateChat()? toolbar : null;
    }
}

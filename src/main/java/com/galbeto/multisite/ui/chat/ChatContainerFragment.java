/*
 * Container screen that hosts one chat, private or room, as a child fragment, with a right-side
 * drawer for the user list. The chat comes from the arguments in onCreate, either "show_chat"
 * directly or a profile under "show_chat_with_uer". onActivityCreated replaces it with
 * "last_opened_chat" from saved state, and then onDataChanged sets up the toolbar and drawer and
 * swaps in the matching chat fragment. Between onStart and onStop the fragment is registered with
 * the network manager, with multisite server actions and with the chat manager's event bus. A
 * user-info reply for the chat id refreshes the title and the menu. Back presses close the drawer
 * first, then go to a visible private chat fragment, and only then to the base class.
 */
package com.galbeto.multisite.ui.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.galbeto.multisite.ui.FragmentMediator;
import com.galbeto.sdk.Drawable2;
import com.galbeto.sdk.MenuIds;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.manager.AppCallbacks;
import com.galbeto.sdk.manager.BaseUserManager;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.communications.CommunicationsChat;
import com.galbeto.sdk.ui.fragments.BaseDrawerFragment;
import com.galbeto.sdk.ui.fragments.ChatType;
import com.galbeto.sdk.ui.widget.util.DrawerController;
import com.galbeto.sdk.ui.widget.util.DrawerControllers;
import com.galbeto.sdk.ui.widget.util.DrawerSide;
import com.galbeto.sdk.events.ChatChangedEvent;
import com.galbeto.sdk.events.PrivateChatClosedEvent;
import com.galbeto.multisite.ui.fragment.content.CommunicationsUserListFragment;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.multisite.manager.ChatManager;

import tn.multisite.api.actions.GetUserInfoMsAction;
import tn.network.core.models.data.profile.Profile;

public class ChatContainerFragment extends BaseDrawerFragment {

    protected FragmentManager fragmentManager2;
    protected CommunicationsChat chat;
    private DrawerController drawerHelper;
    private AppCallbacks userManager;
    private Toolbar toolbar;
    private BaseUserManager profileManager;

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_chat;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onActivityCreated(savedInstanceState);
        fragmentManager2 = getChildFragmentManager();
        userManager = getApp().getNetworkManager();
        profileManager = getApp().getUserManager();
        // Runs before onDataChanged, so a saved chat wins over the one from the arguments.
        restoreLastChat(savedInstanceState);
        onDataChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        toolbar = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // "show_chat" is checked first; a profile argument becomes a private chat keyed by the
            // profile's id, and with neither key chat stays null.
            if (getArguments().containsKey("show_chat")) {
                chat = getArguments().getParcelable("show_chat");
            } else if (getArguments().containsKey("show_chat_with_uer")) {
                Profile profile = getArguments().getParcelable("show_chat_with_uer");
                chat = new CommunicationsChat();
                chat.setType(ChatType.PRIVATE);
                chat.setChatId(profile.getId());
            }
        }
    }


    private void onDataChanged() {
        if (chat == null) {
            // With no chat to show, the child back stack is popped instead.
            fragmentManager2.popBackStack();
        } else {
            // The right edge of the drawer layout is locked closed, so it cannot be swiped open;
            // the menu action opens the user list through drawerHelper.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
            setupUserListDrawer();
            toolbar = (Toolbar) getView().findViewById(ViewIds.chat_toolbar);
            toolbar.setNavigationIcon(Drawable2.ic_action_bar_arrow_normal);
            toolbar.setTitle(getTitle());

            // Any type other than PRIVATE is shown as a room, with the chat id used as the room
            // name.
            if (chat.getType().equals(ChatType.PRIVATE)) {
                showPrivateChat(chat);
            } else {
                showRoomChat(chat.getChatId());
            }
            // Posted after the child fragment transaction has been requested.
            sendChatOpenedEvent();
        }
    }

    private void setupUserListDrawer() {
        drawerHelper = DrawerControllers.create(DrawerSide.RIGHT,
                getView().findViewById(ViewIds.user_list_container), true);
    }

    private boolean isUserListDrawerOpen() {
        // False while drawerHelper is still null, which is the case until onDataChanged has run
        // with a chat.
        return drawerHelper != null && drawerHelper.isOpen();
    }

    private void closeUserListDrawer() {
        drawerHelper.close();
    }

    private void toggleUserListDrawer() {
        drawerHelper.open();
    }

    private void showPrivateChat(CommunicationsChat chat) {
        // Does nothing while the host activity is inactive or the fragment is not added.
        if (!hostActivity.isActive()) {
            return;
        }
        if (isAdded()) {
            getApp().getAnalyticsManager().trackPage(GATracking.Pages.PRIVATE_CHAT);
            Profile partner = profileManager.getProfile(chat.getChatId());
            // For an unknown partner, a placeholder profile with the chat id and inited set to
            // false is made, so the private chat can start before the real profile arrives.
            if (partner == null) {
                partner = getApp().getUserManager().createProfile();
                partner.setId(chat.getChatId());
                partner.setInited(false);
            }
            ActivePrivateChatFragment privateChatFragment = ((FragmentMediator) getNavigator()).createPrivateChatFragment(partner);
            // handleBackPress finds the fragment by this tag.
            replaceChatFragment(privateChatFragment, "ActivePrivateChatFragment");
        }
    }

    @Override
    protected GATracking.Pages getTrackingPage() {
        // No chat gives COMMUNICATION, a PRIVATE chat gives PRIVATE_CHAT, and any other type gives
        // CHAT_ROOM.
        return chat == null ? GATracking.Pages.COMMUNICATION : chat.getType().equals(ChatType.PRIVATE) ? GATracking.Pages.PRIVATE_CHAT : GATracking.Pages.CHAT_ROOM;
    }

    private void showRoomChat(String roomName) {
        if (isAdded() && hostActivity.isActive()) {
            ActiveChatRoomFragment fragment = ((FragmentMediator) getNavigator()).createChatRoomFragment(roomName);
            replaceChatFragment(fragment, "ActiveChatRoomFragment");
        }
    }

    private void replaceChatFragment(Fragment fragment, String tag) {
        // commit() only schedules the swap, so the new fragment is not attached yet when this
        // returns.
        getChildFragmentManager()
                .beginTransaction()
                .replace(ViewIds.active_chat_container, fragment, tag)
                .commit();
    }


    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    private void restoreLastChat(Bundle savedInstanceState) {
        // Without the key, the chat from the arguments is kept.
        if (savedInstanceState != null && savedInstanceState.containsKey("last_opened_chat")) {
            chat = savedInstanceState.getParcelable("last_opened_chat");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // chat may be null here; the saved state then holds null under this key.
        outState.putParcelable("last_opened_chat", chat);
        super.onSaveInstanceState(outState);
    }

    private void sendChatOpenedEvent() {
        getEventBus().postEvent(new ChatChangedEvent());
    }

    private void goBack() {
        getActivity().onBackPressed();
    }

    @Override
    public boolean isHomeEnabled() {
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hideSoftKeyboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The chat manager's active chat is cleared when this container is destroyed.
        getApp().getChatManager().resetActiveChat();
    }

    private void hideSoftKeyboard() {
        getNavigator().hideKeyboard();
    }

    @Override
    protected void inflateMenu(Menu menu, MenuInflater inflater) {
        super.inflateMenu(menu, inflater);
        inflater.inflate(MenuIds.menu_active_chat, menu);
        boolean visible = false;
        // The user-list item is shown only for ROOM chats.
        if (chat != null && chat.getType().equals(ChatType.ROOM)) {
            visible = true;
        }
        menu.findItem(ViewIds.action_show_user_list).setVisible(visible);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int itemId = item.getItemId();
        // The home arrow acts like the back button.
        if (itemId == android.R.id.home) {
            getActivity().onBackPressed();
        } else if (itemId == ViewIds.action_show_user_list) {
            // Closes an open user list; otherwise opens it and hides the keyboard.
            if (isUserListDrawerOpen()) {
                closeUserListDrawer();
            } else {
                toggleUserListDrawer();
                getNavigator().hideKeyboard();
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void setupDrawer() {
        super.setupDrawer();
        // Each drawer setup puts a new user-list fragment into the user list container.
        showUserList();
    }

    private void showUserList() {
        CommunicationsUserListFragment fragment = createUserListFragment();
        getChildFragmentManager().beginTransaction().replace(ViewIds.user_list_container, fragment)
                .commit();
    }

    private CommunicationsUserListFragment createUserListFragment() {
        return ((FragmentMediator) getNavigator()).createCommunicationsUserListFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The network manager is used here both as an AppCallbacks and, through the cast, as a
        // MultisiteNetworkManager; onStop undoes all three registrations.
        userManager.onObjectAdded(this);
        MultisiteNetworkManager manager = (MultisiteNetworkManager) userManager;
        manager.registerMsActions(this);
        ((ChatManager) getApp().getChatManager()).registerEventBus(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        userManager.onObjectDeleted(this);
        MultisiteNetworkManager manager = (MultisiteNetworkManager) userManager;
        manager.unregisterMsActions(this);
        ((ChatManager) getApp().getChatManager()).unregisterEventBus(this);
    }

    @Override
    public String getTitle() {
        String title = null;
        // chat must be non-null here; onDataChanged calls this only when a chat is set.
        switch (chat.getType()) {
            case ROOM: {
                title = getApp().getString(StringIds.side_navigation_chat_room);
                break;
            }
            case PRIVATE: {
                Profile user = getApp().getUserManager().getProfile(chat.getChatId());
                if (user != null) {
                    title = profileTitle(user);
                }
                break;
            }
        }
        // A room gets the chat-room string; a private chat whose profile or login is missing falls
        // back to the communications string.
        if (TextUtils.isEmpty(title)) {
            title = getString(StringIds.side_navigation_communications);
        }
        return title;
    }

    private String profileTitle(Profile user) {
        return user != null ? user.getLogin() : null;
    }

    public void onMsServerAction(GetUserInfoMsAction action) {
        // Reacts only to a successful reply whose first data entry has this chat's id; the toolbar
        // title, the chat-changed event and the options menu are refreshed.
        if (action.isSuccess() && chat != null && chat.getChatId().equals(action.getResponse().getData().get(0).getId())) {
            toolbar.setTitle(getTitle());
            sendChatOpenedEvent();
            getActivity().supportInvalidateOptionsMenu();
        }
    }


    public void onEvent(PrivateChatClosedEvent event) {
        // When the private chat closes, the container leaves through the activity's back handling.
        goBack();
    }

    @Override
    public boolean handleBackPress() {
        if (isUserListDrawerOpen()) {
            closeUserListDrawer();
            return true;
        }
        ActivePrivateChatFragment privateChatFragment = (ActivePrivateChatFragment) fragmentManager2.findFragmentByTag("ActivePrivateChatFragment");
        // The private chat fragment gets a chance to consume the back press only while it is
        // visible.
        if (privateChatFragment != null && privateChatFragment.isVisible()) {
            if (privateChatFragment.consumeBackPress()) {
                return true;
            }
        }
        return super.handleBackPress();
    }

    @Override
    public String getMenuName() {
        // No chat defers to the base name, PRIVATE gives the private-chats name, and any other
        // type gives the room name.
        return chat == null ? super.getMenuName() : chat.getType() == ChatType.PRIVATE ? "COMMUNICATIONS_PRIVATE_CHATS_ONLY" : "COMMUNICATIONS_ROOM";
    }
}

package com.galbeto.sdk.ui.fragments;

import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;

import com.galbeto.sdk.ui.ScreenPresenter;
import com.galbeto.sdk.ui.communications.CommunicationsChat;

/**
 * Base of the communications screen: the chat lists beside the chat being shown. Its menu comes
 * from createOptionsMenu and its title from getTitleText.
 */
public abstract class CommunicationsFragment extends BaseDrawerFragment {

    /**
     * The chat on screen, or null.
     */
    public abstract CommunicationsChat getCurrentChat();

    public abstract void showChat(CommunicationsChat chat);

    public abstract String getScreenName();

    /**
     * Called once the private chat list holds what it loaded.
     */
    public void onPagesReady() {
    }

    public void onChatClosed(CommunicationsChat chat) {
    }

    /**
     * The private chat list holds chats now.
     */
    public void onChatsAvailable() {
        onPagesReady();
    }

    public void onChatAdded(CommunicationsChat chat) {
    }

    /**
     * A chat picked in the private chat list is shown.
     */
    public void onChatSelected(CommunicationsChat chat) {
        showChat(chat);
    }

    public boolean isShowingPrivateChat() {
        return false;
    }

    public boolean isDrawerEnabled() {
        return false;
    }

    @Override
    protected void setupDrawer() {
        super.setupDrawer();
        if (isDrawerEnabled()) {
            onAttachDrawer();
        }
    }

    /**
     * Called when the drawer is set up, for screens whose drawer is enabled.
     */
    protected void onAttachDrawer() {
    }

    @Override
    protected void inflateMenu(Menu menu, MenuInflater inflater) {
        super.inflateMenu(menu, inflater);
        createOptionsMenu(menu, inflater);
    }

    protected void createOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public ScreenPresenter getMediator() {
        return getNavigator();
    }

    /**
     * The right drawer holds the screen's side list (a room's users).
     */
    public void openRightDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    public void closeRightDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    /**
     * The screen's own back handling; true when it consumed the press.
     */
    public boolean onChatBackPressed() {
        return super.handleBackPress();
    }

    @Override
    public boolean handleBackPress() {
        return onChatBackPressed();
    }

    @Override
    public String getTitle() {
        return getTitleText();
    }

    public String getTitleText() {
        return super.getTitle();
    }
}

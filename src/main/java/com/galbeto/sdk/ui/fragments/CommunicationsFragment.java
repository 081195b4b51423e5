package com.galbeto.sdk.ui.fragments;

import android.view.Menu;
import android.view.MenuInflater;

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
     * Called once the chat list pages exist.
     */
    public void onPagesReady() {
    }

    public void onChatClosed(CommunicationsChat chat) {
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

    @Override
    public String getTitle() {
        return getTitleText();
    }

    public String getTitleText() {
        return super.getTitle();
    }
}

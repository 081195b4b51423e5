package com.galbeto.multisite.ui.chat;

import android.view.View;

/**
 * A tap on a message row closes the input's smile panel and the keyboard.
 */
class ProfileClickListener implements View.OnClickListener {
    private final ActiveChatBaseFragment fragment;

    ProfileClickListener(ActiveChatBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sectionView.hideSmilePanel();
        fragment.getNavigator().hideKeyboard();
    }
}

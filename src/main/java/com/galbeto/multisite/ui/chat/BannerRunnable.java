/*
 * Shows the group chat banner through the primary UI mediator, cast to DialogManager, when the
 * fragment's handler runs it after the banner delay.
 */
package com.galbeto.multisite.ui.chat;

import com.galbeto.multisite.ui.DialogManager;

class BannerRunnable implements Runnable {
    final ActiveChatFragment fragment;

    BannerRunnable(ActiveChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ((DialogManager)fragment.getApp().getUiMediatorPrimary()).showGroupChatBanner();
    }
}

package com.galbeto.multisite.ui.chat;

import tn.network.core.models.data.profile.Profile;

/**
 * Redraws the private chat list; when a profile that was asked for has arrived, the stored
 * messages are read again so its chat joins the list.
 */
class ListRefreshRunnable implements Runnable {

    final PrivateChatListFragment fragment;

    ListRefreshRunnable(PrivateChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        for (String userId : fragment.requestedUserIds) {
            Profile profile = fragment.userManager.getCachedProfile(userId);
            if (profile != null && profile.isInited()) {
                fragment.registerCallbacks();
                break;
            }
        }
        fragment.adapter.setChats(fragment.chats);
        fragment.adapter.notifyDataSetChanged();
    }
}

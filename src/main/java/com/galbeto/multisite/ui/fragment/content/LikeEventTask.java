package com.galbeto.multisite.ui.fragment.content;

import com.galbeto.sdk.events.LikeEvent;

/**
 * A known profile showed up in the chat (LikeEvent): the room's user list takes it in and filters
 * again, on the UI thread.
 */
class LikeEventTask implements Runnable {
    final UserInfoListFragment fragment;
    final LikeEvent event;

    LikeEventTask(UserInfoListFragment fragment, LikeEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        fragment.updateUserSelection(event.getUserId());
        fragment.applyGenderFilter();
    }
}

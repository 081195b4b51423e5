/*
 * Room user list that also listens for user-info replies and like events on the app bus. Both
 * registrations are made in onStart and dropped in onStop, alongside the base class's chat
 * registration. Successful user-info replies redraw the list, and like events are handed to a
 * LikeEventTask on the UI thread.
 */
package com.galbeto.multisite.ui.fragment.content;

import com.galbeto.multisite.events.chat.ChatMessageReadEvent;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.sdk.events.LikeEvent;

import tn.multisite.api.actions.GetUserInfoMsAction;

public class UserInfoListFragment extends CommunicationsUserListFragment {

    @Override
    public void onStart() {
        super.onStart();

        MultisiteNetworkManager networkManager =
                (MultisiteNetworkManager) getApp().getNetworkManager();
        networkManager.registerMsActions(this);
        getEventBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MultisiteNetworkManager networkManager =
                (MultisiteNetworkManager) getApp().getNetworkManager();
        networkManager.unregisterMsActions(this);
        getEventBus().unregister(this);
    }

    public void onMsServerAction(GetUserInfoMsAction command) {
        if(command.isSuccess()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEvent(ChatMessageReadEvent event) {
        loadingInProgress = false;

        for(String userId: event.getUserIds()) {
            updateUserSelection(userId);
        }
        pendingUserIds.removeAll(event.getUserIds());
        loadPendingProfiles();
        applyGenderFilter();
    }

    public void onEvent(LikeEvent event) {
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise.
        getActivity().runOnUiThread(new LikeEventTask(this, event));
    }
}

/*
 * Lists incoming quiz invites in a RecyclerView. Each time the activity is created it clears the
 * list, resets the offset to 1 and the total to 0, then requests a page of invites. GetQuizInvites
 * replies are appended to the shared invites list, the server's total count is recorded, and the
 * adapter is notified. Replies for other users' profiles also refresh the rows. The network
 * registration lives between onStart and onStop.
 */
package com.galbeto.multisite.quiz;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.fragments.BaseDrawerFragment;

import java.util.ArrayList;
import java.util.List;

import tn.multisite.api.actions.quiz.GetQuizInvites;
import tn.multisite.api.data.quiz.QuizInvite;
import tn.phoenix.api.actions.ProfileAction;

public class QuizInvitesFragment extends BaseDrawerFragment {
    private MultisiteNetworkManager msManager;
    private final int pageSize = 5;

    private InvitesAdapter invitesAdapter;
    int answersOffset;
    int totalInvites;
    /**
     * Shared with InvitesAdapter, which receives this fragment. Replies append here instead of
     * replacing it.
     */
    List<QuizInvite> invites = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.msManager = (MultisiteNetworkManager) getApp().getNetworkManager();
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.fragment_quiz_invites;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resetting here means a recreated view does not keep invites from an earlier load.
        invites.clear();
        answersOffset = 1;
        totalInvites = 0;
        invitesAdapter = new InvitesAdapter(this);
        RecyclerView list = (RecyclerView) getView().findViewById(android.R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(invitesAdapter);

        onDataChanged();
    }

    final void onDataChanged() {
        // Each request asks for pageSize times four, which is 20 invites, starting at
        // answersOffset.
        msManager.requestQuizInvites(GetQuizInvites.QuizInvitesType.INCOME, answersOffset, pageSize * 4);
    }

    public void onMsServerAction(GetQuizInvites action) {
        if (action.isSuccess() && action.getResponse().getData() != null && action.getResponse().getData()
                .getInvites() != null) {
            // Records the server's total alongside the invites loaded so far.
            totalInvites = action.getResponse().getData().getTotalCount();
            invites.addAll(action.getResponse().getData().getInvites());
            invitesAdapter.notifyDataSetChanged();
        }
    }

    public void onServerAction(ProfileAction action) {
        // Replies for the current profile are ignored.
        if (action.isSuccess() && !action.isOwnProfileRequest()) {
            // Profile photo was loaded
            invitesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        msManager.registerServerAction(this, GetQuizInvites.class, new Class[0]);
    }

    @Override
    public void onStop() {
        super.onStop();
        msManager.unregister(this);
    }

    @Override
    protected GATracking.Pages getTrackingPage() {
        return GATracking.Pages.QUIZ_INVITES;
    }
}

/*
 * Opens the quiz answers screen for the clicked invite, passing the inviting user's id and the
 * quiz id to the fragment's navigator.
 */
package com.galbeto.multisite.quiz;

import android.view.View;

import com.galbeto.multisite.ui.FragmentMediator;

import tn.multisite.api.data.quiz.QuizInvite;

class InviteClickListener implements View.OnClickListener {
    final ActivityViewHolder holder;
    final InvitesAdapter adapter;

    InviteClickListener(ActivityViewHolder holder, InvitesAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        // NO_POSITION (-1) means the row is being removed or is not laid out yet, so there is no
        // invite to open.
        if (position < 0) {
            return;
        }
        QuizInvite invite = holder.adapter.fragment.invites.get(position);
        FragmentMediator mediator = (FragmentMediator) holder.adapter.fragment.getNavigator();
        mediator.showQuizAnswers(invite.getUser().getId(), invite.getQuizData().getId());
    }
}

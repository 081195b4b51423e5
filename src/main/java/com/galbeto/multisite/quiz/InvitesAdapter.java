/*
 * Binds the fragment's shared invites list to rows, reading both the list and the total invite
 * count straight from the fragment. Full details appear only when the sender's cached profile
 * exists and is initialised. Otherwise the row shows the invite text and time, hides the photo,
 * clears the name and asks the network manager for the profile. Binds near the end of the loaded
 * list drive paging by bumping the fragment's offset and calling its onDataChanged.
 */
package com.galbeto.multisite.quiz;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.multisite.BooleanResources;
import com.galbeto.multisite.DrawableRes2;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;

import tn.multisite.api.data.quiz.QuizInvite;
import tn.network.core.models.data.profile.Profile;

class InvitesAdapter extends RecyclerView.Adapter<ActivityViewHolder> {
    final QuizInvitesFragment fragment;
    /**
     * Item count at the time the last page was requested, or -1 before any request; it keeps
     * repeated binds at the same count from asking for the same page twice.
     */
    private int requestedForCount = -1;

    InvitesAdapter(QuizInvitesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ActivityViewHolder(this, LayoutInflater.from(fragment.getContext()).inflate(LayoutResources.list_item_activities, parent, false));
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder holder, int i) {
        final QuizInvite invite = fragment.invites.get(i);
        Profile userProfile = fragment.getApp().getUserManager().getCachedProfile(invite.getUser().getId());

        if (userProfile != null && userProfile.isInited()) {

            holder.screenNameText.setText(userProfile.getLogin());

            if (fragment.getResources().getBoolean(BooleanResources.Activities_Item_Name_OnlineStatus)) {
                holder.screenNameText.setCompoundDrawablesWithIntrinsicBounds(fragment.getApp().getEmojiImageLoader().getOnlineStatusIcon((userProfile)), 0, 0, 0);
            }

            holder.messageText.setText(fragment.getString(StringResourceIds.quiz_invite_activity) + " \"" + invite.getQuizData().getTitle() + "\"");
            // The created date is multiplied by 1000, so it is treated as seconds and passed to
            // the formatter as milliseconds.
            holder.timeText.setText(fragment.getApp().getAppUtils().formatTime(invite.getCreatedDate() * 1000L));

            holder.activityIcon.setImageResource(DrawableRes2.ic_notification_list_invite_quize);
            holder.photoLayout.setProfile(userProfile);
            holder.photoLayout.setVisibility(View.VISIBLE);

            // Load the next page when close to the end of the loaded invites
            if (getItemCount() < fragment.totalInvites && getItemCount() - i <= 5 && requestedForCount != getItemCount()) {
                requestedForCount = getItemCount();
                fragment.answersOffset++;
                fragment.onDataChanged();
            }
        } else {
            holder.screenNameText.setText("");
            holder.screenNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.messageText.setText(fragment.getString(StringResourceIds.quiz_invite_activity) + " \"" + invite.getQuizData().getTitle() + "\"");
            holder.timeText.setText(fragment.getApp().getAppUtils().formatTime(invite.getCreatedDate() * 1000L));
            holder.activityIcon.setImageResource(DrawableRes2.ic_notification_list_invite_quize);
            holder.photoLayout.setVisibility(View.INVISIBLE);
            fragment.getApp().getNetworkManager().requestProfile(invite.getUser().getId(), "InvitesAdapter.onBindViewHolder");
        }
    }

    @Override
    public int getItemCount() {
        return fragment.invites.size();
    }
}

package com.galbeto.multisite.ui.adapter.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.ui.widget.communication.ChatUserListItem;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;

/**
 * Rows of users (a chat room's users): the given list, narrowed to one gender by filterByGender.
 * A tapped row hands its profile (the row's tag) to the click listener.
 */
public class ProfileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<Profile> profiles;
    private final List<Profile> shown = new ArrayList<Profile>();
    private View.OnClickListener profileClickListener;

    public ProfileListAdapter(Context context, List<Profile> profiles) {
        this.context = context;
        this.profiles = profiles;
        shown.addAll(profiles);
    }

    public void setOnProfileClickListener(View.OnClickListener listener) {
        profileClickListener = listener;
    }

    /**
     * A null gender shows everybody.
     */
    public void filterByGender(Gender gender) {
        shown.clear();
        for (Profile profile : profiles) {
            if (gender == null || gender == profile.getGender()) {
                shown.add(profile);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatUserListItem item = new ChatUserListItem(parent.getContext());
        item.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        item.setOnClickListener(profileClickListener);
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A user listed before the profile loaded shows the loaded one from the cache.
        Profile profile = shown.get(position);
        Profile loaded = ((DatingApplicationMS) context).getUserManager().getCachedProfile(profile.getId());
        if (loaded != null) {
            profile = loaded;
        }
        ChatUserListItem item = (ChatUserListItem) holder.itemView;
        item.bind(null, profile);
        item.setTag(profile);
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }
}

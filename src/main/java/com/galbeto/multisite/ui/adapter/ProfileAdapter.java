/*
 * RecyclerView adapter that shows profiles as search list items from the application's item
 * factory, binding each by handing the profile to the item view, which must implement
 * ProfileCallback. A null profile list counts as empty, and setProfiles does not notify, so the
 * caller triggers the refresh.
 */
package com.galbeto.multisite.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.ui.adapter.rv.BaseProfileAdapter;
import com.galbeto.sdk.binding.ProfileCallback;

import java.util.List;

import tn.network.core.models.data.profile.Profile;

public class ProfileAdapter extends BaseProfileAdapter<Profile> {

    protected DatingApplicationMS app;

    private List<Profile> profiles;

    public ProfileAdapter(DatingApplicationMS app) {
        this.app = app;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = app.getItemFactory().createSearchListItem();
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ProfileViewHolder(this, view);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Profile profile = getProfile(i);
        ((ProfileCallback) viewHolder.itemView).onProfile(profile);
    }

    @Override public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes and do not identify a
        // profile.
        return position;
    }

    @Override public int getItemCount() {
        // Null before setProfiles is called, which yields zero items instead of an exception.
        return profiles == null ? 0 : profiles.size();
    }

    protected Profile getProfile(int position) {
        return profiles.get(position);
    }

    @Override public void setProfiles(List<Profile> profiles) {
        this.profiles = profiles;
    }

}

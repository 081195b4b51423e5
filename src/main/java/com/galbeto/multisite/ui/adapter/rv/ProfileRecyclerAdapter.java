package com.galbeto.multisite.ui.adapter.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.common.adapter.HeaderRecyclerAdapter;
import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.imagepreload.IndexMapper;
import com.galbeto.sdk.binding.ProfileCallback;

import java.util.List;

import tn.network.core.models.data.profile.Profile;

/**
 * The search results list: an optional header, then the feature banner while isBannerEnabled says
 * so, then one list item per profile. The profiles list is the caller's, refilled in place.
 */
public class ProfileRecyclerAdapter extends HeaderRecyclerAdapter<RecyclerView.ViewHolder> implements IndexMapper {

    protected static final int TYPE_PROFILE = 0;
    protected static final int TYPE_BANNER = 1;

    protected final DatingApplicationMS application;
    protected final List<Profile> profiles;

    public ProfileRecyclerAdapter(Context context, List<Profile> profiles) {
        this.application = (DatingApplicationMS) context.getApplicationContext();
        this.profiles = profiles;
    }

    /**
     * Whether the feature banner leads the list; apps that sell features override this.
     */
    public boolean isBannerEnabled() {
        return false;
    }

    protected int getBannerCount() {
        return isBannerEnabled() ? 1 : 0;
    }

    @Override
    public int getContentItemCount() {
        return profiles.size() + getBannerCount();
    }

    @Override
    public int getContentItemViewType(int contentPosition) {
        return contentPosition < getBannerCount() ? TYPE_BANNER : TYPE_PROFILE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == TYPE_BANNER ? application.getItemFactory().createFeatureBannerItem() : application.getItemFactory().createSearchListItem();
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(view);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int contentPosition) {
        if (getContentItemViewType(contentPosition) == TYPE_PROFILE) {
            ((ProfileCallback) holder.itemView).onProfile(profiles.get(contentPosition - getBannerCount()));
        }
    }

    /**
     * Adapter position to index in the profiles list.
     */
    @Override
    public int mapPosition(int position) {
        return Math.max(0, position - (hasHeader() ? 1 : 0) - getBannerCount());
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(View itemView) {
            super(itemView);
        }
    }
}

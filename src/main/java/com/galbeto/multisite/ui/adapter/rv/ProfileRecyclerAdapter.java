package com.galbeto.multisite.ui.adapter.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.ui.adapter.ProfileAdapter;
import com.galbeto.sdk.binding.ProfileCallback;

import java.util.List;

import tn.network.core.models.data.profile.Profile;

/**
 * Grid of search results: one grid item per profile, led by the feature banner while
 * isBannerEnabled says so.
 */
public class ProfileRecyclerAdapter extends ProfileAdapter {

    protected static final int TYPE_PROFILE = 0;
    protected static final int TYPE_BANNER = 1;

    protected final DatingApplicationMS application;

    public ProfileRecyclerAdapter(Context context, List<Profile> profiles) {
        super((DatingApplicationMS) context.getApplicationContext());
        application = app;
        setProfiles(profiles);
    }

    /**
     * Whether the feature banner leads the grid; apps that sell features override this.
     */
    public boolean isBannerEnabled() {
        return false;
    }

    private int getBannerCount() {
        return isBannerEnabled() ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < getBannerCount() ? TYPE_BANNER : TYPE_PROFILE;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + getBannerCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = viewType == TYPE_BANNER ? app.getFFManager().createFeatureBannerItem() : app.getFFManager().createUserGridItem();
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_PROFILE) {
            ((ProfileCallback) viewHolder.itemView).onProfile(getProfile(position - getBannerCount()));
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(View itemView) {
            super(itemView);
        }
    }
}

package com.galbeto.multisite.ui.adapter.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.ui.adapter.ProfileAdapter;

import java.util.List;

/**
 * The search results grid: one grid item per profile. The profiles list is the caller's, refilled
 * in place.
 */
public class ProfileGridAdapter extends ProfileAdapter {

    public ProfileGridAdapter(Context context, List<tn.network.core.models.data.profile.Profile> profiles) {
        super((DatingApplicationMS) context.getApplicationContext());
        setProfiles(profiles);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = app.getItemFactory().createUserGridItem();
        return new GridItemHolder(view);
    }

    static class GridItemHolder extends RecyclerView.ViewHolder {
        GridItemHolder(View itemView) {
            super(itemView);
        }
    }
}

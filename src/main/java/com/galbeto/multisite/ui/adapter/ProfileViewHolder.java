package com.galbeto.multisite.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds one profile item view of a ProfileAdapter.
 */
class ProfileViewHolder extends RecyclerView.ViewHolder {

    final ProfileAdapter adapter;

    ProfileViewHolder(ProfileAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}

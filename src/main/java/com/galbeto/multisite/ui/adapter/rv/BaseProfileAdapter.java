package com.galbeto.multisite.ui.adapter.rv;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Recycler adapter over a list of profiles of type T.
 */
public abstract class BaseProfileAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract void setProfiles(List<T> profiles);
}

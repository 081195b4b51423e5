package com.galbeto.multisite.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galbeto.multisite.ui.widget.MatchesListItem;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.MatchesUser;

/**
 * List of matches, one MatchesListItem each.
 */
public class MatchesAdapter extends RecyclerView.Adapter<MatchesAdapter.MatchViewHolder> {

    private final List<MatchesUser> items = new ArrayList<MatchesUser>();

    /**
     * Copies the list and redraws.
     */
    public void setItems(List<MatchesUser> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public MatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MatchesListItem item = new MatchesListItem(parent.getContext());
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MatchViewHolder(item);
    }

    @Override
    public void onBindViewHolder(MatchViewHolder holder, int position) {
        ((MatchesListItem) holder.itemView).bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class MatchViewHolder extends RecyclerView.ViewHolder {
        MatchViewHolder(MatchesListItem itemView) {
            super(itemView);
        }
    }
}

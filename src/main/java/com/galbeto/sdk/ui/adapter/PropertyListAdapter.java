package com.galbeto.sdk.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.model.PropertyItem;

import java.util.List;

/**
 * Read-only list of another user's profile properties.
 */
public class PropertyListAdapter extends RecyclerView.Adapter<PropertyViewHolder> {

    private final LayoutInflater inflater;
    private List<PropertyItem> items;

    public PropertyListAdapter(Activity activity, List<PropertyItem> items) {
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    @Override
    public PropertyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PropertyViewHolder(inflater.inflate(LayoutIds.item_list_profile_property, parent, false));
    }

    @Override
    public void onBindViewHolder(PropertyViewHolder holder, int position) {
        PropertyItem item = items.get(position);
        holder.bind(item.getIconRes(), item.getName(), item.getValue());
        if (holder.edit != null) {
            holder.edit.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}

package com.galbeto.sdk.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.model.EditableItem;

import java.util.List;

/**
 * List of the own profile's fields; tapping a row opens its editor. A field still at its default
 * value is shown dimmed.
 */
public class EditableItemAdapter extends RecyclerView.Adapter<PropertyViewHolder> {

    private static final float DEFAULT_VALUE_ALPHA = 0.5f;

    private final LayoutInflater inflater;
    private List<EditableItem> items;

    public EditableItemAdapter(Activity activity, List<EditableItem> items) {
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    public void setItems(List<EditableItem> items) {
        this.items = items;
    }

    @Override
    public PropertyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PropertyViewHolder(inflater.inflate(LayoutIds.item_list_profile_property, parent, false));
    }

    @Override
    public void onBindViewHolder(PropertyViewHolder holder, int position) {
        EditableItem item = items.get(position);
        holder.bind(item.getIconRes(), item.getTitle(), item.getValue());
        boolean isDefault = item.getValue() != null && item.getValue().equals(item.getDefaultValue());
        holder.value.setAlpha(isDefault ? DEFAULT_VALUE_ALPHA : 1f);
        if (holder.edit != null) {
            holder.edit.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(item.getClickListener());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}

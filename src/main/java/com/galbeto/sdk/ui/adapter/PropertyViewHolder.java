package com.galbeto.sdk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.sdk.ViewIds;

/**
 * Row of a profile property list: icon, title, value and an edit mark.
 */
class PropertyViewHolder extends RecyclerView.ViewHolder {
    final ImageView image;
    final TextView title;
    final TextView value;
    final View edit;

    PropertyViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(ViewIds.profile_item_image);
        title = (TextView) itemView.findViewById(ViewIds.profile_item_title);
        value = (TextView) itemView.findViewById(ViewIds.profile_item_value);
        edit = itemView.findViewById(ViewIds.profile_item_edit);
    }

    void bind(int iconRes, String titleText, String valueText) {
        if (iconRes != 0) {
            image.setImageResource(iconRes);
        } else {
            image.setImageDrawable(null);
        }
        title.setText(titleText);
        value.setText(valueText);
    }
}

package com.galbeto.multisite.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.menu.DrawerMenuItem;

import java.util.List;

/**
 * Rows of the side menu: icon, label and, when above zero, the badge count.
 */
public class LeftMenuAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<DrawerMenuItem> items;

    public LeftMenuAdapter(Context context, List<DrawerMenuItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DrawerMenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(LayoutResources.side_menu_item, parent, false);
        DrawerMenuItem item = getItem(position);
        ImageView icon = (ImageView) row.findViewById(ViewIds.menu_item_icon_left);
        TextView title = (TextView) row.findViewById(ViewIds.menu_item_title);
        TextView counter = (TextView) row.findViewById(ViewIds.menu_item_counter);
        if (icon != null) {
            icon.setImageResource(item.getIconRes());
        }
        title.setText(item.getLabel());
        if (counter != null) {
            counter.setText(String.valueOf(item.getBadgeCount()));
            counter.setVisibility(item.getBadgeCount() > 0 ? View.VISIBLE : View.GONE);
        }
        return row;
    }
}

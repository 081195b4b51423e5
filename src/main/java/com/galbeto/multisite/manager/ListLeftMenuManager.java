/*
 * Builds a left-side drawer whose content is a ListView fed by a LeftMenuAdapter over the
 * inherited item list, with an optional LeftMenuHeader row on top. rebuildItems must run before
 * setupDrawer, because it strips a "HEADER" marker from the item list and records it, and
 * setupDrawer then adds the header before attaching the adapter. A header shifts list positions,
 * so onItemClicked subtracts the header count and indexOf adds it back, and the parent class sees
 * item indices. Badge refreshes and adapter redraws follow chat refresh events, closing and item
 * changes.
 */
package com.galbeto.multisite.manager;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.LayoutParams;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.ui.adapter.LeftMenuAdapter;
import com.galbeto.multisite.ui.widget.LeftMenuHeader;
import com.galbeto.sdk.events.ChatRefreshEvent;
import com.galbeto.sdk.model.GATracking.Action;
import com.galbeto.sdk.model.GATracking.Category;
import com.galbeto.sdk.model.GATracking.Label;
import com.galbeto.sdk.ui.fragments.BaseDrawerFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class ListLeftMenuManager extends DrawerMenuManager {

    protected ListView listView;

    protected BaseAdapter adapter;

    /**
     * Set by rebuildItems when the item list carries a "HEADER" marker, then read by setupDrawer
     * and onItemClicked.
     */
    private boolean hasHeader;

    private OnItemClickListener itemClickListener = new MenuItemClickListener(this);

    public ListLeftMenuManager(Context context) {
        super(context);
    }

    protected void updateChatRoomItem() {
        listView.addHeaderView(reload(), null, false);
    }

    @Override
    protected void setupDrawer(DrawerLayout drawer) {
        // The drawer container is forced to LEFT layout gravity, which DrawerLayout reads to
        // decide which edge the panel slides from.
        FrameLayout view = (FrameLayout) drawer.findViewById(ViewIds.left_drawer_container);
        ((LayoutParams)view.getLayoutParams()).gravity = Gravity.LEFT;
        View container = ViewGroup.inflate(app, LayoutResources.section_left_menu, view);
        listView = (ListView) container.findViewById(ViewIds.left_menu_list);
        // The header goes in before setAdapter, and the count check keeps a second setupDrawer
        // call from stacking another header row.
        if (hasHeader && listView.getHeaderViewsCount() == 0) {
            updateChatRoomItem();
        }
        adapter = saveSelection();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(getItemClickListener());
        registerEvents();
    }

    @Override
    public void close() {
        updateBadges();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void rebuildItems(List<String> items) {
        for (String item : items) {
            if ("HEADER".equals(item)) {
                hasHeader = true;
                break;
            }
        }
        if (hasHeader) {
            // Works on a copy so the caller's list is untouched. remove(Object) drops only the
            // first marker, so ["HEADER","A","B"] reaches super as ["A","B"].
            List<String> sourceItems = new ArrayList<String>(items);
            sourceItems.remove("HEADER");
            items = sourceItems;
        }

        super.rebuildItems(items);
    }

    protected View reload() {
        return new LeftMenuHeader(app);
    }

    protected BaseAdapter saveSelection() {
        return new LeftMenuAdapter(app, items);
    }

    private OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    protected boolean hasHeader() {
        return hasHeader;
    }

    @Override
    protected void onItemClicked(int position) {
        // Converts a list row to an item index: with one header, row 1 becomes item 0.
        if (hasHeader()) {
            position -= listView.getHeaderViewsCount();
        }
        super.onItemClicked(position);
    }


    @Override
    public void onSelectionLost() {
        if (listView != null) {
            listView.setItemChecked(-1, true);
        }
    }

    @Override
    protected void showItemAt(int position) {
        if (listView != null) {
            listView.setItemChecked(position, true);
        }
    }

    @Override
    protected void onItemsChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int indexOf(BaseDrawerFragment fragment) {
        // Reverses the shift in onItemClicked: with one header, item 0 maps to row 1. Before the
        // drawer is set up this returns -1.
        return drawerLayout == null ? -1 : super.indexOf(fragment) + listView.getHeaderViewsCount();
    }


    @Override
    public void onEvent(ChatRefreshEvent event) {
        updateBadges();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hidePanel() {
        // Acts only once setupDrawer has created the adapter. It marks the menu open, opens the
        // drawer from START and logs a left-menu swipe-open event.
        if (adapter != null) {
            updateBadges();
            menuOpen = true;
            if (drawerLayout != null) {
                drawerLayout.openDrawer(Gravity.START);
            }

            app.getAnalyticsManager().trackEvent(Category.LEFT_MENU, Action.SWIPE, Label.MENU_OPEN);
        }
    }

    @Override
    public void toggle() {
        menuOpen = false;
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

}

/*
 * RecyclerView adapter that shows notifications as activity list items built by the application's
 * item factory. Each row gets one shared click listener and one shared long-click listener, and at
 * bind time its position tag and a delete mark taken from the selected positions. The notification
 * and selection lists are held by reference, so the caller's edits show up on the next bind.
 * Clicks reach the outside through dispatchItemClick, which calls an AdapterView-style listener.
 */
package com.galbeto.multisite.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.ui.widget.activity.ActivityListItem;
import com.galbeto.sdk.model.NotificationData;

import java.util.List;

public class NotificationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;
    protected DatingApplicationMS app;
    protected final LayoutInflater inflater;

    protected final List<NotificationData> notifications;

    /**
     * Indexes into notifications of rows marked for deletion; edited by the caller and read at
     * each bind.
     */
    protected List<Integer> selectedPositions;
    private AdapterView.OnItemClickListener itemClickListener;
    AdapterView.OnItemLongClickListener itemLongClickListener;

    /**
     * Stored and returned only; nothing in this adapter reads it when binding.
     */
    private com.galbeto.multisite.ui.fragment.content.DisplayMode displayMode = com.galbeto.multisite.ui.fragment.content.DisplayMode.NORMAL;

    public NotificationListAdapter(
            Context context,
            List<NotificationData> notifications, List<Integer> selectedPositions) {
        this.context = context;
        app = (DatingApplicationMS) context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.notifications = notifications;
        this.selectedPositions = selectedPositions;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ActivityListItem res = app.getItemFactory().createActivityListItem();
        // A single listener instance serves all rows, which tell themselves apart by the position
        // tag set in onBindViewHolder.
        res.setOnClickListener(clickListener);
        res.setOnLongClickListener(longClickListener);
        res.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new NotificationViewHolder(this, res);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NotificationData notificationData = getItem(position);
        ActivityListItem res = (ActivityListItem) viewHolder.itemView;
        res.setPosition(position);
        res.bindNotification(notificationData, position);

        // indexOf matches by equals and returns the first hit, so duplicate notifications all take
        // the first index; e.g. a row whose item is at index 3 is marked only when 3 is selected.
        res.setToDelete(selectedPositions.contains(Integer.valueOf(notifications.indexOf(notificationData))));
        res.setTag(position);
    }


    public NotificationData getItem(int position) {
        return notifications.get(position);
    }

    public com.galbeto.multisite.ui.fragment.content.DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(com.galbeto.multisite.ui.fragment.content.DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Created once while the adapter is built and handed the adapter itself.
     */
    private final View.OnClickListener clickListener = new NotificationClickListener(this);
    private final View.OnLongClickListener longClickListener = new NotificationLongClickListener(this);

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener itemClickListener) {
        this.itemLongClickListener = itemClickListener;
    }

    public void dispatchItemClick(View view, int position, long id) {
        // Passes null as the AdapterView parent; setOnItemClickListener must have been called
        // before the first click.
        itemClickListener.onItemClick(null, view, position, id);
    }

}

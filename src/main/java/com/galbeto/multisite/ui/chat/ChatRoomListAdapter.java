/*
 * RecyclerView adapter over a list of chat rooms that highlights at most one selected row. Rows
 * come from the application's item factory, are full width and wrap their content in height, and
 * each bind sets the room and marks the row selected when its position equals selectedPosition.
 * The list passed in is stored as given.
 */
package com.galbeto.multisite.ui.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.model.chat.ChatRoom;
import com.galbeto.multisite.ui.widget.communication.ChatRoomListItem;

import java.util.List;

public class ChatRoomListAdapter extends RecyclerView.Adapter {
    protected List<ChatRoom> items;
    /**
     * -1 means no row is selected.
     */
    protected int selectedPosition = -1;
    private DatingApplicationMS context;

    public ChatRoomListAdapter(Context context, List<ChatRoom> items) {
        // Only the application context is kept, and it must be a DatingApplicationMS or the cast
        // throws.
        this.context = (DatingApplicationMS) context.getApplicationContext();
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatRoomListItem view = context.getItemFactory().createChatRoomListItem();
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ChatRoomViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatRoomListItem itemView = (ChatRoomListItem) holder.itemView;
        ChatRoom room = items.get(position);
        itemView.bind(room);
        itemView.setSelected(position == selectedPosition);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an id follows the slot rather than the room when the list
        // changes.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void selectItem(int position) {
        selectedPosition = position;
        // Rebinds every row, so both the old and the new selected row redraw.
        notifyDataSetChanged();
    }
}

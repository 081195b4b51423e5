package com.galbeto.multisite.ui.adapter.rv.swipetodelete;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.ViewGroup;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.events.ChatUserClickedEvent;
import com.galbeto.multisite.ui.widget.ChatUserListItemMs;
import com.galbeto.sdk.ui.communications.CommunicationsChat;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.profile.Profile;

/**
 * Rows of the private chats, one ChatUserListItemMs per chat. A tapped row (its item posts
 * ChatUserClickedEvent) goes to the swipe listener's onChatSwiped; a row swiped sideways is
 * removed and its chat goes to onChatDeleted. The selected chat's row is highlighted.
 */
public class PrivateChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final DatingApplicationMS application;
    private List<CommunicationsChat> chats = new ArrayList<CommunicationsChat>();
    private CommunicationsChat selectedChat;
    private boolean keepSelection;
    private SwipeToDeleteListener swipeListener;

    public PrivateChatListAdapter(DatingApplicationMS application) {
        this.application = application;
    }

    public void setChats(List<CommunicationsChat> chats) {
        this.chats = chats;
    }

    public void setKeepSelection(boolean keepSelection) {
        this.keepSelection = keepSelection;
    }

    public void setSwipeListener(SwipeToDeleteListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setSelectedChat(CommunicationsChat chat) {
        selectedChat = keepSelection ? chat : null;
    }

    public CommunicationsChat getSelectedChat() {
        return selectedChat;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
        new ItemTouchHelper(new SwipeCallback()).attachToRecyclerView(recyclerView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        application.getEventBus().register(this);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        application.getEventBus().unregister(this);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void onEvent(ChatUserClickedEvent event) {
        if (swipeListener != null && chats.contains(event.getChat())) {
            swipeListener.onChatSwiped(event.getChat());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatUserListItemMs item = new ChatUserListItemMs(parent.getContext());
        item.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommunicationsChat chat = chats.get(position);
        Profile profile = application.getUserManager().getCachedProfile(chat.getChatId());
        if (profile == null) {
            profile = application.getUserManager().createProfile();
            profile.setId(chat.getChatId());
        }
        ChatUserListItemMs item = (ChatUserListItemMs) holder.itemView;
        item.bind(chat, profile);
        item.setHighlighted(chat.equals(selectedChat));
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    private class SwipeCallback extends ItemTouchHelper.SimpleCallback {

        SwipeCallback() {
            super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            int position = viewHolder.getAdapterPosition();
            if (position < 0 || position >= chats.size()) {
                return;
            }
            CommunicationsChat chat = chats.remove(position);
            notifyItemRemoved(position);
            if (swipeListener != null) {
                swipeListener.onChatDeleted(chat);
            }
        }
    }
}

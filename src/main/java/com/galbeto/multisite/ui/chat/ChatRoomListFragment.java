/*
 * Shows the known chat rooms as a vertical list and passes room selection to a ChatRoomListener.
 * Room data comes from the chat manager, either at once in onActivityCreated when the XMPP
 * connection is authenticated or later through ChatRoomsUpdatedEvent. Each update replaces the
 * contents of chatRooms and posts refreshRunnable to the RecyclerView. When no listener was set
 * before onActivityCreated, the parent fragment is used. Event bus registration runs from onStart
 * to onStop, and onStop also drops any pending refresh.
 */
package com.galbeto.multisite.ui.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.multisite.DimenIds;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.events.ChatRoomSelectedEvent;
import com.galbeto.multisite.events.chat.ChatHistoryEvent;
import com.galbeto.multisite.events.chat.ChatRoomsUpdatedEvent;
import com.galbeto.multisite.manager.ChatManager;
import com.galbeto.multisite.model.chat.ChatRoom;
import com.galbeto.multisite.ui.MultisiteAdapterFactory;
import com.galbeto.sdk.ui.decoration.VerticalSpaceDecoration;
import com.galbeto.sdk.ui.fragments.BaseFragment;
import com.galbeto.sdk.ui.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomListFragment extends BaseFragment {

    RecyclerView recyclerView;
    ChatRoomListAdapter adapter;
    /**
     * This list is handed to the adapter factory in createAdapter, and updateChatRooms changes its
     * contents in place rather than replacing the field.
     */
    protected List<ChatRoom> chatRooms = new ArrayList<>();
    private ChatRoomListener listener;
    /**
     * Posted to recyclerView after every room update and removed again in onStop.
     */
    Runnable refreshRunnable = new RefreshRunnable(this);

    public void setListener(ChatRoomListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_communications_chat_rooms, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onActivityCreated uses recyclerView, so the layout must contain a RecyclerView with id
        // android.R.id.list.
        recyclerView = (RecyclerView) view.findViewById(android.R.id.list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A listener given through setListener takes priority. Otherwise the parent fragment must
        // implement ChatRoomListener, or this cast throws ClassCastException.
        if (listener==null)
            listener = (ChatRoomListener) getParentFragment();
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // Despite its name, this holds the divider height in pixels, which is used as the vertical
        // gap between items.
        int color = getResources().getDimensionPixelSize(DimenIds.ChatList_Divider_Height);
        recyclerView.addItemDecoration(new VerticalSpaceDecoration(color));
        // Rooms can only be read once the XMPP session is connected and authenticated. Until then
        // the loading view stays up and the list stays hidden.
        if (((com.galbeto.multisite.DatingApplicationMS) getApp()).getXmppManager().isConnectedAndAuthenticated()) {
            updateChatRooms( ((ChatManager) getApp().getChatManager()).getChatRooms());
        } else {
            // rooms are not available yet, show the loading state instead of the list
            ((LoadingView) getView().findViewById(ViewIds.loading_view)).setLoading(true);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getEventBus().register(this);
        ((ChatManager) getApp().getChatManager()).registerEventBus(this);
    }

    @Override
    public void onStop() {
        getEventBus().unregister(this);
        ((ChatManager) getApp().getChatManager()).unregisterEventBus(this);
        // Stops a refresh that was posted but has not run yet from touching the list after the
        // fragment stops.
        recyclerView.removeCallbacks(refreshRunnable);
        super.onStop();
    }



    public void onEvent(ChatRoomsUpdatedEvent e) {
        // The listener is told first. CommunicationsFragment uses this call to schedule
        // reselection of its current room.
        listener.onChatRoomsChanged();
        updateChatRooms(((ChatManager) getApp().getChatManager()).getChatRooms());
    }

    public void onEvent(ChatHistoryEvent e) {
        // After a successful history load, the room list is requested only when the chat manager
        // still knows no rooms.
        if (e.isSuccessful() && getApp().getChatManager().getChatRooms().isEmpty() ) {
            getApp().getChatManager().requestRoomList();
        }
    }

    public void onEvent(ChatRoomSelectedEvent e) {
        ChatRoom chatRoom = e.getChatRoom();
        // The host is notified first, and then the chosen room is highlighted in this list.
        listener.onChatRoomSelected(chatRoom);
        selectChatRoom(chatRoom.getId());
    }

    protected ChatRoomListAdapter createAdapter() {
        MultisiteAdapterFactory aFactory = (MultisiteAdapterFactory) getApp().getAdapterFactory();
        return aFactory.createPhotoAdapter(chatRooms);
    }

    /**
     * Clears and refills the shared list, then posts the refresh to the RecyclerView so it runs on
     * the UI thread after the current work.
     */
    protected void updateChatRooms(List<ChatRoom> chatRoomList) {
        chatRooms.clear();
        chatRooms.addAll(chatRoomList);
        recyclerView.post(refreshRunnable);
    }

    public void clearSelection() {
        // Passes an empty id through the normal lookup. When no room has that id, the adapter
        // receives -1.
        selectChatRoom("");
    }

    /**
     * Does nothing until onActivityCreated has created the adapter. Otherwise it finds the first
     * room whose id equals name and passes its position to the adapter, or -1 when none matches.
     * For rooms with ids a, b and c, the name b gives index 1.
     */
    public void selectChatRoom(String name) {
        if (adapter != null) {
            int index = -1;
            for (ChatRoom c : chatRooms) {
                if (c.getId().equals(name)) {
                    index = chatRooms.indexOf(c);
                    break;
                }
            }
            adapter.selectItem(index);
        }
    }
}

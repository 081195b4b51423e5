/*
 * Shows the profiles the user likes as a scrolling list, with an empty-state view when there are
 * none. Setup binds the empty view, builds the recycler, fills it from the user manager's cached
 * friends and then requests page 1 from the network. While started, the fragment listens for
 * friend list changes and is registered with the network manager. onMsServerAction reads the
 * paging counts of WHO_I_LIKE replies into hasMore. New data reaches the adapter through
 * setProfiles, refreshList and updateEmptyView, which also switch between the list and the empty
 * view.
 */
package com.galbeto.multisite.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galbeto.multisite.ui.adapter.ProfileAdapter;
import com.galbeto.sdk.Drawable2;
import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.NotificationDimens;
import com.galbeto.sdk.ResourceIds3;
import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.decoration.SpacingItemDecoration;
import com.galbeto.sdk.ui.layout.LayoutType;
import com.galbeto.sdk.util.ListListener;

import java.util.LinkedList;
import java.util.List;

import tn.multisite.api.actions.likes.GetProfileLikes;
import tn.multisite.api.data.LikesData;
import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;

public class FavoritesListFragment extends AppFragment {
    protected RecyclerView recyclerView;
    protected ProfileAdapter adapter;
    protected LinearLayoutManager layoutManager;
    protected List<Profile> profiles = new LinkedList();
    private View emptyView;
    /**
     * Created once with the fragment, so the same instance is added in onStart and removed in
     * onStop.
     */
    private ListListener<List<Profile>> profilesListener = new ProfilesListListener(this);
    /**
     * Starts as true before any reply arrives and is changed only by onMsServerAction.
     */
    boolean hasMore = true;

    public FavoritesListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_favorites_container, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setupContent();
        this.loadPage(1);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each registration made here is undone in onStop, so the listeners do not outlive the
        // visible fragment.
        this.getDatingApp().getUserManager().addFriendsListener(this.profilesListener);
        this.getDatingApp().getNetworkManager().register(this);
        this.getDatingApp().getAnalyticsManager().trackPage(this.getTrackingPage());
    }

    @Override
    public void onStop() {
        super.onStop();
        this.getDatingApp().getUserManager().removeFriendsListener(this.profilesListener);
        this.getDatingApp().getNetworkManager().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference turns updateEmptyView into a no-op until the view is bound again.
        this.emptyView = null;
    }

    protected GATracking.Pages getTrackingPage() {
        return GATracking.Pages.FRIENDS;
    }

    protected void setupContent() {
        this.bindEmptyState();
        this.setupRecycler();
    }

    protected void setupRecycler() {
        this.recyclerView = (RecyclerView)this.getView().findViewById(android.R.id.list);
        this.recyclerView.setLayoutManager(this.createLayoutManager());
        this.adapter = this.getDatingApp().getAdapterFactory().createProfileAdapter();
        this.recyclerView.setAdapter(this.adapter);
        this.setProfiles(this.getDatingApp().getUserManager().getFriends());
        // One step for each 20 cached profiles, rounded down: 45 profiles give 2, and fewer than
        // 20 give 0.
        int threshold = this.profiles.size() / 20;
        this.recyclerView.addOnScrollListener(new ProfilesScrollListener(this, this.recyclerView.getLayoutManager(), threshold));
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        // The favourites are shown as the rows of the search list.
        LayoutType type = LayoutType.LIST;
        this.layoutManager = null;
        if(type.equals(LayoutType.LIST)) {
            LinearLayoutManager manager = new LinearLayoutManager(this.getContext());
            manager.setOrientation(1);
            this.layoutManager = manager;
        } else if(type.equals(LayoutType.GRID)) {
            int columns = this.getResources().getInteger(NotificationDimens.Favorites_Grid_Column_Count);
            this.layoutManager = new GridLayoutManager(this.getContext(), columns);
            int spacing = this.getResources().getDimensionPixelSize(ResourceIds3.Grid_PhotoSection_Padding);
            this.recyclerView.addItemDecoration(new SpacingItemDecoration(spacing));
        }

        return this.layoutManager;
    }

    private void bindEmptyState() {
        this.emptyView = this.getView().findViewById(android.R.id.empty);
        this.updateEmptyView();
        View startSearchButton = this.getView().findViewById(ViewIds.start_search_button);
        if(startSearchButton != null) {
            startSearchButton.setOnClickListener(new StartSearchClickListener(this));
        }

        Profile me = this.getDatingApp().getUserManager().getOwnProfile();
        ImageView emptyImage = (ImageView)this.getView().findViewById(ViewIds.empty_image);
        if(emptyImage != null) {
            int drawable;
            // The empty image shows the opposite gender: a male user sees the female picture, and
            // every other gender value gets the male one.
            if(me.getGender() == Gender.MALE) {
                drawable = Drawable2.Favorites_EmptyView_Female;
            } else {
                drawable = Drawable2.Favorites_EmptyView_Male;
            }

            emptyImage.setImageResource(drawable);
        }

    }

    /**
     * Copies the items into the fragment's own list instead of keeping the caller's list, then
     * pushes them to the UI.
     */
    public void setProfiles(List<Profile> items) {
        if(this.profiles != null) {
            this.profiles.clear();
            this.profiles.addAll(items);
            this.refreshList();
        }

    }

    protected void refreshList() {
        // Before the recycler is set up, or while the fragment is detached, the copied profiles
        // stay in memory and the UI is left alone. setupRecycler hands them to the adapter later.
        if(this.isAdded() && this.adapter != null) {
            this.adapter.setProfiles(this.profiles);
            this.adapter.notifyDataSetChanged();
            this.updateEmptyView();
        }

    }

    protected void updateEmptyView() {
        if(this.emptyView != null) {
            // A null list counts as empty, so the empty view shows and the recycler is hidden.
            boolean empty = this.profiles == null || this.profiles.size() == 0;
            this.emptyView.setVisibility(empty?View.VISIBLE:View.GONE);
            if(this.recyclerView != null) {
                this.recyclerView.setVisibility(empty?View.GONE:View.VISIBLE);
            }

        }
    }

    public void loadPage(int page) {
        // The loading analytics event is posted before the request for the given page;
        // onActivityCreated starts at page 1.
        this.getEventBus().post(AnalyticsEvents.createLoadingEvent());
        this.getDatingApp().getNetworkManager().showFriends(page);
    }

    public void onMsServerAction(GetProfileLikes action) {
        if(action.isSuccess() && action.getParam().equals(GetProfileLikes.LikesType.WHO_I_LIKE)) {
            LikesData data = (LikesData)action.getResponse().getData();
            if(data != null) {
                int leftItemsCount = ((Integer)data.getLeftItems().get(GetProfileLikes.LikesType.WHO_I_LIKE.getTypeName())).intValue();
                int countItems = ((Integer)data.getCountItems().get(GetProfileLikes.LikesType.WHO_I_LIKE.getTypeName())).intValue();
                // More pages remain only when the server reports items left and fewer profiles are
                // held than its total. For example, 5 left, a total of 40 and 20 held gives true,
                // while 0 left gives false whatever the counts.
                this.hasMore = leftItemsCount > 0 && this.profiles.size() < countItems;
            }
        }

    }
}

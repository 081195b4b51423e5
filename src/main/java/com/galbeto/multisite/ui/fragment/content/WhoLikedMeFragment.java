/*
 * Shows users who liked the current user in a sticky-header grid. The grid is backed by
 * likedMeUsers, the same list object WhoLikedMeAdapter holds. Items come from WhoLikedMeManager:
 * they are copied once in setupContent and then replaced through likesListener between onStart and
 * onStop. Server responses and event-bus events are registered over the same span. Like-list
 * responses update hasMore, and user-info responses scroll the grid to the top. The empty view
 * depends on membership: paid users get empty text with an action button, others an upgrade layout
 * that opens payment.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.events.MatchEvent;
import com.galbeto.multisite.ui.adapter.WhoLikedMeAdapter;
import com.galbeto.multisite.ui.fragment.AppFragment;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.MembershipChangedEvent;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.util.ListListener;
import com.galbeto.sdk.util.ListLoader;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.LinkedList;
import java.util.List;

import tn.multisite.api.actions.GetCurrentUserInfoMsAction;
import tn.multisite.api.actions.GetUserInfoMsAction;
import tn.multisite.api.actions.likes.GetProfileLikes;
import tn.multisite.api.data.LikesData;
import tn.network.core.models.data.WhoLikedMeUser;

public class WhoLikedMeFragment extends AppFragment {
	/**
	 * Its contents are replaced in place, never the list itself, so the adapter always shows the
	 * current items.
	 */
	protected List<WhoLikedMeUser> likedMeUsers = new LinkedList<WhoLikedMeUser>();
	protected WhoLikedMeAdapter likesAdapter;
	protected View emptyView;
	StickyGridHeadersGridView gridView;
	/**
	 * True only when the server reports items left and fewer are loaded than its total.
	 */
	boolean hasMore = false;
	//==================================================================================================================
	// Listeners
	//==================================================================================================================

	private ListListener<List<WhoLikedMeUser>> likesListener = new ListListener<List<WhoLikedMeUser>>() {

		@Override
		public void onListChanged(ListLoader<List<WhoLikedMeUser>> loader, List<WhoLikedMeUser> result, List<WhoLikedMeUser> added, List<WhoLikedMeUser> removed) {
			// A null result keeps the current list but still refreshes the adapter and empty
			// state.
			if(result!=null)
				replaceLikes(result);
			refreshAdapter();

		}
	};

	//==================================================================================================================
	// Lifecycle
	//==================================================================================================================

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutResources.fragment_who_liked_me, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The page is tracked each time the fragment's activity is created.
		getDatingApp().getAnalyticsManager().trackPage(GATracking.Pages.WHO_LIKED_ME);
		setupContent();
		// Opening the screen posts an analytics event. The server offers no call to reset the
		// account counter for the given type.
		markAsViewed(1);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		gridView = null;
		emptyView = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each registration is undone in onStop, so listener and event callbacks reach the
		// fragment only while it is started.
		getDatingApp().getNetworkManager().register(this);
		getDatingApp().getWhoLikedMeManager().addListener(likesListener);
		getEventBus().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		getDatingApp().getNetworkManager().unregister(this);
		getDatingApp().getWhoLikedMeManager().removeListener(likesListener);
		getEventBus().unregister(this);
	}

	//==================================================================================================================
	// Events
	//==================================================================================================================

	public void onEvent(final MembershipChangedEvent event) {
		// A membership change can switch between the paid and unpaid empty views, so the view is
		// chosen again before its visibility is set.
		updateEmptyView(getView());
		updateEmptyState();
	}

	public void onMsServerAction(GetUserInfoMsAction action) {
		if (action.isSuccess()) {
			postScrollToTop();
		}
	}

	public void onMsServerAction(GetCurrentUserInfoMsAction action) {
		if (action.isSuccess()) {
			postScrollToTop();
		}
	}

	public void onMsServerAction(GetProfileLikes action) {
		// Only successful responses of the WHO_LIKED_ME type that carry data are used.
		if (action.isSuccess() && action.getParam().equals(GetProfileLikes.LikesType.WHO_LIKED_ME) && action.getResponse().getData() != null) {
			LikesData results = action.getResponse().getData();
			// If 5 items are left of a total of 40 and 20 are loaded, hasMore is true; if 0 are
			// left, it is false.
			int left = results.getLeftItems().get(GetProfileLikes.LikesType.WHO_LIKED_ME.getTypeName());
			int total = results.getCountItems().get(GetProfileLikes.LikesType.WHO_LIKED_ME.getTypeName());
			hasMore = left > 0 && likedMeUsers.size() < total;
		}
	}

	//==================================================================================================================
	// GUI
	//==================================================================================================================

	protected void setupContent() {
		// emptyView must be chosen before updateEmptyState sets its visibility.
		updateEmptyView(getView());
		initGrid();
		replaceLikes(getDatingApp().getWhoLikedMeManager().getItems());
		updateEmptyState();
	}

	private void initGrid() {
		gridView = (StickyGridHeadersGridView) getView().findViewById(ViewIds.liked_grid);
		gridView.setAreHeadersSticky(true);
		likesAdapter = new WhoLikedMeAdapter(getActivity(), likedMeUsers);
		gridView.setAdapter(likesAdapter);
		gridView.setOnItemClickListener(new WhoLikedMeItemClickListener(this));
		// Computed from the list size before setupContent copies in the manager's items. For
		// example, 45 users already held give 2.
		int countdownValue = likedMeUsers.size() / 20;
		gridView.setOnScrollListener(new ReorderCallback(this, countdownValue));
	}

	/**
	 * The gridView parameter is the fragment's root view, and both empty views are looked up in
	 * it.
	 */
	private void updateEmptyView(View gridView) {
		if (emptyView != null) {
			// The previous empty view is hidden so only the newly chosen one can show.
			emptyView.setVisibility(View.GONE);
		}
		if (getDatingApp().getUserManager().getCurrentUser().isPaid()) {
			emptyView = gridView.findViewById(ViewIds.empty_text);
			Button button = (Button) gridView.findViewById(ViewIds.empty_button);
			button.setOnClickListener(new ActionClickListener(this));
		}
		else {
			emptyView = gridView.findViewById(ViewIds.empty_parent_layout);
			emptyView.findViewById(ViewIds.empty_upgrade_button).setOnClickListener(new UpgradeClickListener(this));
		}
	}

	private void replaceLikes(List<WhoLikedMeUser> likes) {
		likedMeUsers.clear();
		likedMeUsers.addAll(likes);
	}

	protected void openPaymentZoneForType(String type) {
		getDatingApp().getPaymentManager().startPayment(PaymentZone.WHO_LIKED_ME, type);
	}

	protected void openPaymentZone() {
		getDatingApp().getPaymentManager().startPaymentForZone(PaymentZone.WHO_LIKED_ME);
	}

	void markUserRead(WhoLikedMeUser likedMeUser) {
		// The manager is told first, and the local item is marked read so the grid can update
		// without a reload.
		getDatingApp().getWhoLikedMeManager().markAsRead(likedMeUser);
		likedMeUser.setUnread(false);
	}

	public void markAsViewed(int type) {
		getEventBus().post(AnalyticsEvents.create());
	}

	//==================================================================================================================
	// Utilities
	//==================================================================================================================

	protected void updateEmptyState() {
		setEmptyVisible(likedMeUsers.isEmpty());
	}

	private void setEmptyVisible(boolean visible) {
		if (emptyView != null) {
			emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Does nothing while detached or before initGrid. It posts the current count as a MatchEvent.
	 */
	final void refreshAdapter() {
		if (isAdded() && likesAdapter != null) {
			likesAdapter.notifyDataSetChanged();
			updateEmptyState();
			getEventBus().post(new MatchEvent(likedMeUsers.size()));
		}
	}

	public void postScrollToTop() {
		// DelayedUpdateTask runs 100 ms later on the view's message queue. getView must be
		// non-null when this is called.
		getView().postDelayed(new DelayedUpdateTask(this), 100);
	}

}

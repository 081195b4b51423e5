/*
 * Shows the user's matches in a RecyclerView fed from the matches manager, requests further pages
 * from the network manager and fills in profiles that are missing. Match data arrives through the
 * manager listener registered in onStart. Server replies come back through the two
 * onMsServerAction overloads while the fragment is registered with the network manager, between
 * onStart and onStop. Missing profiles are tracked by user id in pendingUserIds. When a user-info
 * reply fills them, one delayed RefreshMatchesRunnable is posted on a main-thread handler.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.events.LikeEvent;
import com.galbeto.multisite.manager.ProfileConverter;
import com.galbeto.multisite.ui.adapter.MatchesAdapter;
import com.galbeto.multisite.ui.fragment.AppFragment;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.util.ListListener;
import com.galbeto.sdk.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import tn.multisite.api.actions.GetUserInfoMsAction;
import tn.multisite.api.actions.likes.GetProfileLikes;
import tn.multisite.api.data.LikesData;
import tn.multisite.api.data.UserMs;
import tn.network.core.models.data.MatchesUser;
import tn.network.core.models.data.profile.Profile;

public class MatchesListFragment extends AppFragment {

	/**
	 * Ids whose profiles were requested but not yet received. It is a set, so repeated setMatches
	 * calls do not add or log an id twice while it waits.
	 */
	private Set<String> pendingUserIds = new HashSet<String>();
	protected RecyclerView recyclerView;
	protected MatchesAdapter adapter;
	private View emptyView;
	private List<MatchesUser> matches = new LinkedList<MatchesUser>();
	/**
	 * Non-null while a refresh is queued. scheduleUserInfoRefresh posts only when it is null, and
	 * onStop cancels and clears it.
	 */
	Runnable refreshRunnable;
	/**
	 * Starts true so the first request goes out; only a successful matches reply changes it.
	 */
	private boolean hasMoreMatches = true;

	private Handler handler;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Created on attach so the handler exists before any reply can schedule a refresh; it
		// posts onto the main thread.
		handler = new Handler(Looper.getMainLooper());
	}

	protected void setupRecyclerView() {
		recyclerView = (RecyclerView) getView()
				.findViewById(android.R.id.list);
		emptyView = getView().findViewById(android.R.id.empty);
		adapter = new MatchesAdapter();

		recyclerView.setLayoutManager(createLayoutManager());
		recyclerView.setAdapter(adapter);
		// Copies the manager's current items into a new list before handing them on.
		setMatches(new ArrayList<MatchesUser>(getDatingApp().getMatchesManager().getItems()));
		// Integer division of the count already held: 45 matches give 2, which the scroll listener
		// receives as its starting page number.
		int nextPage = matches.size() / 20;
		recyclerView.addOnScrollListener(new MatchesScrollListener(this,
				recyclerView.getLayoutManager(), nextPage));
	}

	protected RecyclerView.LayoutManager createLayoutManager() {
		LinearLayoutManager llm = new LinearLayoutManager(getContext());
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		return llm;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(LayoutResources.fragment_matches_content,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupRecyclerView();
		getDatingApp().getAnalyticsManager()
				.trackPage(GATracking.Pages.LIKE_MATCHES);
		setupEmptyButton();

		// The first page is requested only when the network manager reports an authorized session.
		if (getDatingApp().getNetworkManager().isAuthorized()) {
			requestMoreMatches(1);
		}
	}

	/**
	 * Any profile refresh requests page 1 again, still subject to hasMoreMatches.
	 */
	public void onEvent(ProfileRefreshEvent event) {
		requestMoreMatches(1);
	}

	/**
	 * Posts a progress-start event and asks for the given page, but only while hasMoreMatches is
	 * true; once a reply has cleared it, calls are ignored.
	 */
	public void requestMoreMatches(int pageNumber) {
		if (hasMoreMatches) {
			getEventBus().post(
					AnalyticsEvents.progressStarted());
			getDatingApp().getNetworkManager()
					.requestMatches(pageNumber);
		}
	}

	public void onMsServerAction(final GetProfileLikes action) {
		// Progress is finished for any matches reply, success or not, pairing with the start
		// posted in requestMoreMatches; replies for other like types are ignored.
		if (action.getParam().equals(GetProfileLikes.LikesType.MATCHES)) {
			getEventBus()
					.post(AnalyticsEvents.progressFinished());
		}
		if (action.isSuccess()
				&& action.getParam().equals(GetProfileLikes.LikesType.MATCHES)) {
			if (action.getResponse().getData() != null) {
				LikesData likeData = action.getResponse().getData();
				int countLeftItems = likeData.getLeftItems().get(
						GetProfileLikes.LikesType.MATCHES.getTypeName());
				int countItems = likeData.getCountItems().get(
						GetProfileLikes.LikesType.MATCHES.getTypeName());
				// More pages exist only if the server reports items left and the local list is
				// still shorter than the total. With 5 left, 60 total and 40 held, loading
				// continues; with 0 left it stops.
				hasMoreMatches = countLeftItems > 0
						&& (matches.size() < countItems);
			}
		}

	}

	protected void setupEmptyButton() {
		((Button) getView().findViewById(ViewIds.empty_button))
				.setOnClickListener(new EmptyButtonClickListener(
						this));
	}

	@Override
	public void onStart() {
		super.onStart();
		getDatingApp().getNetworkManager()
				.register(this);
		getDatingApp().getMatchesManager().addListener(userCallback);
	}

	@Override
	public void onStop() {
		super.onStop();
		getDatingApp().getNetworkManager()
				.unregister(this);
		getDatingApp().getMatchesManager().removeListener(userCallback);
		handler.removeCallbacks(refreshRunnable);
		refreshRunnable = null;
	}

	/**
	 * Missing profiles are resolved first, on the same MatchesUser objects, so the stored list and
	 * the adapter both get entries that already carry any cached profile. emptyView must already
	 * have been found by setupRecyclerView; a null adapter is skipped.
	 */
	public void setMatches(final List<MatchesUser> matches) {
		loadMissingProfiles(matches);
		this.matches.clear();
		this.matches.addAll(matches);
		if (adapter != null) {
			adapter.setItems(matches);
		}
		emptyView.setVisibility(matches.isEmpty() ? View.VISIBLE : View.GONE);
		getEventBus().post(new LikeEvent());
	}

	/**
	 * For each match, a profile the user manager accepts as valid is kept; failing that, an
	 * initialized cached profile with the same id is attached; failing that, the id is added to
	 * pendingUserIds. All pending ids, including ones still waiting from earlier calls, are then
	 * requested together in one user-info call.
	 */
	private void loadMissingProfiles(List<MatchesUser> matches) {
		for (MatchesUser m : matches) {
			Profile p = m.getProfile();
			if (getDatingApp().getUserManager().isValidProfile(p)) {
				continue;
			}
			p = getDatingApp().getUserManager().getProfile(m.getId());
			if (p != null && p.isInited()) {
				m.setProfile(p);
				continue;
			}

			if (pendingUserIds.add(m.getId())) {
				Logger.log("MatchesListFragment",
						"User is not found in cache user=" + m.getId());
			}

		}
		if (pendingUserIds.size() > 0) {
			getDatingApp()
					.getNetworkManager()
					.requestUserInfoSet(pendingUserIds, "MatchesListItem");
		}
	}

	/**
	 * Only ids this fragment asked for are applied. Each such user is converted to a Profile and
	 * attached to the matches manager's entry with that id. The id is then dropped from the
	 * pending set even when no entry is found. A refresh is scheduled after every successful
	 * reply.
	 */
	public void onMsServerAction(GetUserInfoMsAction action) {
		if (action.isSuccess() && action.getResponse().getData() != null) {
			for (UserMs um : action.getResponse().getData()) {
				String userId = um.getId();
				if (pendingUserIds.contains(um.getId())) {
					MatchesUser liker = getDatingApp()
							.getMatchesManager().findMatchById(userId);
					if (liker != null) {
						liker.setProfile(ProfileConverter.toProfile(um,
								getContext()));
					}
					pendingUserIds.remove(userId);
				}
			}
			scheduleUserInfoRefresh();
		}
	}

	/**
	 * Posts a refresh 500 ms later only if none is already queued, so a burst of replies produces
	 * a single delayed refresh.
	 */
	public void scheduleUserInfoRefresh() {
		if (refreshRunnable == null) {
			refreshRunnable = new RefreshMatchesRunnable(this);
			handler.postDelayed(refreshRunnable, 500);
		}
	}

	/**
	 * Listener given to the matches manager between onStart and onStop.
	 */
	private ListListener<List<MatchesUser>> userCallback = new MatchesLoadCallback(
			this);

}

/*
 * Keeps the list of profiles for the users of one chat room and shows it in a RecyclerView with
 * All, Male and Female tabs. Chat events drive it through the chat manager's bus, registered in
 * onStart and dropped in onStop: a focus event sets the room and its user ids, join and leave
 * events for that room add or remove one user, and read events clear the loading flag and retry
 * pending ids. Profiles the user manager already knows are listed at once. Unknown ids wait in
 * pendingUserIds and are requested through addPendingVCard at most 20 at a time, with one batch in
 * flight. Adds and removals are queued and flushed before each gender filter is applied.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.events.chat.ChatFocusEvent;
import com.galbeto.multisite.events.chat.ChatMessageReadEvent;
import com.galbeto.multisite.events.chat.ChatUserJoinedEvent;
import com.galbeto.multisite.events.chat.ChatUserLeftEvent;
import com.galbeto.multisite.manager.ChatManager;
import com.galbeto.multisite.ui.MultisiteAdapterFactory;
import com.galbeto.multisite.ui.adapter.rv.ProfileListAdapter;
import com.galbeto.sdk.ui.fragments.BaseFragment;

import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;

public class CommunicationsUserListFragment extends BaseFragment {

    /**
     * Bundle key under which the room id survives recreation.
     */
    private static String ROOM_JID_KEY = "extras_room_jid";
    /**
     * Package-private and not assigned in this class; applyGenderFilter passes whatever value it
     * holds, starting as null.
     */
    Gender gender;
    protected ProfileListAdapter adapter;

    /**
     * Set by loadPendingProfiles and cleared by read and focus events; while true, no further
     * batch is requested.
     */
    protected boolean loadingInProgress;

    /**
     * User ids whose profiles were not known yet; requests take a prefix of this list through
     * subList.
     */
    protected List<String> pendingUserIds = new ArrayList<>();

    private String roomJid;

    /**
     * Passed to the adapter when it is created; the fragment edits this list directly.
     */
    protected List<Profile> profiles = new ArrayList<>();

    /**
     * Queued adds and removals, applied in groups of 10 or by flushPending.
     */
    private List<Profile> pendingAdds = new LinkedList<>();
    private List<Profile> pendingRemovals = new LinkedList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reads the saved room id before the adapter and tabs are built.
        restoreState(savedInstanceState);

        // The adapter is created only once. A later onActivityCreated keeps the existing adapter
        // and attaches it to the new RecyclerView.
        if (adapter == null) {
            MultisiteAdapterFactory adapterFactory = (MultisiteAdapterFactory) getApp().getAdapterFactory();
            adapter = adapterFactory.createProfileListAdapter(profiles);
            adapter.setOnProfileClickListener(new ProfileClickListener(this));
        }

        // The inflated layout must contain android.R.id.list; each call attaches a new
        // LinearLayoutManager.
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(android.R.id.list);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity())
        );
        recyclerView.setAdapter(adapter);
        initTabs();

        restoreState(savedInstanceState);
    }

    /**
     * Adds three tabs in the order All, Male, Female with upper-cased labels; only the All and
     * Male tab objects are handed to the listener, and the Female tab is not kept.
     */
    private void initTabs() {
        TabLayout layout = (TabLayout) getView().findViewById(ViewIds.indicator);
        TabLayout.Tab all = layout.newTab().setText(getString(StringResourceIds.all).toUpperCase());
        layout.addTab(all);
        TabLayout.Tab males = layout.newTab().setText(getString(StringResourceIds.male).toUpperCase());
        layout.addTab(males);
        layout.addTab(layout.newTab().setText(getString(StringResourceIds.female).toUpperCase()));
        layout.setOnTabSelectedListener(new GenderTabSelectedListener(this, all, males));
    }

    /**
     * The else branch covers both an unknown profile and one already listed; in either case the id
     * is appended to pendingUserIds, even if it is there already.
     */
    protected void updateUserSelection(String userId) {
        Profile profile = getApp().getUserManager().getProfile(userId);

        if(profile != null && !profiles.contains(profile)) {
            queueProfile(profile);
            pendingUserIds.remove(userId);
        } else {
            pendingUserIds.add(userId);
        }
    }


    // Profiles are added to the list in batches of 10
    private void queueProfile(Profile profile) {
        pendingAdds.add(profile);
        // When the tenth is queued the whole batch is added, skipping any already present.
        // Smaller batches are added by applyGenderFilter.
        if(pendingAdds.size() >= 10) {
            for(Profile added: pendingAdds) {
                if(!profiles.contains(added)) {
                    profiles.add(added);
                }
            }
            pendingAdds.clear();
        }
    }

    // Profiles are removed from the list in batches of 10
    private void queueRemoval(Profile profile) {
        pendingRemovals.add(profile);
        // When 10 removals are queued all of them go at once. Smaller batches are removed by
        // applyGenderFilter.
        if(pendingRemovals.size() >= 10) {
            // removeAll drops every entry equal to a queued profile, not just one occurrence.
            profiles.removeAll(pendingRemovals);
            pendingRemovals.clear();
        }
    }

    /**
     * Flushing first means the adapter filters the full current list, whatever size the queues had
     * reached.
     */
    protected void applyGenderFilter() {
        flushPending();
        adapter.filterByGender(gender);
    }

    /**
     * Adds run before removals, so a profile queued in both ends up removed.
     */
    private void flushPending() {
        for(Profile added: pendingAdds) {
            if(!profiles.contains(added)) {
                profiles.add(added);
            }
        }
        pendingAdds.clear();
        profiles.removeAll(pendingRemovals);
        pendingRemovals.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_communications_users_list, container, false);
    }

    protected void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            roomJid = savedInstanceState.getString(ROOM_JID_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null roomJid is stored as null and restores as null.
        outState.putString(ROOM_JID_KEY, roomJid);
        super.onSaveInstanceState(outState);
    }

    /**
     * Retries only this event's ids that are still pending, then drops all of them from pending
     * and requests the next batch. Example: pending [a,b,c], event [a,b], with a now known and b
     * not: a is queued and removed from pending, b is appended again giving [b,c,b], then
     * removeAll leaves [c].
     */
    public void onEvent(ChatMessageReadEvent event) {
        loadingInProgress = false;

        for(String userId: event.getUserIds()) {
            if(pendingUserIds.contains(userId)) {
                updateUserSelection(userId);
            }
        }
        // ids this answer carried are not asked for again
        pendingUserIds.removeAll(event.getUserIds());
        loadPendingProfiles();
        applyGenderFilter();
    }

    public void onEvent(ChatUserJoinedEvent event) {
        // Events for another room, or arriving before any room is set, are ignored; a null room in
        // the event would throw NullPointerException.
        if(event.getRoomJid().equals(roomJid)) {
            updateUserSelection(event.getUserId());
            applyGenderFilter();
        }
    }

    public void onEvent(ChatUserLeftEvent event) {
        if(event.getRoomJid().equals(roomJid)) {
            String userId = event.getUserId();
            // The id leaves pending first; only the first listed profile with this id is queued,
            // and the removal takes effect when applyGenderFilter flushes it just below.
            pendingUserIds.remove(userId);

            for(Profile profile: profiles) {
                if(profile.getId().equals(userId)) {
                    queueRemoval(profile);
                    break;
                }
            }
            applyGenderFilter();
        }
    }

    /**
     * The room always changes, but the list is replaced only when the event carries a list of user
     * ids (an empty one empties it). With none, the old profiles and pending ids stay.
     */
    public void onEvent(ChatFocusEvent event) {
        loadingInProgress = false;

        roomJid = event.getRoomJid();
        List<String> userIds = event.getUserIds();

        if (userIds != null) {

            profiles.clear();
            pendingUserIds.clear();

            // known profiles are shown at once, the rest is loaded later
            for (Iterator<String> iterator = userIds.iterator(); iterator.hasNext(); ) {
                String userId = iterator.next();
                Profile profile = getApp().getUserManager().getProfile(userId);

                if (profile != null && !profiles.contains(profile)) {
                    // Profiles found here bypass the add queue and go straight into the list.
                    profiles.add(profile);
                    // Removes known ids through the iterator of the list returned by getUserIds,
                    // so what remains are the unknown ids. That list must support removal, or
                    // UnsupportedOperationException is thrown. A repeated id whose profile was
                    // already added stays and is treated as unknown.
                    iterator.remove();
                }
            }

            pendingUserIds.addAll(userIds);

            loadPendingProfiles();
        }
        applyGenderFilter();
    }

    /**
     * Sends at most 20 ids, e.g. 35 pending gives the first 20. They stay in pendingUserIds until
     * a read event removes them, and no new batch starts while loadingInProgress is true.
     */
    protected void loadPendingProfiles() {

        if(!loadingInProgress && !pendingUserIds.isEmpty()) {
            // request at most 20 profiles at a time
            int maxNumber = Math.min(20, pendingUserIds.size());
            // subList is a view over pendingUserIds, read only inside the loop below.
            List<String> userIdsToLoad = pendingUserIds.subList(0, maxNumber);
            loadingInProgress = true;

            for (String userId : userIdsToLoad) {
                getApp().getChatManager().addPendingVCard(userId);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration with the chat manager's bus pairs with the unregistration in onStop; the
        // cast throws if the chat manager is not a ChatManager.
        ChatManager cm = (ChatManager) getApp().getChatManager();
        cm.registerEventBus(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ChatManager cm = (ChatManager) getApp().getChatManager();
        cm.unregisterEventBus(this);
    }

}

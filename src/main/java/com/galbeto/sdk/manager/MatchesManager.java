package com.galbeto.sdk.manager;

import android.content.Context;

import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.database.DatabaseManager;
import com.galbeto.sdk.database.MatchesDatabase;
import com.galbeto.sdk.events.LogoutEvent;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import tn.network.core.models.data.MatchesUser;

/**
 * Matches list backed by MatchesDatabase. The overrides below route the base add and remove calls
 * through the database-aware methods.
 */
public class MatchesManager extends BasicNotificationManager<MatchesUser> {

    private final String tag = MatchesManager.class.getName();

    /**
     * These initialisers run after the super constructor, which has already set application.
     */
    private DatabaseManager databaseManager = application.getDatabaseManager();
    private MatchesDatabase matchesDatabase = databaseManager.getMatchesDatabase();

    @Override
    public void removeItem(MatchesUser item) {
        deleteMatch(item);
    }

    @Override
    public boolean addItem(MatchesUser item) {
        return addMatch(item);
    }

    public MatchesManager(Context context) {
        super(context);
        // The onEvent overloads below handle the two event classes passed here.
        application.getEventBus().register(this, ProfileRefreshEvent.class, new Class[]{LogoutEvent.class});
    }

    public void onEvent(ProfileRefreshEvent event) {
        // Loaded results go to the drawer observer created by the base class.
        matchesDatabase.loadMatches(observer);
    }

    public void onEvent(LogoutEvent event) {
        // Clears only the in-memory list; database rows are left as they are.
        items.clear();
    }

    public boolean addMatch(MatchesUser match) {
        boolean addItem = super.addItem(match);
        // The database call runs only when the base add accepted the match, so a duplicate or a
        // rejected match touches nothing.
        if (addItem) {
            matchesDatabase.insertItem(match);
        }
        return addItem;
    }

    @Override
    public boolean addItems(List<MatchesUser> items) {
        boolean result = super.addItems(items);
        // super.addItems has already removed entries that were present, so only new matches are
        // inserted.
        if (result) {
            matchesDatabase.insertItems(items);
        }
        return result;
    }

    /**
     * <p>
     * Updates the user in {@link MatchesDatabase} and removes it from the current manager.
     * </p>
     *
     * @param item - {@link MatchesUser} to remove from manager
     */
    public void deleteMatch(MatchesUser item) {
        // Only marks the row read in the database; the match is dropped from memory afterwards.
        matchesDatabase.markRead(item);
        items.remove(item);
    }

    @Override
    public void removeItems(List<MatchesUser> items) {
        // Updates the database first, then memory. An empty list changes nothing in memory.
        matchesDatabase.removeItems(items);
        this.items.removeAll(items);
    }

    /**
     * <p>
     * Marks the user as read and notifies data observers.
     * </p>
     *
     * @param match - receives match user to mark as read
     */
    public void markAsRead(MatchesUser match) {
        markAsRead(match, true);
    }

    /**
     * <p>
     * Looks for the same user in current manager and marks it as read. <br>
     * Data observers are notified only if notifyListeners equals true.
     * </p>
     *
     * @param match        - receives match user to mark as read
     * @param notifyListeners - if true, data observers are notified
     */
    public void markAsRead(MatchesUser match, boolean notifyListeners) {
        // The unread check uses the argument. An already-read copy is a no-op even if the cached
        // instance is still unread.
        if (match.isUnread()) {
            int i = items.indexOf(match);
            // Prefers the cached instance so listeners see the flag change. A match that is not
            // cached is updated and persisted as passed.
            MatchesUser matchesUser = i >= 0 ? items.get(i) : match;
            try {
                matchesUser.setUnread(false);
                matchesDatabase.markRead(matchesUser);
                // Passing false lets batch callers send a single notification at the end.
                if (notifyListeners) {
                    items.notifyChanged();
                }
            } catch (NullPointerException ex) {
                // The exception is logged and swallowed. The flag may already be cleared in memory
                // if the database call throws.
                Logger.logException(ex);
                Logger.d(tag, "Can't mark mail as read, 'cause it's not in the cache list");
            }
        }
    }

    /**
     * Loads matches from the database and hands the result to the callback
     *
     * @param oldActives   - old matches list
     * @param listListener - {@link ResultCallback} list callback to receive results from caller
     */
    public void fetchMatches(List<MatchesUser> oldActives, ResultCallback<List<MatchesUser>> listListener) {
        databaseManager.getMatchesDatabase().loadMatches(new LoadedListHandler(this, oldActives, listListener));
    }

    public List<MatchesUser> getUnreadMatches() {
        List<MatchesUser> matches = getItems();
        // Returns a new list, so callers may modify it without affecting the manager.
        List<MatchesUser> unread = new ArrayList<>(matches.size());
        for (MatchesUser match : matches) {
            if (match.isUnread()) {
                unread.add(match);
            }
        }
        return unread;
    }

    @Override
    protected Comparator<MatchesUser> createComparator() {
        return new MatchesComparator(this);
    }

    /**
     * Removes all matches with the provided user id
     *
     * @param id - matches user id to remove
     */
    public void removeMatchesByUserId(String id) {
        // Matches are collected first so that items is not changed while it is being iterated.
        List<MatchesUser> removedItems = new ArrayList<>();
        for (MatchesUser user : items) {
            if (user.getId().equals(id)) {
                removedItems.add(user);
            }
        }
        removeItems(removedItems);
    }

    /**
     * Looks up match by ID in the current manager
     *
     * @param matchId - match user id to find
     * @return - return {@link MatchesUser} that user id to match passed matchUserId, NULL if user not found
     */
    public MatchesUser findMatchById(String matchId) {
        // Returns the first match by id. A null matchId finds nothing.
        for (MatchesUser matchesUser : items) {
            if (matchesUser.getId().equals(matchId)) {
                return matchesUser;
            }
        }
        // No user found matching that requested user id
        return null;
    }

}

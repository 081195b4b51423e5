package com.galbeto.sdk.manager;

import android.content.Context;

import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.database.DatabaseManager;
import com.galbeto.sdk.database.WhoLikedMeCache;
import com.galbeto.sdk.events.LogoutEvent;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import tn.network.core.models.data.WhoLikedMeUser;

/**
 * Who-liked-me list backed by WhoLikedMeCache. The base add and remove calls are routed through
 * the cache-aware methods below.
 */
public class WhoLikedMeManager extends BasicNotificationManager<WhoLikedMeUser> {

    private final String tag = WhoLikedMeManager.class.getName();

    /**
     * These initialisers run after the super constructor, which has already set application.
     */
    private DatabaseManager databaseManager = application.getDatabaseManager();
    private WhoLikedMeCache whoLikedMeDatabase = databaseManager.getWhoLikedMeCache();

    @Override
    public void removeItem(WhoLikedMeUser item) {
        deleteUser(item);
    }

    @Override
    public boolean addItem(WhoLikedMeUser item) {
        return addUser(item);
    }

    public WhoLikedMeManager(Context context) {
        super(context);
        // The onEvent overloads below handle the two event classes passed here.
        application.getEventBus().register(this, ProfileRefreshEvent.class, new Class[]{LogoutEvent.class});
    }

    public void onEvent(ProfileRefreshEvent event) {
        whoLikedMeDatabase.loadForRecipient(observer);
    }

    public void onEvent(LogoutEvent event) {
        // Clears only the in-memory list; cached rows are left as they are.
        items.clear();
    }

    public boolean addUser(WhoLikedMeUser user) {
        boolean result = super.addItem(user);
        // The cache call runs only when the base add accepted the user.
        if (result) {
            whoLikedMeDatabase.insertItem(user);
        }
        return result;
    }

    @Override
    public boolean addItems(List<WhoLikedMeUser> items) {
        boolean result = super.addItems(items);
        // super.addItems has already removed users that were present, so only new ones are
        // inserted.
        if (result) {
            whoLikedMeDatabase.insertItems(items);
        }
        return result;
    }

    /**
     * <p>
     * Updates the user in {@link WhoLikedMeCache} and removes it from the current manager.
     * </p>
     *
     * @param item - {@link WhoLikedMeUser} to remove from manager
     */
    public void deleteUser(WhoLikedMeUser item) {
        // Only marks the user read in the cache before dropping it from memory.
        whoLikedMeDatabase.markRead(item);
        items.remove(item);
    }

    @Override
    public void removeItems(List<WhoLikedMeUser> items) {
        // Updates the cache first, then memory. An empty list changes nothing in memory.
        whoLikedMeDatabase.removeItems(items);
        this.items.removeAll(items);
    }

    /**
     * <p>
     * Marks the user as read and notifies data observers.
     * </p>
     *
     * @param whoLikedMeUser - receives who liked me user to mark as read
     */
    public void markAsRead(WhoLikedMeUser whoLikedMeUser) {
        markAsRead(whoLikedMeUser, true);
    }

    /**
     * <p>
     * Looks for the same user in current manager and marks it as read. <br>
     * Data observers are notified only if notifyListeners equals true.
     * </p>
     *
     * @param whoLikedMeUser - receives who liked me user to mark as read
     * @param notifyListeners   - if true, data observers are notified
     */
    public void markAsRead(WhoLikedMeUser whoLikedMeUser, boolean notifyListeners) {
        // The unread check uses the argument, not the cached instance.
        if (whoLikedMeUser.isUnread()) {
            int i = items.indexOf(whoLikedMeUser);
            // Prefers the cached instance so listeners see the change. An uncached user is updated
            // as passed.
            WhoLikedMeUser whoLikedMeUserResult = i >= 0 ? items.get(i) : whoLikedMeUser;
            try {
                whoLikedMeUserResult.setUnread(false);
                whoLikedMeDatabase.markRead(whoLikedMeUserResult);
                if (notifyListeners) {
                    items.notifyChanged();
                }
            } catch (NullPointerException ex) {
                // The exception is logged and swallowed. The in-memory flag may already be
                // cleared.
                Logger.logException(ex);
            }
        }
    }

    /**
     * Loads who liked me users from the database and hands the result to the callback
     *
     * @param oldActives   - old who liked me user list
     * @param listListener - {@link ResultCallback} list callback to receive results from caller
     */
    public void fetchUsers(List<WhoLikedMeUser> oldActives, ResultCallback<List<WhoLikedMeUser>> listListener) {
        databaseManager.getWhoLikedMeCache().loadForRecipient(new LoadedListHandler(this, oldActives, listListener));
    }

    public List<WhoLikedMeUser> getUnreadUsers() {
        List<WhoLikedMeUser> users = getItems();
        // Returns a new list, so callers may modify it without affecting the manager.
        List<WhoLikedMeUser> unread = new ArrayList<>(users.size());
        for (WhoLikedMeUser user : users) {
            if (user.isUnread()) {
                unread.add(user);
            }
        }
        return unread;
    }

    @Override
    protected Comparator<WhoLikedMeUser> createComparator() {
        return new WhoLikedMeComparator(this);
    }

    /**
     * Removes all who liked me users with the provided user id
     *
     * @param id - who liked me user id to remove
     */
    public void removeUsersByUserId(String id) {
        // Users are collected first so that items is not changed while it is being iterated.
        List<WhoLikedMeUser> removedItems = new ArrayList<>();
        for (WhoLikedMeUser user : items) {
            if (user.getId().equals(id)) {
                removedItems.add(user);
            }
        }
        removeItems(removedItems);
    }

}

package com.galbeto.sdk.manager;

import android.content.Context;

import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.database.DatabaseManager;
import com.galbeto.sdk.database.WinkCache;
import com.galbeto.sdk.events.LogoutEvent;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.model.Wink;
import com.galbeto.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Wink list backed by WinkCache. The base add and remove calls are routed through the cache-aware
 * methods below.
 */
public class WinkManager extends BasicNotificationManager<Wink> {

    private final String tag = WinkManager.class.getName();

    /**
     * These initialisers run after the super constructor, which has already set application.
     */
    private DatabaseManager databaseManager = application.getDatabaseManager();
    private WinkCache winkDatabase = databaseManager.getWinkCache();

    @Override
    public void removeItem(Wink item) {
        deleteWink(item);
    }

    @Override
    public boolean addItem(Wink item) {
        return addWink(item);
    }

    public WinkManager(Context context) {
        super(context);
        // The onEvent overloads below handle the two event classes passed here.
        application.getEventBus().register(this, ProfileRefreshEvent.class, new Class[]{LogoutEvent.class});
    }

    public void onEvent(ProfileRefreshEvent event) {
        // A refresh uses loadActive, while fetchWinks uses loadForRecipient.
        winkDatabase.loadActive(observer);
    }

    public void onEvent(LogoutEvent event) {
        // Clears only the in-memory list; cached rows are left as they are.
        items.clear();
    }

    public boolean addWink(Wink wink) {
        boolean result = super.addItem(wink);
        // The cache call runs only when the base add accepted the wink.
        if (result) {
            winkDatabase.insertItem(wink);
        }
        return result;
    }

    @Override
    public boolean addItems(List<Wink> items) {
        boolean result = super.addItems(items);
        // super.addItems has already removed winks that were present, so only new ones are
        // inserted.
        if (result) {
            winkDatabase.insertItems(items);
        }
        return result;
    }

    /**
     * <p>
     * Updates the wink in {@link WinkCache} and removes it from the current manager.
     * </p>
     *
     * @param item - {@link Wink} to remove from manager
     */
    public void deleteWink(Wink item) {
        // Only marks the wink read in the cache before dropping it from memory.
        winkDatabase.markRead(item);
        items.remove(item);
    }

    @Override
    public void removeItems(List<Wink> items) {
        // Updates the cache first, then memory. An empty list changes nothing in memory.
        winkDatabase.removeItems(items);
        this.items.removeAll(items);
    }

    /**
     * <p>
     * Marks the wink as read and notifies data observers.
     * </p>
     *
     * @param wink - receives wink to mark as read
     */
    public void markAsRead(Wink wink) {
        markAsRead(wink, true);
    }

    /**
     * <p>
     * Looks for the same wink in current manager and marks it as read. <br>
     * Data observers are notified only if notifyListeners equals true. <br>
     * Possible to use it together with {@link WinkManager#markWinksRead(List)} for triggering data update just once
     * </p>
     *
     * @param wink         - receives wink to mark as read
     * @param notifyListeners - if true, data observers are notified
     */
    public void markAsRead(Wink wink, boolean notifyListeners) {
        // The unread check uses the argument, not the cached instance.
        if (wink.isUnread()) {
            int i = items.indexOf(wink);
            // Prefers the cached instance so listeners see the change. An uncached wink is updated
            // as passed.
            Wink w = i >= 0 ? items.get(i) : wink;
            try {
                w.setUnread(false);
                winkDatabase.markRead(w);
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
     * <p>
     * Marks all winks as read and notifies data observers once for the whole list.
     * </p>
     *
     * @param winks - all user winks to mark as read
     */
    public void markWinksRead(List<Wink> winks) {
        for (Wink wink : winks) {
            markAsRead(wink, false);
        }
        // Runs once, even for an empty list or when no wink was unread.
        this.items.notifyChanged();
    }

    /**
     * Loads winks from the database and hands the result to the callback
     *
     * @param oldActives   - old wink list
     * @param listListener - {@link ResultCallback} list callback to receive results from caller
     */
    public void fetchWinks(List<Wink> oldActives, ResultCallback<List<Wink>> listListener) {
        databaseManager.getWinkCache().loadForRecipient(new LoadedListHandler(this, oldActives, listListener));
    }

    /**
     * Stores the read state of the given winks: those no longer unread are marked read in the cache.
     */
    public void saveWinks(List<Wink> winks) {
        for (Wink wink : winks) {
            if (!wink.isUnread()) {
                winkDatabase.markRead(wink);
            }
        }
    }

    @Override
    protected Comparator<Wink> createComparator() {
        return new WinkComparator(this);
    }

    /**
     * <p>
     * Marks all winks as deleted in the database and removes them from the manager
     * </p>
     *
     * @param winks - receives deleted winks list
     */
    public void deleteWinks(List<Wink> winks) {
        for (Wink wink : winks) {
            // Each wink is marked deleted in the cache, then all of them are removed from memory
            // in one call.
            winkDatabase.markDeleted(wink);
        }
        items.removeAll(winks);
    }

    /**
     * Removes all winks with the provided sender id
     *
     * @param id - winker id to remove
     */
    public void removeWinksBySenderId(String id) {
        List<Wink> removedItems = new ArrayList<>();
        // Winks are collected first so that items is not changed while it is being iterated.
        for (Wink wink : items) {
            if (wink.getSenderId().equals(id)) {
                removedItems.add(wink);
            }
        }
        removeItems(removedItems);
    }

}

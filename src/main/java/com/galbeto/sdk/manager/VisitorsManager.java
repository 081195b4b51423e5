package com.galbeto.sdk.manager;

import android.content.Context;

import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.database.VisitorCache;
import com.galbeto.sdk.events.LogoutEvent;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.model.NotificationData;
import com.galbeto.sdk.model.Visitor;
import com.galbeto.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import tn.network.core.models.data.profile.Profile;

/**
 * Visitors list backed by VisitorCache. The base add and remove calls are routed through the
 * cache-aware methods below.
 */
public class VisitorsManager extends BasicNotificationManager<Visitor> {

    private final String tag = VisitorsManager.class.getName();

    private List<Profile> profiles = new ArrayList<>();
    /**
     * Runs after the super constructor, which has already set application.
     */
    private VisitorCache visitorsDatabase = application.getDatabaseManager().getVisitorCache();

    @Override
    public void removeItem(Visitor item) {
        deleteVisitor(item);
    }

    @Override
    public boolean addItem(Visitor item) {
        return addVisitor(item);
    }

    public VisitorsManager(Context context) {
        super(context);
        // The onEvent overloads below handle the two event classes passed here.
        application.getEventBus().register(this, ProfileRefreshEvent.class, new Class[]{LogoutEvent.class});
    }

    public void onEvent(ProfileRefreshEvent event) {
        refreshVisitors();
    }

    public void onEvent(LogoutEvent event) {
        // Clears only the in-memory list; cached rows are left as they are.
        items.clear();
    }

    public boolean addVisitor(Visitor visitor) {
        boolean addItem = super.addItem(visitor);
        // The cache call runs only when the base add accepted the visitor.
        if (addItem) {
            visitorsDatabase.insertItem(visitor);
        }
        return addItem;
    }

    /**
     * @param items visitor list to add into manager
     * @return true if list is added to manager and database, false otherwise
     */
    @Override
    public boolean addItems(List<Visitor> items) {
        boolean result = super.addItems(items);
        // super.addItems has already stripped visitors that were present, so only new ones are
        // inserted.
        if (result) {
            visitorsDatabase.insertItems(items);
        }
        return result;
    }

    /**
     * <p>
     * Updates the visitor in the database and removes it from the manager.
     * </p>
     *
     * @param item - {@link Visitor} to remove from manager
     */
    public void deleteVisitor(Visitor item) {
        // Only marks the visitor read in the cache before dropping it from memory.
        visitorsDatabase.markRead(item);
        items.remove(item);
    }

    @Override
    public void removeItems(List<Visitor> items) {
        // Updates the cache first, then memory. An empty list changes nothing in memory.
        visitorsDatabase.removeItems(items);
        this.items.removeAll(items);
    }

    /**
     * <p>
     * Marks the visitor as read and notifies data observers.
     * </p>
     *
     * @param visitor - receives visitor to mark as read if visitor is unread
     */
    public void markAsRead(Visitor visitor) {
        markAsRead(visitor, true);
    }

    /**
     * <p>
     * Looks for the same visitor inside current manager and marks it as read.
     * Data observers are notified only if notifyListeners equals true.
     * </p>
     *
     * @param visitor      - receives visitor to mark as read
     * @param notifyListeners - if true, data observers are notified
     */
    public void markAsRead(Visitor visitor, boolean notifyListeners) {
        // The unread check uses the argument, not the cached instance.
        if (visitor.isUnread()) {
            int i = items.indexOf(visitor);
            // Prefers the cached instance so listeners see the change. An uncached visitor is
            // updated as passed.
            Visitor v = i >= 0 ? items.get(i) : visitor;
            try {
                v.setUnread(false);
                visitorsDatabase.markRead(v);
                // False suppresses the notification so markVisitorsRead can notify once.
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
     * <p>Marks the first visitor with the notification's sender id as read</p>
     *
     * @param notification - {@link NotificationData} to match by sender id
     */
    public void markReadFromNotification(NotificationData notification) {
        List<Visitor> items = getItems();
        for (Visitor visitor : items) {
            // Stops at the first visitor with this sender id; other visitors from the same sender
            // stay unread.
            if (notification.getSenderId().equals(visitor.getSenderId())) {
                markAsRead(visitor);
                break;
            }
        }
    }

    /**
     * <p>
     * Marks all visitors as read and notifies data observers once for the whole list.
     * </p>
     *
     * @param visitors - receives all visitors to mark as read
     */
    public void markVisitorsRead(List<Visitor> visitors) {
        for (Visitor visitor : visitors) {
            // Per-item notifications are suppressed. The single call below runs even for an empty
            // list or when nothing changed.
            markAsRead(visitor, false);
        }
        this.items.notifyChanged();
    }

    /**
     * Loads visitors from the database and hands the result to the callback
     *
     * @param oldActives   - old visitor list
     * @param listListener - {@link ResultCallback} list callback to receive results from caller
     */
    public void fetchVisitors(List<Visitor> oldActives, ResultCallback<List<Visitor>> listListener) {
        application.getDatabaseManager().getVisitorCache().loadForRecipient(new LoadedListHandler(this, oldActives, listListener));
    }

    /**
     * Stores the read state of the given visitors: those no longer unread are marked read in the cache.
     */
    public void saveVisitors(List<Visitor> visitors) {
        for (Visitor visitor : visitors) {
            if (!visitor.isUnread()) {
                visitorsDatabase.markRead(visitor);
            }
        }
    }

    @Override
    protected Comparator<Visitor> createComparator() {
        return new VisitorComparator(this);
    }

    private void refreshVisitors() {
        // Loads active visitors into the drawer observer, not through LoadedListHandler.
        visitorsDatabase.loadActive(observer);
    }

    /**
     * <p>
     * Marks all visitors as deleted in the database and removes them from the manager
     * </p>
     *
     * @param visitors - receives deleted visitors list
     */
    public void deleteVisitors(List<Visitor> visitors) {
        for (Visitor visitor : visitors) {
            // Each visitor is marked deleted in the cache, then all of them are removed from
            // memory in one call.
            visitorsDatabase.markDeleted(visitor);
        }
        items.removeAll(visitors);
    }

    /**
     * Removes all visitors with the provided sender id from the manager
     *
     * @param id - visitor sender id to remove
     */
    public void removeVisitorsBySenderId(String id) {
        List<Visitor> removedItems = new ArrayList<>();
        // Visitors are collected first so that items is not changed while it is being iterated.
        for (Visitor visitor : items) {
            if (visitor.getSenderId().equals(id)) {
                removedItems.add(visitor);
            }
        }
        removeItems(removedItems);
    }

}

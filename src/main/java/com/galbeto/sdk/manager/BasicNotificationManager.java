package com.galbeto.sdk.manager;

import android.content.Context;
import android.os.Handler;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.util.ListListener;
import com.galbeto.sdk.util.ObservableList;

import java.util.Comparator;
import java.util.List;

/**
 * Holds one ObservableList for a single kind of notification. Subclasses supply its comparator.
 * The list is public and is shared with every registered listener.
 */
public abstract class BasicNotificationManager<T> {
    protected DatingApplication application;
    public ObservableList<T> items;
    public final Handler mainHandler;
    protected final DrawerMenuManager observer;

    public BasicNotificationManager(Context appContext) {
        this.application = (DatingApplication) appContext.getApplicationContext();
        this.items = new ObservableList<T>();
        // createComparator runs inside this constructor, before subclass fields are initialised,
        // so overrides must not read their own fields.
        this.items.setComparator(createComparator());
        this.mainHandler = new Handler(appContext.getMainLooper());
        // The drawer manager receives this instance before any subclass constructor body has run.
        this.observer = new DrawerMenuManager(this);
    }

    public void addListener(ListListener<List<T>> listener) {
        items.addListener(listener);
    }

    public void addListenerAndRefresh(ListListener<List<T>> listener, boolean refresh) {
        items.addListener(listener);
        if (refresh) {
            items.notifyChanged();
        }
    }

    public void removeListener(ListListener<List<T>> listener) {
        items.removeListener(listener);
    }

    public List<T> getItems() {
        return items;
    }

    protected abstract Comparator<T> createComparator();

    /**
     * Add item to collection
     *
     * @param item
     * @return true if the item was added, otherwise returns false
     */
    public boolean addItem(T item) {
        boolean notOffline = application.getUserManager().isAvailable();
        boolean isItemAllowed = isItemAllowed(item);
        // Rejects an item that is already present (checked by equals). When isItemAllowed is true,
        // the item is added only while the user manager reports the user available. When isItemAllowed is
        // false, that check is skipped.
        return !items.contains(item) && !(isItemAllowed && !notOffline) && items.add(item);
    }

    protected boolean isItemAllowed(T item) {
        return true;
    }

    public boolean addItems(List<T> items) {
        boolean notOffline = application.getUserManager().isAvailable();
        boolean result = false;
        if (notOffline) {
            // Removes already-held entries from the caller's list in place. The argument must
            // therefore be mutable, and afterwards it holds only the new items.
            items.removeAll(this.items);
            result = this.items.addAll(items);
        }
        // False when the user is not available or when nothing new was added.
        return result;
    }

    public void removeItem(T item) {
        items.remove(item);
    }

    public void removeItems(List<T> items) {
        this.items.removeAll(items);
    }
}

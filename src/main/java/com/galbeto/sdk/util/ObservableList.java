package com.galbeto.sdk.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list that keeps itself ordered by its comparator (when it has one) and tells its listeners
 * when items are added or removed, or when {@link #notifyChanged()} is called after items changed
 * in place.
 */
public class ObservableList<T> extends ArrayList<T> implements ListLoader<List<T>> {

    private final List<ListListener<List<T>>> listeners = new CopyOnWriteArrayList<>();
    private Comparator<T> comparator;

    public void setComparator(Comparator<T> comparator) {
        this.comparator = comparator;
        sort();
    }

    @Override
    public void addListener(ListListener<List<T>> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(ListListener<List<T>> listener) {
        listeners.remove(listener);
    }

    @Override
    public void notifyChanged() {
        sort();
        notifyListeners(Collections.<T>emptyList(), Collections.<T>emptyList());
    }

    private void sort() {
        if (comparator != null) {
            Collections.sort(this, comparator);
        }
    }

    private void notifyListeners(List<T> added, List<T> removed) {
        for (ListListener<List<T>> listener : listeners) {
            listener.onListChanged(this, this, added, removed);
        }
    }

    private void changed(List<T> added, List<T> removed) {
        sort();
        notifyListeners(added, removed);
    }

    @Override
    public boolean add(T item) {
        boolean result = super.add(item);
        changed(Collections.singletonList(item), Collections.<T>emptyList());
        return result;
    }

    @Override
    public boolean addAll(Collection<? extends T> items) {
        List<T> added = new ArrayList<T>(items);
        boolean result = super.addAll(added);
        if (result) {
            changed(added, Collections.<T>emptyList());
        }
        return result;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> items) {
        List<T> added = new ArrayList<T>(items);
        boolean result = super.addAll(index, added);
        if (result) {
            changed(added, Collections.<T>emptyList());
        }
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean remove(Object item) {
        boolean result = super.remove(item);
        if (result) {
            changed(Collections.<T>emptyList(), Collections.singletonList((T) item));
        }
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean removeAll(Collection<?> items) {
        List<T> removed = new ArrayList<>();
        for (T item : this) {
            if (items.contains(item)) {
                removed.add(item);
            }
        }
        boolean result = super.removeAll(items);
        if (result) {
            changed(Collections.<T>emptyList(), removed);
        }
        return result;
    }

    @Override
    public void clear() {
        List<T> removed = new ArrayList<T>(this);
        super.clear();
        if (!removed.isEmpty()) {
            changed(Collections.<T>emptyList(), removed);
        }
    }
}

/*
 * Lists notifications such as winks and visits in a RecyclerView. It supports a mark mode in which
 * items are checked and then acted on through an action mode. The items list is filled from the
 * notification manager, refilled in place, and passed along with checkedItems to the adapter built
 * by the app's adapter factory. Manager listeners and the event-bus and network registrations are
 * added in onStart or onResume and removed in the matching onStop or onPause. On destroy, wink and
 * visitor entries are split out and saved back to their managers. The display mode and the checked
 * positions survive recreation through the saved-state bundle.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galbeto.multisite.payment.model.PaymentEvent;
import com.galbeto.multisite.ui.MultisiteAdapterFactory;
import com.galbeto.multisite.ui.adapter.NotificationAdapter;
import com.galbeto.multisite.ui.adapter.NotificationListAdapter;
import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.events.ChatRefreshEvent;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.NotificationData;
import com.galbeto.sdk.model.Visitor;
import com.galbeto.sdk.model.Wink;
import com.galbeto.sdk.ui.activity.BaseActivity;
import com.galbeto.sdk.ui.fragments.BaseFragment;
import com.galbeto.sdk.util.ListListener;

import java.util.ArrayList;
import java.util.List;

import tn.phoenix.api.actions.ProfileAction;

public class NotificationListFragment extends BaseFragment {

    /**
     * Delay in milliseconds before a profile reply triggers a redraw.
     */
    private final int refreshDelay = 200;
    protected BaseActivity activity;
    RecyclerView recyclerView;
    protected NotificationListAdapter adapter;
    /**
     * Adapter positions currently checked in mark mode; they are saved to and restored from the
     * instance bundle.
     */
    protected ArrayList<Integer> checkedItems = new ArrayList<Integer>();
    private DisplayMode mode = DisplayMode.NORMAL;

    /**
     * In this class loadItems returns items itself, so notifications refers to the same list and
     * sees each in-place refill; saveUnreadStatus reads it.
     */
    protected List<NotificationData> notifications;
    protected List<NotificationData> items = new ArrayList<NotificationData>();

    protected ListListener<List<NotificationData>> notificationsCallback = new NotificationsLoadCallback(
            this);
    ListListener<List<Visitor>> visitorsCallback = new VisitorsLoadCallback(
            this);
    private ListListener<List<Wink>> winksCallback = new WinksLoadCallback(
            this);

    View emptyView;

    /**
     * Runs once per burst of profile replies. It clears profileRequestPending so the next reply
     * can schedule again, then redraws the list if the adapter exists.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            profileRequestPending = false;
            if (adapter == null) {
                return;
            }

            adapter.notifyDataSetChanged();
        }
    };
    /**
     * True while a delayed refresh is queued on the view. It is reset in the runnable and in
     * onStop, which also removes the queued runnable.
     */
    boolean profileRequestPending;

    protected AdapterView.OnItemLongClickListener longClickListener = new NotificationItemLongClickListener(
            this);

    protected AdapterView.OnItemClickListener clickListener = new NotificationItemClickListener(
            this);
    private RecyclerView.AdapterDataObserver dataObserver = new NotificationDataObserver(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; startMarkMode uses it to open the support action mode.
        activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = getView().findViewById(android.R.id.empty);
        setupList();
        // State is restored after setupList so the adapter already exists when checked positions
        // are replayed.
        restoreState(savedInstanceState);
    }

    protected int getLayoutResId() {
        return LayoutIds.fragment_activities_list;
    }

    protected void setupList() {

        recyclerView = (RecyclerView) getView().findViewById(android.R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        notifications = loadItems();
        adapter = createAdapter();
        adapter.registerAdapterDataObserver(dataObserver);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(clickListener);
        adapter.setOnItemLongClickListener(longClickListener);

        notifyAdapter();

        adapter.setOnItemClickListener(new NotificationClickListener(this));

        // initialize is called only when the factory returned a NotificationAdapter.
        if (adapter instanceof NotificationAdapter) {
            ((NotificationAdapter) adapter).initialize();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Mode is stored as its ordinal and read back by index into DisplayMode.values(), so these
        // keys and the enum order must stay in step with restoreState.
        outState.putInt("current_state", mode.ordinal());
        outState.putIntegerArrayList("checked_items_indexes", checkedItems);
        super.onSaveInstanceState(outState);
    }

    /**
     * Refills items and returns that same list rather than a new one.
     */
    protected List<NotificationData> loadItems() {
        reloadItems();
        return items;
    }

    /**
     * The field is always updated, but the adapter is told only when the view exists; getMode
     * reads the adapter's mode, not this field.
     */
    public void setMode(DisplayMode mode) {
        this.mode = mode;
        if (getView() != null) {
            adapter.setDisplayMode(mode);
            notifyAdapter();
        }
    }

    /**
     * Both lists are passed as the same objects the fragment later refills and toggles.
     */
    protected NotificationListAdapter createAdapter() {
        return ((MultisiteAdapterFactory) getApp().getAdapterFactory())
                .createNotificationAdapter(items, checkedItems);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on each resume, then listens for wink changes until onPause.
        notifyAdapter();
        getApp().getWinkManager().addListener(winksCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        getApp().getWinkManager().removeListener(winksCallback);
    }

    @Override
    public void onStart() {
        super.onStart();
        getEventBus().register(this);
        getApp().getNotificationManager().addListener(notificationsCallback);
        getApp().getVisitorManager().addListener(visitorsCallback);
        getApp().getNetworkManager().register(this);
        getApp().getAnalyticsManager().trackPage(GATracking.Pages.ACTIVITIES_ALL);
    }

    @Override
    public void onStop() {
        super.onStop();
        getEventBus().unregister(this);
        getApp().getNotificationManager().removeListener(notificationsCallback);
        getApp().getVisitorManager().removeListener(visitorsCallback);
        getApp().getNetworkManager().unregister(this);
        profileRequestPending = false;
        // The queued refresh is removed from the view and the pending flag is cleared, so a later
        // reply can post a new one.
        getView().removeCallbacks(refreshRunnable);
    }

    /**
     * Clears and refills in place, keeping the same list object that notifications refers to and
     * that was given to the adapter.
     */
    protected void reloadItems() {
        items.clear();
        items.addAll(getApp().getNotificationManager().getNotifications());
    }

    /**
     * Only successful replies about other users' profiles count, and only while no refresh is
     * pending, so several replies within 200 ms lead to one redraw.
     */
    public void onServerAction(ProfileAction action) {
        if (action.isSuccess() && !action.isOwnProfileRequest()
                && !profileRequestPending) {
            getView().postDelayed(refreshRunnable, refreshDelay);
            profileRequestPending = true;
        }
    }

    public void notifyAdapter() {
        if (getView() != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Mode is restored first because checked positions are replayed only in MARK mode. The first
     * saved position reopens mark mode through startMarkMode, and each remaining one is replayed
     * as an item click on the adapter. With saved positions 3, 7 and 9, mark mode starts on 3 and
     * clicks are dispatched for 7 and 9.
     */
    private void restoreState(Bundle bundle) {
        if (bundle != null) {

            if (bundle.containsKey("current_state")) {
                int current_state = bundle.getInt("current_state");
                mode = DisplayMode.values()[current_state];
            }

            if (bundle.containsKey("checked_items_indexes")) {
                List<Integer> tmp = bundle
                        .getIntegerArrayList("checked_items_indexes");
                if (mode == DisplayMode.MARK && tmp.size() > 0) {
                    startMarkMode(tmp.get(0));
                    // remove(0) removes by index here, dropping the position already used to start
                    // mark mode.
                    tmp.remove(0);
                    for (Integer i : tmp) {
                        adapter.dispatchItemClick(null, i, 0L);
                    }
                }
            }
        }
    }

    public void onEvent(PaymentEvent e) {
        notifyAdapter();
    }

    /**
     * Same refill as reloadItems, followed by a redraw.
     */
    public void onEvent(ChatRefreshEvent event) {
        items.clear();
        items.addAll(getApp().getNotificationManager().getNotifications());
        notifyAdapter();
    }

    /**
     * Reads the adapter's display mode, which setMode updates only once the view exists.
     */
    public DisplayMode getMode() {
        return adapter.getDisplayMode();
    }

    /**
     * Start mark mode and check item at specified position
     */
    protected void startMarkMode(int position) {
        // Has an effect only from NORMAL mode. It switches to MARK, empties the checked list,
        // checks the given position and opens the action mode with a callback bound to this
        // fragment. toggleChecked must come after setMode, since it returns early unless the
        // adapter is already in MARK mode.
        if (getMode() == DisplayMode.NORMAL) {
            setMode(DisplayMode.MARK);
            clearChecked();
            notifyAdapter();
            toggleChecked(position);
            activity.startSupportActionMode(new FavoritesActionModeCallback(
                    this));
        }
    }

    protected int mapPosition(int index) {
        return index;
    }

    /**
     * Marks wink or visit as read
     */
    protected void markRead(NotificationData data) {
        // Only VISITOR and WINK entries are passed to a manager; every entry, of any type, is then
        // flagged as read locally.
        switch (data.getType()) {
        case VISITOR:
            getApp().getVisitorManager().markReadFromNotification(data);
            break;
        case WINK:
            Wink wink = (Wink) data.getData();
            getApp().getWinkManager().markAsRead(wink);
            break;
        }
        data.setIsUnread(false);
    }

    /**
     * Add item to checked list or remove if already checked
     */
    public void toggleChecked(int position) {
        // Ignored unless the view and adapter exist and the adapter is in MARK mode.
        if (getView() == null || adapter == null || getMode() != DisplayMode.MARK) {
            return;
        }
        if (checkedItems.contains(position)) {
            // The Object cast selects remove by value. With checkedItems [5, 2], toggling 2
            // removes the value 2 rather than the element at index 2, which would be out of range.
            checkedItems.remove((Object) position);
        } else {
            checkedItems.add(position);
        }
    }

    @Override
    public void onDestroy() {
        // Unread state is saved before the superclass teardown runs.
        saveUnreadStatus();
        super.onDestroy();
    }

    /**
     * Does nothing if the list was never loaded. Entries are sorted by type into winks and
     * visitors, other types are skipped, and both lists are saved even when empty.
     */
    private void saveUnreadStatus() {
        if (notifications == null) {
            return;
        }
        List<Wink> winks = new ArrayList<Wink>();
        List<Visitor> visitors = new ArrayList<Visitor>();
        for (NotificationData m : notifications) {
            switch (m.getType()) {
            case VISITOR:
                visitors.add((Visitor) m.getData());
                break;
            case WINK:
                winks.add((Wink) m.getData());
                break;
            }
        }
        getApp().getWinkManager().saveWinks(winks);
        getApp().getVisitorManager().saveVisitors(visitors);
    }

    public void clearChecked() {
        checkedItems.clear();
        if (getView() != null && recyclerView != null) {
            notifyAdapter();
        }
    }

    /**
     * Returns the field itself, so callers act on the same list the fragment toggles and clears.
     */
    public List<Integer> getCheckedItems() {
        return checkedItems;
    }
}

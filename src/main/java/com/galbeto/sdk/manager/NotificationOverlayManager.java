/*
 * Shows in-app notifications as a strip added through the WindowManager just below the status bar,
 * over the current MainActivity. show() queues NotificationData in pendingNotifications, and when
 * the container holds no view, showNext() prunes the queue and adds a view for every item left.
 * Each shown view is hidden 5.5 seconds later by hideTask. When a view reports an animation end,
 * refreshTask runs two seconds later to empty the container and show what queued meanwhile.
 * setActivity must run before a window can be added, releaseActivity removes it, and a LogoutEvent
 * drops the queue.
 */
package com.galbeto.sdk.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.LogoutEvent;
import com.galbeto.sdk.model.NotificationData;
import com.galbeto.sdk.model.NotificationData.NotificationType;
import com.galbeto.sdk.ui.activity.MainActivity;
import com.galbeto.sdk.ui.communications.CommunicationsChat;
import com.galbeto.sdk.ui.fragments.BaseDrawerFragment;
import com.galbeto.sdk.ui.fragments.BaseFragment;
import com.galbeto.sdk.ui.fragments.CommunicationsFragment;
import com.galbeto.sdk.ui.fragments.MatchesFragment;
import com.galbeto.sdk.ui.widget.notification.NotificationView;
import com.galbeto.sdk.ui.widget.notification.NotificationViewFactory;
import com.galbeto.sdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NotificationOverlayManager {
    /**
     * Single shared instance created lazily by getInstance; later calls ignore their context
     * argument.
     */
    protected static NotificationOverlayManager instance;
    protected Context context;
    protected DatingApplication app;
    protected MainActivity activity;
    protected WindowManager windowManager;
    protected ViewGroup container;
    protected NotificationManager dataManager;
    /**
     * Queue of notifications waiting to be shown; prune() reorders and trims it, and showNext()
     * drains it completely.
     */
    protected List<NotificationData> pendingNotifications = new ArrayList<>();

    private NotificationViewFactory viewFactory;

    /**
     * Orders by date descending, newest first, because rhs is compared with lhs: a notification
     * from 10:05 sorts before one from 10:00.
     */
    private Comparator<NotificationData> comparator = new Comparator<NotificationData>() {
        @Override
        public int compare(NotificationData lhs, NotificationData rhs) {
            return rhs.getDate().compareTo(lhs.getDate());
        }
    };
    /**
     * Each showView posts this same runnable again, so several runs may be pending; each hides
     * whatever view is current at that moment and clears currentView, so a later run finds null
     * and does nothing.
     */
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            if (currentView != null) {
                currentView.hide();
                currentView = null;
            }
        }
    };
    private AnimationListener animationListener = new AnimationListener() {
        @Override
        public void onAnimationStart(Animation anim) {
        }

        @Override
        public void onAnimationRepeat(Animation anim) {
        }

        @Override
        public void onAnimationEnd(Animation anim) {
            // Two seconds after any animation of a shown view ends, the container is emptied and
            // the queue re-examined; this is how notifications queued while a view was on screen
            // get shown.
            handler.postDelayed(refreshTask, 2 * 1000);
        }
    };
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Without a container there is nothing to empty, and the queue is left as it is.
            if (container != null) {
                container.removeAllViews();
                showNext();
            }
        }
    };
    protected NotificationView currentView;
    protected Handler handler;

    protected NotificationOverlayManager(Context applicationContext) {
        // The application object must be a DatingApplication, or this cast throws
        // ClassCastException.
        app = (DatingApplication) applicationContext.getApplicationContext();
        this.context = applicationContext;
        dataManager = app.getNotificationManager();
        viewFactory = dataManager.getNotificationViewFactory();
        // Registering here makes onEvent(LogoutEvent) receive logouts for the singleton's whole
        // lifetime.
        app.getEventBus().register(this, LogoutEvent.class);

        // Application-level WindowManager until setActivity swaps in the activity's one, which
        // createContainer then uses to add the window.
        windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The no-argument Handler binds to the looper of the constructing thread, so hide and
        // refresh tasks run on that thread.
        handler = new Handler();
    }

    public static NotificationOverlayManager getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new NotificationOverlayManager(applicationContext);
        }
        return instance;
    }

    public void onEvent(LogoutEvent event) {
        // The queue is dropped first, so the posted refresh only empties the container and sets it
        // to GONE.
        pendingNotifications.clear();
        handler.post(refreshTask);
    }

    public void show(NotificationData notificationData) {
        if (notificationData != null) {
            // A container never attached to a window, or detached by releaseActivity, is replaced
            // by a new one.
            if (container == null || container.getParent() == null) {
                createContainer();
            }
            this.pendingNotifications.add(notificationData);
            // While a view is on screen, new data waits in the queue until refreshTask runs.
            if (container.getChildCount() == 0) {
                showNext();
            }
        }
    }

    public synchronized void clear() {
        if (container != null) {
            container.removeAllViews();
            // With every view removed, this sets the container to GONE.
            updateVisibility();
        }
        pendingNotifications.clear();
    }

    protected void prune() {
        // Sorting newest first makes the four kept below the four most recent. Example: six
        // pending items, none visible and all with a sender, keep indices 0 to 3 and drop 4 and 5.
        Collections.sort(pendingNotifications, comparator);
        int counter = 0;
        List<NotificationData> itemsToRemove = new ArrayList<>();
        // keep the first four that are not already on screen and have a sender (or are mail)
        for (int i = 0; i < pendingNotifications.size(); i++) {
            NotificationData data = pendingNotifications.get(i);
            if (i <= 3 && !isCurrentlyVisible(data)
                    && (data.getSenderId() != null || data.getType() == NotificationType.MAIL)) {
                continue;
            }
            itemsToRemove.add(data);
        }
        // ArrayList.removeAll drops every element equal to a listed one, so equal duplicates go
        // together.
        this.pendingNotifications.removeAll(itemsToRemove);
        itemsToRemove.clear();
        // after the first non-mail notification, drop everything that follows a second one
        for (int i = 0; i < pendingNotifications.size(); i++) {
            NotificationData data = pendingNotifications.get(i);
            // counter counts the non-mail-like items seen so far; from the second one on, every
            // item is removed, mail-like or not. Example: MAIL, CHAT, WINK, CHAT keeps the first
            // three; CHAT, CHAT, MAIL keeps only the first CHAT.
            if (!isMailLike(data)) {
                counter++;
            }
            if (counter > 1) {
                itemsToRemove.add(data);
            }
        }
        this.pendingNotifications.removeAll(itemsToRemove);
    }

    protected boolean isCurrentlyVisible(NotificationData data) {
        boolean result = false;
        // Reads the activity's current fragment, so setActivity must have run before a prune.
        BaseDrawerFragment fragment = activity.getCurrentFragment();
        String fragmentName = fragment.getClass().getSimpleName();
        // Chat-like types count as visible only when their sender's chat is open, and SHOW_MATCHES
        // only while the matches screen is shown; every other type counts as not visible.
        switch (data.getType()) {
            case MAIL:
            case WINK:
            case CHAT:
            case SHOW_MAIL:
                result = matchesCurrentChat(fragment, fragmentName, data);
                break;
            case SHOW_MATCHES:
                result = MatchesFragment.TAG.equals(fragmentName);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    protected boolean matchesCurrentChat(BaseFragment fragment, String fragmentName, NotificationData data) {
        boolean result = false;
        // Compares simple class names, so a subclass of CommunicationsFragment does not match
        // here.
        if (CommunicationsFragment.class.getSimpleName().equals(fragmentName)) {
            if (data.getSenderId() != null) {
                CommunicationsChat currentChat;
                currentChat = ((CommunicationsFragment) fragment).getCurrentChat();
                if (currentChat != null) {
                    result = data.getSenderId().equals(currentChat.getChatId());
                }
            }
        }
        return result;
    }

    final boolean isMailLike(NotificationData data) {
        return data.type.equals(NotificationType.MAIL)
                || data.type.equals(NotificationType.WINK)
                || data.type.equals(NotificationType.SHOW_MAIL);
    }

    protected void scheduleHide() {
        // 5500 ms after showing, hideTask hides whichever view is current then.
        handler.postDelayed(hideTask, 5500);
    }

    protected void showNext() {
        if (pendingNotifications.size() > 0) {
            prune();
            // Every item left after pruning is shown at once, each as an overlapping child of the
            // FrameLayout, not one at a time.
            while (pendingNotifications.size() > 0) {
                NotificationData data = pendingNotifications.get(0);
                showView(data);
                // remove(Object) takes the first equal element, which is the one at index 0 just
                // shown.
                pendingNotifications.remove(data);
            }
        }
        // Runs even with an empty queue, so the container hides once all its views are gone.
        updateVisibility();
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
        // The activity's own WindowManager replaces the application's one; adding the container
        // through it ties the window to this activity.
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * The window goes with the activity it was added to, and the activity is let go; a newer
     * activity set in the meantime keeps both.
     */
    public void releaseActivity(MainActivity activity) {
        if (this.activity == activity) {
            if (container != null && container.getParent() != null) {
                // Only an attached container is removed; removeView on a view not attached to the
                // window manager throws IllegalArgumentException.
                windowManager.removeView(container);
            }
            this.activity = null;
        }
    }

    protected void showView(NotificationData data) {
        final NotificationView view = viewFactory.createView(data);
        view.setAnimationListener(animationListener);
        container.addView(view);
        view.show();
        scheduleHide();
        currentView = view;
    }

    protected void updateVisibility() {
        // Callers reach this only with container non-null: show() creates it first, and clear()
        // and refreshTask check it.
        boolean visible = container.getChildCount() > 0;
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void createContainer() {
        // A new container is built on every call; with no live activity it stays detached, views
        // added to it are not on screen, and the next show() builds another because it has no
        // parent.
        container = new FrameLayout(app);
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        windowManager.addView(container, buildLayoutParams());
        container.removeAllViews();
    }

    private LayoutParams buildLayoutParams() {
        LayoutParams layoutParams = new LayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = 0;
        // Anchored top-left, shifted down by the status-bar height, full display width and one
        // notification high.
        layoutParams.y = ViewUtils.getStatusBarHeight(context);
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = ViewUtils.getNotificationHeight(context);
        // Not focusable, so key input stays with the activity beneath; not touch modal, so touches
        // outside the strip reach the windows behind; laid out in screen coordinates.
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCH_MODAL
                | LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // TRANSLUCENT lets the window contain transparent pixels.
        layoutParams.format = PixelFormat.TRANSLUCENT;
        return layoutParams;
    }
}

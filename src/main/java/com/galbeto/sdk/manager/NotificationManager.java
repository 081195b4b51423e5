package com.galbeto.sdk.manager;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.galbeto.sdk.model.NotificationData;
import com.galbeto.sdk.model.NotificationData.NotificationType;
import com.galbeto.sdk.model.Visitor;
import com.galbeto.sdk.model.Wink;
import com.galbeto.sdk.ui.widget.notification.NotificationViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the notifications of the app, shows them in the status bar or in the app, and keeps the
 * sign-up and login reminders. The app supplies how a notification looks and where it leads.
 */
public abstract class NotificationManager extends BasicNotificationManager<NotificationData> {

    public NotificationManager(Context context) {
        super(context);
    }

    /**
     * The user whose private chat is on screen, or null (set by the private chat screen).
     */
    protected String activeChatId;

    public void setActiveChatId(String userId) {
        activeChatId = userId;
    }

    /**
     * Adds the notifications that are not held yet to the list.
     */
    protected void processNotifications(List<NotificationData> notifications) {
        List<NotificationData> newItems = new ArrayList<>(notifications);
        newItems.removeAll(items);
        items.addAll(newItems);
    }

    public List<NotificationData> getNotifications() {
        return loadAllNotifications();
    }

    public NotificationViewFactory getNotificationViewFactory() {
        return getNotificationWidget();
    }

    protected abstract Class getMainActivityClass();

    protected abstract Class getLoginActivityClass();

    protected abstract int getSmallIconStub(NotificationData notification);

    protected abstract int getSmallIcon(NotificationType type);

    protected abstract String buildTickerText(NotificationData notification, String title, String body);

    protected abstract void applyDefaults(Notification notice, NotificationData notification);

    protected abstract void initNotificationTypes();

    protected abstract void sendNotificationEvent(NotificationData notification);

    public abstract void storeReminderTime(long time, String pref);

    public abstract long getRegistrationReminderDelay();

    public abstract long getLoginReminderDelay();

    public abstract void incrementRegistrationReminderCount();

    public abstract void incrementLoginReminderCount();

    public abstract void scheduleReminders();

    public abstract void restoreReminders();

    public abstract List<NotificationData> buildWinkNotifications(List<Wink> winks);

    public abstract List<NotificationData> buildVisitorNotifications(List<Visitor> visitors);

    public abstract void showNotification(NotificationData notification);

    public abstract void showCustomNotification(String text, int id, Intent notifyIntent);

    public abstract void setStatus(String status);

    public abstract List<NotificationData> getUnreadNotifications();

    public abstract List<NotificationData> loadAllNotifications();

    public abstract NotificationViewFactory getNotificationWidget();

    public abstract void dismissNotifications(List<Integer> selectedIds);
}

/*
 * Turns mail messages, winks and visitor records into NotificationData and shows them, and
 * schedules reminder alarms for signing up and logging in. A ProfileRefreshEvent attaches
 * listeners to the mail, wink and visitor managers and cancels the reminders. A LogoutEvent
 * detaches the listeners, empties the items list and arms a login reminder. Notifications whose
 * sender profile is not cached wait in pendingNotifications while profiles are requested; each
 * ProfileAction result fills in the matching notifications and shows them. Shown notifications
 * become a NotificationEvent when the app is in the foreground, and a status-bar notification with
 * a custom RemoteViews layout otherwise.
 */
package com.galbeto.multisite.manager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.galbeto.multisite.ArrayResources;
import com.galbeto.multisite.DrawableRes2;
import com.galbeto.multisite.IntegerResources;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ResourceIds;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.receiver.RemindToFinishRegReceiver;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.LogoutEvent;
import com.galbeto.sdk.events.NotificationEvent;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.manager.BaseUserManager;
import com.galbeto.sdk.manager.NotificationManager;
import com.galbeto.sdk.manager.UserPreferences;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.model.MailMessage.MailFolder;
import com.galbeto.sdk.model.NotificationData;
import com.galbeto.sdk.model.NotificationData.NotificationType;
import com.galbeto.sdk.model.Visitor;
import com.galbeto.sdk.model.Wink;
import com.galbeto.sdk.receiver.AuthorizeRemindersReceiver;
import com.galbeto.sdk.ui.widget.notification.NotificationViewFactory;
import com.galbeto.sdk.util.DateUtils;
import com.galbeto.sdk.util.DensityUtils;
import com.galbeto.sdk.util.ListListener;
import com.galbeto.sdk.util.Logger;
import com.galbeto.sdk.util.ObservableList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import tn.network.core.models.data.notification.NotificationSubscriptionsData;
import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.NotificationSubscriptionsAction;
import tn.phoenix.api.actions.ProfileAction;

/**
 * Keeps three pieces of mutable state: the inherited items list, pendingNotifications
 * (notifications waiting for a sender profile or a photo), and pendingSenderIds (senders whose
 * profile has been requested). onServerAction and fetchMissingProfiles must keep these consistent
 * with each other.
 */
public class NotificationManagerMs extends NotificationManager {

    private static final String TAG = NotificationManagerMs.class.getSimpleName();
    /**
     * Every mail status-bar notification is posted under this one id, so a newer mail replaces the
     * previous mail notification instead of stacking.
     */
    private final int mailNotificationId = 13547;

    protected Context context;

    private BaseUserManager profileProvider;

    private android.app.NotificationManager systemNotificationManager;
    /**
     * Assigned a CopyOnWriteArrayList in the constructor. A for-each loop over it works on a
     * snapshot, so notifications can be added or removed during a loop without a
     * ConcurrentModificationException.
     */
    List<NotificationData> pendingNotifications;
    /**
     * Each reminder id is used twice: as the system notification id and as the request code of its
     * reminder broadcast PendingIntent. cancelReminders relies on this to clear both the alarm and
     * any reminder already on screen.
     */
    private final int registerNotificationId = 2001;
    private final int loginNotificationId = 2002;

    /**
     * Loaded from preferences when the object is built and replaced by each successful
     * NotificationSubscriptionsAction. While it is null, the wink and visitor checks report
     * disabled.
     */
    private NotificationSubscriptionsData subscriptions;
    private UserPreferences userPreferences;
    private NotificationViewFactory notificationWidget;
    /**
     * Lists the item types that loadAllNotifications copies from items; initNotificationTypes
     * fills it.
     */
    protected List<NotificationType> notificationTypes = new ArrayList<NotificationData.NotificationType>();
    String status;
    /**
     * Holds the sender ids whose profile request is already in flight. fetchMissingProfiles skips
     * these so one sender is not requested twice; onServerAction removes an id when a successful
     * result for it arrives.
     */
    private List<String> pendingSenderIds = new ArrayList<String>();

    /**
     * Order matters here. The event bus and network manager registrations let the onEvent and
     * onServerAction methods receive calls. The saved subscriptions are read last so the wink and
     * visitor checks work before the first server response.
     */
    public NotificationManagerMs(Context context) {
        super(context);
        this.context = context;
        systemNotificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        pendingNotifications = new CopyOnWriteArrayList<NotificationData>();
        application.getEventBus().register(this, ProfileRefreshEvent.class, LogoutEvent.class);
        profileProvider = application.getUserManager();
        userPreferences = application.getVManager();
        // Subclasses can supply a different factory by overriding createWidget; the override runs
        // during this constructor.
        notificationWidget = createWidget(context);
        initNotificationTypes();
        application.getNetworkManager().register(this);
        subscriptions = userPreferences.getNotificationSubscriptions();
    }

    public NotificationViewFactory createWidget(Context context) {
        return new NotificationViewFactory(context);
    }

    public boolean isSupported() {
        return true;
    }

    @Override
    protected Class getMainActivityClass() {
        return application.getFragmentMediator().getActivityClass();
    }

    @Override
    protected Class getLoginActivityClass() {
        return application.getFragmentMediator().getLoginActivityClass();
    }

    /**
     * Gives the placeholder drawable for the custom view's image slot when a notification has no
     * picture. Types that are not listed get 0.
     */
    @Override
    protected int getSmallIconStub(NotificationData notification) {
        int res = 0;
        switch (notification.type) {
            case MAIL:
            case WINK:
                res = DrawableRes2.ic_notification_chat_stub;
                break;
            case VISITOR:
                res = DrawableRes2.ic_notification_visitor_stub;
                break;
            case SHOW_ACTIVITIES:
                res = DrawableRes2.ic_notification_favorite_stub;
                break;
            case SHOW_SIGN_UP:
            case SHOW_LOGIN:
                res = DrawableRes2.icon;
                break;
        }
        return res;
    }

    /**
     * Computes the delay from the login reminder index. The absolute time is stored under
     * "remind_to_login", which lets restoreReminders re-arm it.
     */
    private void scheduleLoginReminder() {
        long time = getLoginReminderDelay() + System.currentTimeMillis();
        scheduleAlarm(time, "remind_to_login", getLoginReminderIntent(context));
    }

    /**
     * RTC_WAKEUP fires at a wall-clock time and wakes the device. The time is stored under pref so
     * the alarm can be set again later.
     */
    private void scheduleAlarm(long time, String pref, PendingIntent pendingIntent) {
        application.getAlarmManager().set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        storeReminderTime(time, pref);
    }

    @Override
    public void storeReminderTime(long time, String pref) {
        application.getVManager().put(pref, time, false);
    }

    /**
     * For MAIL the ticker uses the notification's own title and body. For VISITOR and WINK it uses
     * the sender's login when a sender id is present, and otherwise the truncated title and body
     * passed in. Every other type gets an empty string.
     */
    @Override
    protected String buildTickerText(NotificationData notification, String title, String body) {
        String tickerText = "";
        Profile sender = application.getUserManager().getProfile(notification.getSenderId());
        switch (notification.getType()) {
            case MAIL:
                tickerText = notification.getTitle() + ": " + notification.getBody();
                break;
            case VISITOR:
                tickerText = notification.getSenderId() == null
                        ? title + ": " + body : context.getResources()
                        .getString(StringResourceIds.notification_visitor_ticker, sender.getLogin());
                break;
            case WINK:
                tickerText = notification.getSenderId() == null
                        ? title + ": " + body : context.getResources()
                        .getString(StringResourceIds.notification_wink_ticker, sender.getLogin());
                break;
        }
        return tickerText;
    }

    @Override
    protected int getSmallIcon(NotificationType type) {
        int smallIcon = 0;
        switch (type) {
            case MAIL:
            case WINK:
                smallIcon = DrawableRes2.ic_notification_chat;
                break;
            case VISITOR:
                smallIcon = DrawableRes2.ic_notification_visitor;
                break;
            case SHOW_ACTIVITIES:
                smallIcon = DrawableRes2.ic_notification_favorite;
                break;
        }
        return smallIcon;
    }

    /**
     * Example: with authorization_intervals {1, 2, 4}, a remind index of 5 and a period of 3600,
     * the index is clamped to 2. The result is 4 × 3600 × 1000 = 14,400,000 ms. The 1000L makes
     * the product a long.
     */
    @Override
    public long getRegistrationReminderDelay() {
        int count = application.getVManager().getRegistrationRemindIndex();
        int authIntervals = getAuthorizationInterval(count);
        return authIntervals
                * (context.getResources().getInteger(IntegerResources.Remind_Registration_Period) * 1000L);
    }

    /**
     * Same calculation as the registration delay, but it uses the login remind index and the login
     * period resource.
     */
    @Override
    public long getLoginReminderDelay() {
        int count = application.getVManager().getLoginRemindIndex();
        int authIntervals = getAuthorizationInterval(count);
        return authIntervals
                * (context.getResources().getInteger(IntegerResources.Remind_Login_Period) * 1000L);
    }

    /**
     * Clamps count to the last index, so the interval stops growing once the reminder count passes
     * the array's length. A negative count or an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    private int getAuthorizationInterval(int count) {
        int[] ints = context.getResources().getIntArray(ArrayResources.authorization_intervals);
        if (count >= ints.length) {
            count = ints.length - 1;
        }
        return ints[count];
    }

    /**
     * Advancing this index moves the next registration delay one step along
     * authorization_intervals.
     */
    @Override
    public void incrementRegistrationReminderCount() {
        int count = application.getVManager().getRegistrationRemindIndex();
        count++;
        application.getVManager().setRegistrationRemindIndex(count);
    }

    @Override
    public void incrementLoginReminderCount() {
        int count = application.getVManager().getLoginRemindIndex();
        count++;
        application.getVManager().setLoginRemindIndex(count);
    }

    /**
     * Arms two finish-registration broadcasts, one 30 minutes from now and one 2 days from now.
     * The different request codes (1000 and 1001) keep them as two distinct PendingIntents; with
     * the same request code the second set call would replace the first alarm. These times are not
     * stored, so restoreReminders does not re-arm them.
     */
    @Override
    public void scheduleReminders() {
        AlarmManager alarmManager = application.getAlarmManager();
        alarmManager.set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR / 2,
                buildFinishRegistrationIntent(1000));
        alarmManager.set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + 2 * AlarmManager.INTERVAL_DAY,
                buildFinishRegistrationIntent(1001));
    }

    /**
     * FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and replaces its extras.
     */
    private PendingIntent buildFinishRegistrationIntent(int requestCode) {
        Intent intent = new Intent(context, RemindToFinishRegReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * AlarmManager alarms are lost when the device reboots, so the stored times are read back and
     * set again. A stored 0 means the reminder was cancelled and is skipped. A stored time already
     * in the past makes the alarm fire straight away.
     */
    @Override
    public void restoreReminders() {
        long timeToRegister = application.getVManager()
                .getLong("remind_to_register", false);
        long timeToLogin = application.getVManager().getLong("remind_to_login", false);
        if (timeToRegister > 0) {
            scheduleAlarm(timeToRegister, "remind_to_register",
                    getRegisterReminderIntent(context));
        }
        if (timeToLogin > 0) {
            scheduleAlarm(timeToLogin, "remind_to_login",
                    getLoginReminderIntent(context));
        }
    }

    /**
     * The intent carries the "remind_to_register" type for AuthorizeRemindersReceiver. It uses
     * registerNotificationId as its request code.
     */
    public PendingIntent getRegisterReminderIntent(Context context) {
        return createAuthorizeReminderIntent(context, "remind_to_register",
                registerNotificationId);
    }

    /**
     * Same receiver as the register reminder, with the "remind_to_login" type and
     * loginNotificationId as the request code.
     */
    public PendingIntent getLoginReminderIntent(Context context) {
        return createAuthorizeReminderIntent(context, "remind_to_login", loginNotificationId);
    }

    /**
     * Only visitor and wink items from the items list count in loadAllNotifications; mail entries
     * there are left out.
     */
    @Override
    protected void initNotificationTypes() {
        notificationTypes.add(NotificationType.VISITOR);
        notificationTypes.add(NotificationType.WINK);
    }

    /**
     * Attaches the three data listeners; the wink listener is added with a refresh. Pending
     * register and login reminders are then cancelled.
     */
    public void onEvent(ProfileRefreshEvent event) {
        application.getMailManager().addListener(mailCallback);
        application.getWinkManager().addListenerAndRefresh(winkCallback, true);
        application.getVisitorManager().addListener(visitorCallback);
        cancelReminders();
    }

    /**
     * Detaches the listeners the refresh handler attached and replaces items with a new empty
     * list, so the previous user's notifications are dropped. A login reminder is then armed.
     */
    public void onEvent(LogoutEvent event) {
        application.getMailManager().removeListener(mailCallback);
        application.getWinkManager().removeListener(winkCallback);
        application.getVisitorManager().removeListener(visitorCallback);
        items = new ObservableList<NotificationData>();
        scheduleLoginReminder();
    }

    /**
     * Cancelling needs PendingIntents equal to the armed ones, which means the same receiver class
     * and the same request code. Extras do not take part in that match. Storing 0 stops
     * restoreReminders from re-arming either reminder.
     */
    private void cancelReminders() {
        application.getAlarmManager().cancel(getRegisterReminderIntent(application));
        systemNotificationManager.cancel(registerNotificationId);
        storeReminderTime(0, "remind_to_register");
        application.getAlarmManager().cancel(getLoginReminderIntent(application));
        systemNotificationManager.cancel(loginNotificationId);
        storeReminderTime(0, "remind_to_login");
    }

    /**
     * Gives the plural body format used for grouped notifications; types that are not listed give
     * 0.
     */
    private int getMultipleMessageBodyRes(NotificationType type) {
        int res = 0;
        switch (type) {
            case MAIL:
                res = StringResourceIds.notification_mail_body_multiple_message;
                break;
            case VISITOR:
                res = StringResourceIds.notification_visit_body_multiple_message;
                break;
            case WINK:
                res = StringResourceIds.notification_wink_body_multiple_message;
                break;
        }
        return res;
    }

    /**
     * Example: a 35-character title becomes its first 30 characters plus "...", which is 33
     * characters in all.
     */
    private final int maxBodyLength = 30;

    private ListListener<List<MailMessage>> mailCallback = new MailCallback(this);

    /**
     * Returns null for null or empty input, but an empty list when none of the messages is an
     * unread inbox message. Callers must handle both results.
     */
    public List<NotificationData> buildMailNotifications(List<MailMessage> data) {
        if (data == null || data.isEmpty()) {
            Logger.debug(TAG, "Mailbox messages are empty, nothing to notify about.");
            return null;
        }

        List<NotificationData> notifications = new ArrayList<NotificationData>(
                data.size());
        NotificationData notification;

        for (MailMessage message : data) {
            if (message.isUnread() && message.getFolder() == MailFolder.INBOX) {
                notification = buildMailNotification(message);
                notifications.add(notification);
            }
        }

        return notifications;
    }

    /**
     * The subject is preferred whenever it is non-null, even when empty; an empty subject leaves
     * the body unset. The id comes from the message id. Title and senderId are only filled in when
     * the sender's profile is already cached.
     */
    public NotificationData buildMailNotification(MailMessage mailMessage) {
        NotificationData notification = new NotificationData(NotificationType.MAIL);
        notification.setId(createNotificationId(notification.type, mailMessage));
        String bodyText = mailMessage.getSubject() != null ? mailMessage.getSubject()
                : mailMessage.getBody();
        if (!TextUtils.isEmpty(bodyText)) {
            bodyText = DensityUtils.cleanText(bodyText);
            notification.setBody(bodyText);
        }
        notification.setTime(mailMessage.getTime());
        notification.setData(mailMessage);
        notification.setIsUnread(mailMessage.isUnread());
        String senderId = mailMessage.getSenderId();
        Profile profile = profileProvider.getProfile(senderId);
        return profile == null ? notification : applyProfile(notification, profile);
    }

    /**
     * Null-tolerant: if either argument is null, the notification is returned unchanged. Otherwise
     * the mail's sender and recipient data are also updated from the profile through
     * MailCacheManager.
     */
    private NotificationData applyProfile(NotificationData notification, Profile profile) {
        if (notification != null && profile != null) {
            notification.setTitle(context.getResources().getString(
                    StringResourceIds.notification_mail_title_single_message,
                    profile.getLogin()));
            notification.setSenderId(profile.getId());
            MailMessage message = (MailMessage) notification.getData();
            MailCacheManager.updateSenderRecipient(message, profile);
        }
        return notification;
    }

    /**
     * Like the mail builder, returns null for null or empty input. It converts every wink, whether
     * read or unread.
     */
    @Override
    public List<NotificationData> buildWinkNotifications(List<Wink> winks) {
        if (winks == null || winks.isEmpty()) {
            Logger.debug(TAG, "mailbox messages are empty, nothing to notify about");
            return null;
        }

        List<NotificationData> notifications = new ArrayList<NotificationData>(
                winks.size());
        NotificationData notification;

        for (Wink wink : winks) {
            notification = buildWinkNotification(wink);
            notifications.add(notification);
        }
        return notifications;
    }

    /**
     * The id and senderId are set again after applyWinkProfile. The wink's sender id is the
     * profile id by then when a profile was found, and the raw sender id otherwise. The body is
     * always the generic wink text.
     */
    private NotificationData buildWinkNotification(Wink wink) {
        NotificationData notification = new NotificationData(NotificationType.WINK);
        Profile profile = profileProvider.getProfile(wink.getSenderId());
        notification.setData(wink);
        if (profile != null) {
            notification = applyWinkProfile(notification, profile);
        }
        String body = context.getString(StringResourceIds.notification_wink_body);
        notification.setId(createNotificationId(notification.type, wink));
        notification.setBody(body);
        notification.setTime(wink.getTime());
        notification.setSenderId(wink.getSenderId());
        notification.setIsUnread(wink.isUnread());
        return notification;
    }

    /**
     * Writes the profile id back into the Wink itself. Later calls to createNotificationId and
     * getSenderId then see the same value.
     */
    private NotificationData applyWinkProfile(NotificationData notification, Profile profile) {
        notification.setTitle(context.getString(StringResourceIds.notification_wink_title, profile.getLogin()));
        notification.setSenderId(profile.getId());
        notification.setId(createNotificationId(notification.type, notification.getData()));
        Wink wink = (Wink) notification.getData();
        wink.setSenderId(profile.getId());
        return notification;
    }

    /**
     * Mails are keyed by message id, while visitors and winks are keyed by sender. Two winks from
     * the same sender therefore share one id. Example: a key hash of 7 gives 21 plus the enum's
     * hashCode. Enum hashCode is the identity hash, so ids only match within one process run; int
     * overflow wraps silently, and any other type gives 0.
     */
    public int createNotificationId(NotificationType type, Object data) {
        int id = 0;
        switch (type) {
            case MAIL:
                MailMessage message = (MailMessage) data;
                id = message.getId().hashCode() * 3 + type.hashCode();
                break;
            case VISITOR:
                Visitor visitor = (Visitor) data;
                id = visitor.getSenderId().hashCode() * 3 + type.hashCode();
                break;
            case WINK:
                Wink wink = (Wink) data;
                id = wink.getSenderId().hashCode() * 3 + type.hashCode();
                break;
        }
        return id;
    }

    @Override
    public void showNotification(NotificationData notification) {
        // Wraps the single notification so it goes through the same filtering as a group.
        List<NotificationData> list = new ArrayList<NotificationData>(1);
        list.add(notification);
        showNotifications(list, notification);
    }

    /**
     * Unknown-sender entries are removed from list before processNotifications sees it. The given
     * notification is then dispatched whether or not it was one of those removed.
     */
    private void showNotifications(List<NotificationData> list, NotificationData notification) {
        List<NotificationData> withSenders = removeUnknownSenders(list);
        processNotifications(withSenders);
        dispatchNotification(notification);
    }

    /**
     * In the background, a sender with a preview photo makes the notification wait in
     * pendingNotifications while the image loads. PhotoCallback receives both this manager and the
     * notification. Without a photo, only MAIL, SHOW_ACTIVITIES, SHOW_SIGN_UP and SHOW_LOGIN reach
     * the status bar.
     */
    private void dispatchNotification(NotificationData notification) {
        if (notification != null) {
            if (!application.isInForeground()) {
                String senderId = notification.getSenderId();
                Profile sender = application.getUserManager().getProfile(senderId);
                if (sender != null && sender.getPrimaryPhoto() != null && sender.getPrimaryPhoto().getPreviewUrl() != null) {
                    pendingNotifications.add(notification);
                    application.getEmojiImageLoader().loadImage(sender.getPrimaryPhoto().getPreviewUrl(), new PhotoCallback(this, notification));
                } else if (notification.type == NotificationType.MAIL
                        || notification.type == NotificationType.SHOW_ACTIVITIES
                        || notification.type == NotificationType.SHOW_SIGN_UP
                        || notification.type == NotificationType.SHOW_LOGIN) {
                    showSystemNotification(notification);
                }
            } else {
                sendNotificationEvent(notification);
            }
        }
    }

    /**
     * The final id serves both as the system notification id and as the request code of the
     * content PendingIntent. Mails use the fixed mail id, so they replace each other and share one
     * intent whose extras are replaced each time. Sign-up and login use the reminder ids, which
     * lets cancelReminders remove them.
     */
    void showSystemNotification(NotificationData notification) {
        Notification notice = new Notification();
        configureLed(notice);
        notice.when = System.currentTimeMillis();
        Intent notificationIntent = new Intent();
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int id = notification.getId();
        String title = truncate(notification.getTitle());
        String body = truncate(notification.getBody());
        // This is only a default; some cases below replace the icon, and a 0 result is replaced
        // before posting.
        notice.icon = getSmallIcon(notification.type);
        notice.tickerText = buildTickerText(notification, title, body);
        Class clazz = getMainActivityClass();
        switch (notification.type) {
            case MAIL:
                notificationIntent.putExtra("notification_action", "action_mail");
                notificationIntent.putExtra(MailMessage.class.getName(), (MailMessage) notification.getData());
                id = mailNotificationId;
                break;
            case VISITOR:
                notice.icon = DrawableRes2.ic_notification_visitor;
                notificationIntent.putExtra(Profile.class.getName(), notification.getSenderId());
                notificationIntent.putExtra("notification_action", "action_visitor");
                break;
            case WINK:
                notice.icon = DrawableRes2.ic_notification_wink;
                notificationIntent.putExtra(Profile.class.getName(), notification.getSenderId());
                notificationIntent.putExtra("notification_action", "action_wink");
                break;
            case SHOW_ACTIVITIES:
                notificationIntent.putExtra("notification_action", "action_activities");
                break;
            case SHOW_SIGN_UP:
                notice.icon = DrawableRes2.icon;
                clazz = getLoginActivityClass();
                id = registerNotificationId;
                notificationIntent.putExtra("notification_action", "action_sign_up");
                break;
            case SHOW_LOGIN:
                notice.icon = DrawableRes2.icon;
                clazz = getLoginActivityClass();
                id = loginNotificationId;
                notificationIntent.putExtra("notification_action", "action_login");
                break;
        }
        // The type is passed as its enum name, which the opened activity can read back.
        notificationIntent.putExtra(NotificationType.class.getName(), notification.getType().toString());
        // The activity class is the main activity, or the login activity for the sign-up and login
        // cases.
        PendingIntent contentIntent = createContentIntent(id, notificationIntent, clazz);
        notice.contentIntent = contentIntent;
        RemoteViews customView = new RemoteViews(context.getPackageName(),
                LayoutResources.notification_statusbar);
        customView.setTextViewText(ViewIds.notification_title, title);
        customView.setTextViewText(ViewIds.notification_body, body);
        // The time shown is when the notification is posted, not the time of the mail, wink or
        // visit.
        customView.setTextViewText(ViewIds.notification_time, new SimpleDateFormat(DateUtils.TIME_FORMAT).format(new Date()));
        // A picture is present only when the photo-loading path filled it in; otherwise the type's
        // stub drawable is used.
        if (notification.getPicture() != null) {
            customView.setImageViewBitmap(ViewIds.notification_image, notification.getPicture());
        } else {
            customView.setImageViewResource(ViewIds.notification_image, getSmallIconStub(notification));
        }
        // A notification with no valid small icon is rejected by the system, so types without an
        // icon fall back to the chat icon.
        if (notice.icon == 0) {
            notice.icon = DrawableRes2.ic_notification_chat;
        }
        customView.setImageViewResource(ViewIds.notification_icon, notice.icon);
        notice.contentView = customView;
        notice.flags |= Notification.FLAG_AUTO_CANCEL;
        // Failures while applying defaults or posting are logged and not rethrown, so the calling
        // listener keeps running.
        try {
            Logger.log(TAG, String.format("notification: id=%d, action=%s", id, notification.getType(), toString()));
            applyDefaults(notice, notification);
            systemNotificationManager.notify(id, notice);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Null input is returned as null; the "..." is added only when the text is longer than
     * maxBodyLength.
     */
    private String truncate(String line) {
        if (line != null && line.length() > maxBodyLength) {
            line = line.substring(0, maxBodyLength) + "...";
        }
        return line;
    }

    /**
     * Sets the target activity on the prepared intent; id becomes the request code, which keeps
     * intents of different notifications apart.
     */
    private PendingIntent createContentIntent(int id, Intent intent, Class clazz) {
        intent.setClass(context, clazz);
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return contentIntent;
    }

    /**
     * The LED colour and on/off timings are taken from resources. The ledARGB value takes effect
     * only together with FLAG_SHOW_LIGHTS.
     */
    private void configureLed(Notification notice) {
        notice.ledARGB = context.getResources().getColor(
                ResourceIds.Notification_LED);
        notice.flags |= Notification.FLAG_SHOW_LIGHTS;
        notice.ledOnMS = context.getResources().getInteger(
                IntegerResources.Notification_LED_OnMS);
        notice.ledOffMS = context.getResources().getInteger(
                IntegerResources.Notification_LED_OffMS);
    }

    /**
     * This method removes notifications of unknown senders (which wasn't in
     * cache) and adds them to pending list {@link #pendingNotifications},
     * then it starts server request to fetch this profile and show all pending
     * notifications
     *
     * @param list something like {@link #pendingNotifications}
     * @return notifications with known senders
     */
    private List<NotificationData> removeUnknownSenders(List<NotificationData> list) {
        // The caller's list is changed in place, and the same object is returned. notifyGroup
        // copies the whole group into items before calling this, so items still hold the removed
        // entries.
        for (Iterator<NotificationData> iterator = list.iterator(); iterator.hasNext(); ) {
            NotificationData notification = iterator.next();
            Profile sender = application.getUserManager().getProfile(notification.getSenderId());
            if (sender == null) {
                pendingNotifications.add(notification);
                iterator.remove();
            }
        }
        // Requests the profiles that the moved notifications need.
        fetchMissingProfiles();
        return list;
    }

    /**
     * Unregistering first and then registering only when work is pending keeps at most one
     * ProfileAction registration. Only ids not already in pendingSenderIds are marked and passed
     * on. The runnable runs on the network manager's handler, possibly with an empty list.
     */
    private void fetchMissingProfiles() {
        List<String> senderIds = new ArrayList<String>();
        application.getEventBus().unregister(this, ProfileAction.class);
        if (!pendingNotifications.isEmpty())
            application.getEventBus().register(this, ProfileAction.class);
        for (NotificationData notification : pendingNotifications) {
            String senderId = notification.getSenderId();
            if (!pendingSenderIds.contains(senderId)) {
                pendingSenderIds.add(senderId);
                senderIds.add(senderId);
            }
        }
        Handler handler = ((DatingApplication) context.getApplicationContext()).getNetworkManager().getHandler();
        handler.post(new PendingNotificationsRunnable(this, senderIds));
    }

    /**
     * Only successful results for a sender this manager requested are handled. Example: pending
     * holds a mail and a wink from u1 and a wink from u2, and a result for u1 arrives. The mail
     * and the u1 wink are updated, removed from pending and shown, while the u2 wink stays and the
     * registration is kept.
     */
    public void onServerAction(ProfileAction action) {
        String id = action.getUserId();
        if (action.isSuccess()) {
            if (id != null && pendingSenderIds.contains(id)) {
                pendingSenderIds.remove(id);
                Profile profile = application.getUserManager().getProfile(action.getUserId());
                List<NotificationData> dataPending = new ArrayList<NotificationData>();
                Set<NotificationData> mails = new HashSet<NotificationData>(), other = new HashSet<NotificationData>();
                List<NotificationData> mailsPending = new ArrayList<NotificationData>();
                Set<NotificationData> winks = new HashSet<NotificationData>(), visitors = new HashSet<NotificationData>();
                NotificationData update = null;
                // Loops over a copy, so removing entries from pendingNotifications inside the loop
                // does not affect it.
                dataPending.addAll(pendingNotifications);
                for (NotificationData notificationData : dataPending) {
                    if (notificationData.getSenderId().equals(id)) {
                        // A successful request that still leaves no cached profile drops that
                        // sender's notifications instead of keeping them forever.
                        if (profile != null) {
                            notificationData.setSenderId(profile.getId());
                            switch (notificationData.type) {
                                case MAIL:
                                    update = applyProfile(notificationData, profile);
                                    if (update != null) {
                                        mailsPending.add(update);
                                    }
                                    break;
                                case VISITOR:
                                    update = applyVisitorProfile(notificationData, profile);
                                    visitors.add(update);
                                    break;
                                case WINK:
                                    update = applyWinkProfile(notificationData, profile);
                                    winks.add(update);
                                    break;
                            }
                        } else {
                            // remove it
                            pendingNotifications.remove(notificationData);
                        }
                    }
                }
                pendingNotifications.removeAll(mails);
                pendingNotifications.removeAll(other);
                pendingNotifications.removeAll(mailsPending);
                pendingNotifications.removeAll(winks);
                pendingNotifications.removeAll(visitors);
                // The last pending notification has been resolved, so this manager stops listening
                // for profile results.
                if (pendingNotifications.isEmpty()) {
                    application.getEventBus().unregister(this, ProfileAction.class);
                }
                // Each resolved entry goes through showNotification again; its sender is cached
                // now, so the unknown-sender filter passes it. The order inside each HashSet is
                // unspecified.
                for (NotificationData notification : mails) {
                    showNotification(notification);
                }
                for (NotificationData notification : other) {
                    showNotification(notification);
                }
                for (NotificationData notification : winks) {
                    showNotification(notification);
                }
                for (NotificationData notification : visitors) {
                    showNotification(notification);
                }
                for (NotificationData notification : mailsPending) {
                    showNotification(notification);
                }
                // Sends requests for any senders still waiting and renews the ProfileAction
                // registration if entries remain.
                fetchMissingProfiles();
            }
        }

    }

    /**
     * Mirrors applyWinkProfile for visitors: it sets the title, writes the profile id back into
     * the Visitor and recomputes the sender-based id.
     */
    private NotificationData applyVisitorProfile(NotificationData notification, Profile profile) {
        notification.setTitle(context.getString(StringResourceIds.notification_visitor_title, profile.getLogin()));
        notification.setSenderId(profile.getId());
        notification.setId(createNotificationId(notification.getType(), notification.getData()));
        Visitor visitor = (Visitor) notification.getData();
        visitor.setSenderId(profile.getId());
        return notification;
    }

    private ListListener<List<Wink>> winkCallback = new WinkCallback(this);

    private ListListener<List<Visitor>> visitorCallback = new VisitorCallback(this);

    /**
     * Returns false until subscriptions have been loaded or received.
     */
    public boolean isWinkNotificationEnabled() {
        return subscriptions != null && subscriptions.isActivityWinkNotificationEnabled();
    }

    /**
     * Like the wink check, returns false while subscriptions is null.
     */
    public boolean isVisitorNotificationEnabled() {
        return subscriptions != null && subscriptions.isActivityVisitorNotificationEnabled();
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The new subscriptions are also saved, so the next construction starts with them.
     */
    public void onServerAction(NotificationSubscriptionsAction action) {
        if (action.isSuccess()) {
            subscriptions = action.getResponse().getData();
            userPreferences.setNotificationSubscriptions(subscriptions);
        }
    }

    @Override
    public List<NotificationData> getUnreadNotifications() {
        // The list is rebuilt from the wink and visitor managers and from items on each call.
        List<NotificationData> notifications = loadAllNotifications();
        List<NotificationData> unread = new ArrayList<NotificationData>(notifications.size());
        for (NotificationData data : notifications) {
            if (data.isUnread()) {
                unread.add(data);
            }
        }
        return unread;
    }

    @Override
    public NotificationViewFactory getNotificationWidget() {
        return notificationWidget;
    }

    /**
     * Each selected value is used as an index into loadAllNotifications. Indexes past the end are
     * skipped, and a negative one throws. Only visitor and wink entries are deleted, through their
     * managers; other types are ignored.
     */
    @Override
    public void dismissNotifications(List<Integer> selectedIds) {
        List<Wink> winks = new ArrayList<Wink>();
        List<Visitor> visitors = new ArrayList<Visitor>();
        List<NotificationData> delete = new ArrayList<>(selectedIds.size());
        for (Integer id : selectedIds) {
            // loadAllNotifications rebuilds the whole list, and it runs twice for each id here.
            if (id < loadAllNotifications().size())
                delete.add(loadAllNotifications().get(id));
        }
        for (NotificationData notification : delete) {
            switch (notification.getType()) {
                case VISITOR:
                    visitors.add((Visitor) notification.getData());
                    break;
                case WINK:
                    winks.add((Wink) notification.getData());
                    break;
            }
        }
        application.getWinkManager().deleteWinks(winks);
        application.getVisitorManager().deleteVisitors(visitors);
    }

    @Override
    public List<NotificationData> loadAllNotifications() {
        List<NotificationData> allNotifications = new ArrayList();
        List<NotificationData> list = application.getNotificationManager()
                .buildVisitorNotifications(application.getVisitorManager().getItems());
        if (list != null) {
            allNotifications.addAll(list);
        }
        list = application.getNotificationManager().buildWinkNotifications(application.getWinkManager().getItems());
        if (list != null) {
            allNotifications.addAll(list);
        }
        for (NotificationData data : getItems()) {
            if (notificationTypes.contains(data.getType())) {
                allNotifications.add(data);
            }
        }
        Set<NotificationData> dedup = new HashSet<NotificationData>(allNotifications);
        allNotifications.clear();
        allNotifications.addAll(dedup);
        dedup.clear();
        return allNotifications;
    }

    @Override
    protected Comparator<NotificationData> createComparator() {
        // The comparator gets this manager.
        return new NotificationComparator(this);
    }

    @Override
    protected void applyDefaults(Notification notice, NotificationData notification) {
        // Adds vibration to whatever defaults are already set and keeps them.
        notice.defaults |= Notification.DEFAULT_VIBRATE;
    }

    /**
     * Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent, so only
     * the latest intent stays valid. LED settings are applied to the built Notification because
     * the builder does not set them here.
     */
    @Override
    public void showCustomNotification(String text, int id, Intent notifyIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(DrawableRes2.icon)
                .setAutoCancel(true)
                .setContentText(text)
                .setContentIntent(
                        PendingIntent.getActivity(context, 0,
                                notifyIntent,
                                PendingIntent.FLAG_CANCEL_CURRENT))
                .setWhen(System.currentTimeMillis())
                .setContentTitle(application.getString(StringResourceIds.app_name));
        Notification notice = builder.build();
        configureLed(notice);
        systemNotificationManager.notify(id, notice);
    }

    @Override
    protected void sendNotificationEvent(NotificationData notification) {
        // This is the in-app path: the NotificationEvent is posted on the event bus and no
        // status-bar notification is created.
        NotificationEvent e = new NotificationEvent(notification);
        application.getEventBus().post(e);
    }

    /**
     * Same order as the wink builder: apply the profile when cached, then set the sender-based id,
     * body, time, sender and unread flag. The incognito flag is also copied.
     */
    private NotificationData buildVisitorNotification(Visitor visitor) {

        NotificationData notification = new NotificationData(NotificationType.VISITOR);
        Profile profile = profileProvider.getProfile(visitor.getSenderId());
        notification.setData(visitor);
        if (profile != null) {
            notification = applyVisitorProfile(notification, profile);
        }
        String body = context.getString(StringResourceIds.notification_visitor_body);
        notification.setId(createNotificationId(notification.getType(), visitor));
        notification.setBody(body);
        notification.setTime(visitor.getTime());
        notification.setSenderId(visitor.getSenderId());
        notification.setIsUnread(visitor.isUnread());
        notification.setIsIncognito(visitor.isIncognito());
        return notification;
    }

    /**
     * Unlike the mail and wink builders, returns an empty list, never null, for null or empty
     * input.
     */
    @Override
    public List<NotificationData> buildVisitorNotifications(List<Visitor> visitors) {
        List<NotificationData> notifications = new ArrayList<NotificationData>();
        NotificationData notification;
        if (visitors != null && !visitors.isEmpty()) {
            for (Visitor visitor : visitors) {
                notification = buildVisitorNotification(visitor);
                notifications.add(notification);
            }
        }

        return notifications;
    }

    /**
     * Adds the notifications to the items and shows them; several notifications
     * are shown as one new notification of the given type, with a summary
     * title and body for mails.
     */
    void notifyGroup(List<NotificationData> collapsed, NotificationType incoming) {
        // Example: three mails make a new MAIL notification whose title contains the app name and
        // whose body is the plural text for 3; all three go into items. A group of one is shown as
        // itself. A group of several of another type gets a bare notification with no title or
        // body.
        if (collapsed == null || collapsed.isEmpty()) {
            Logger.debug(TAG, "Something went wrong during notification process");
            return;
        }
        items.addAll(collapsed);
        NotificationData notification;
        if (collapsed.size() > 1) {
            notification = new NotificationData(incoming);
        } else {
            notification = collapsed.get(0);
        }
        if (collapsed.size() > 1 && notification.getType() == NotificationType.MAIL) {
            String title = context.getResources().getString(
                    StringResourceIds.notification_mail_title_multiple_message,
                    context.getResources().getString(StringResourceIds.app_name));
            int res = getMultipleMessageBodyRes(incoming);
            String body = context.getResources().getString(res, collapsed.size());
            notification.setTitle(title);
            notification.setBody(body);
        }
        // The summary has no sender, so in the background it skips the photo branch. A MAIL
        // summary is posted under the shared mail id.
        showNotifications(collapsed, notification);
    }

    /**
     * The type extra tells AuthorizeRemindersReceiver which reminder fired. Extras do not
     * distinguish PendingIntents, so the request code id is what keeps the register and login
     * alarms separate.
     */
    private PendingIntent createAuthorizeReminderIntent(Context context, String type, int id) {
        Intent intent = new Intent(context, AuthorizeRemindersReceiver.class);
        intent.putExtra("extras_key_type", type);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }
}

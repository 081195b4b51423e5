// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data.notification;

/** Which notifications the member has subscribed to. */
public class NotificationSubscriptionsData {

    private boolean activityWinkNotificationEnabled;
    private boolean activityVisitorNotificationEnabled;

    public boolean isActivityWinkNotificationEnabled() {
        return activityWinkNotificationEnabled;
    }

    public boolean isActivityVisitorNotificationEnabled() {
        return activityVisitorNotificationEnabled;
    }
}

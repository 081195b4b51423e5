// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

import tn.network.core.models.data.notification.NotificationSubscriptionsData;

public class NotificationSubscriptionsAction extends ServerAction<NotificationSubscriptionsData> {
}

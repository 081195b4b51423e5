// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import java.util.List;
import tn.multisite.api.data.PushNotificationSettingMs;

public class UnsubscribePushNotificationsMsAction extends ServerMsAction<UnsubscribePushNotificationsMsAction.Unsubscribed> {

    private List<PushNotificationSettingMs> settings;

    public UnsubscribePushNotificationsMsAction(List<PushNotificationSettingMs> settings) {
        this.settings = settings;
    }

    public static class Unsubscribed {

        private List<PushNotificationSettingMs> pushNotificationSettingMsList;

        public List<PushNotificationSettingMs> getPushNotificationSettingMsList() {
            return pushNotificationSettingMsList;
        }
    }
}

// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

public class TrackPushNotificationClickMsAction extends ServerMsAction<Object> {

    private String pushId;

    public TrackPushNotificationClickMsAction(String pushId) {
        this.pushId = pushId;
    }
}

// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

public class TrackPushNotificationReceiveMsAction extends ServerMsAction<Object> {

    private String pushId;

    public TrackPushNotificationReceiveMsAction(String pushId) {
        this.pushId = pushId;
    }
}

// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

public class TrackPaymentZone extends ServerMsAction<Object> {

    private String via;
    private String place;
    private String userId;

    public TrackPaymentZone(String via, String place, String userId) {
        this.via = via;
        this.place = place;
        this.userId = userId;
    }
}

// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import java.util.Map;

public class TrackApplicationRunMsAction extends ServerMsAction<Object> {

    private Map<String, String> additionalDeviceParams;
    private String referrer;
    private String additionalDeviceId;
    private String userAgent;

    public TrackApplicationRunMsAction(Map<String, String> additionalDeviceParams) {
        this.additionalDeviceParams = additionalDeviceParams;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setAdditionalDeviceId(String additionalDeviceId) {
        this.additionalDeviceId = additionalDeviceId;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}

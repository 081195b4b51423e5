// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import java.util.Map;
import tn.multisite.api.data.InitData;

public class InitMsAction extends ServerMsAction<InitData> {

    private String versionCode;
    private String referrer;
    private Map<String, String> additionalDeviceParams;

    public InitMsAction(String versionCode, String referrer, Map<String, String> additionalDeviceParams) {
        this.versionCode = versionCode;
        this.referrer = referrer;
        this.additionalDeviceParams = additionalDeviceParams;
    }
}

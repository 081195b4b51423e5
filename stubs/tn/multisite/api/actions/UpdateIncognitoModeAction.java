// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import tn.multisite.api.data.IncognitoModeSettings;

public class UpdateIncognitoModeAction extends ServerMsAction<IncognitoModeSettings> {

    private boolean enabled;

    public UpdateIncognitoModeAction(boolean enabled) {
        this.enabled = enabled;
    }
}

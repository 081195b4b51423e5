// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import tn.network.core.models.data.SafeMode;

public class UpdateSafeModeMsAction extends ServerMsAction<Object> {

    private SafeMode mode;

    public UpdateSafeModeMsAction(SafeMode mode) {
        this.mode = mode;
    }

    public SafeMode getMode() {
        return mode;
    }
}

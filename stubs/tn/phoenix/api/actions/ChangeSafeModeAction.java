// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

import tn.network.core.models.data.SafeMode;

public class ChangeSafeModeAction extends ServerAction<Object> {

    private SafeMode mode;

    public ChangeSafeModeAction(SafeMode mode) {
        this.mode = mode;
    }
}

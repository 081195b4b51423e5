// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import tn.multisite.api.data.FlirtCastMs;
import tn.network.core.models.data.FlirtcastForm;

/** Sends a flirtcast; a "timelimit" refusal carries the flirtcast form (seconds until the next one). */
public class SendFlirtcastMsAction extends ServerMsAction<FlirtcastForm> {

    private FlirtCastMs flirtcast;

    public SendFlirtcastMsAction(FlirtCastMs flirtcast) {
        this.flirtcast = flirtcast;
    }
}

// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import tn.multisite.api.data.FlirtCastMs;

public class SendFlirtcastMsAction extends ServerMsAction<Object> {

    private FlirtCastMs flirtcast;

    public SendFlirtcastMsAction(FlirtCastMs flirtcast) {
        this.flirtcast = flirtcast;
    }
}

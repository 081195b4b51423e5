// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import java.util.List;
import tn.multisite.api.data.AdmirerMs;

/**
 * Profile visitors since lastUpdate (ms, 0 for all).
 */
public class GetUserAdmirersMsAction extends ServerMsAction<GetUserAdmirersMsAction.Admirers> {

    private long lastUpdate;

    public GetUserAdmirersMsAction(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public static class Admirers {

        private List<AdmirerMs> visitors;

        public List<AdmirerMs> getVisitors() {
            return visitors;
        }
    }
}

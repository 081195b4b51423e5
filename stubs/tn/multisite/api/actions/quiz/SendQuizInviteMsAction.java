// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions.quiz;

import java.util.List;
import tn.multisite.api.actions.ServerMsAction;

public class SendQuizInviteMsAction extends ServerMsAction<Object> {

    private List<Integer> ids;
    private String userId;

    public SendQuizInviteMsAction(List<Integer> ids, String userId) {
        this.ids = ids;
        this.userId = userId;
    }

    public List<Integer> getIds() {
        return ids;
    }
}

// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions.likes;

import java.util.List;
import tn.multisite.api.actions.ServerMsAction;

public class GetLikebookProfiles extends ServerMsAction<GetLikebookProfiles.LikebookProfiles> {

    private int page;

    public GetLikebookProfiles(int page) {
        this.page = page;
    }

    public static class LikebookProfiles {

        private List<String> profiles;

        public List<String> getProfiles() {
            return profiles;
        }
    }
}

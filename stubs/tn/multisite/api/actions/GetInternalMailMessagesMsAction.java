// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import java.util.List;
import tn.multisite.api.data.MailMessageMs;
import tn.multisite.api.data.UserMs;

public class GetInternalMailMessagesMsAction extends ServerMsAction<GetInternalMailMessagesMsAction.MailMessages> {

    private MailMessageMs.MailFolder folder;
    private int page;
    private int limit;

    public GetInternalMailMessagesMsAction(MailMessageMs.MailFolder folder, int page, int limit) {
        this.folder = folder;
        this.page = page;
        this.limit = limit;
    }

    public static class MailMessages {

        private List<UserMs> users;
        private List<MailMessageMs> messages;

        public List<UserMs> getUsers() {
            return users;
        }

        public List<MailMessageMs> getMessages() {
            return messages;
        }
    }
}

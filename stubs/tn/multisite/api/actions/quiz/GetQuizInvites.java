// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions.quiz;

import java.util.List;
import tn.multisite.api.actions.ServerMsAction;
import tn.multisite.api.data.quiz.QuizInvite;

public class GetQuizInvites extends ServerMsAction<GetQuizInvites.QuizInvites> {

    private QuizInvitesType type;
    private int page;
    private int size;

    public GetQuizInvites(QuizInvitesType type, int page, int size) {
        this.type = type;
        this.page = page;
        this.size = size;
    }

    public enum QuizInvitesType {
        INCOME
    }

    public static class QuizInvites {

        private List<QuizInvite> invites;
        private int totalCount;

        public List<QuizInvite> getInvites() {
            return invites;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }
}

// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions.quiz;

import tn.multisite.api.actions.ServerMsAction;

public class GetQuizMatchingPercentMsAction extends ServerMsAction<GetQuizMatchingPercentMsAction.MatchingPercent> {

    private String userId;
    private int quizId;

    public GetQuizMatchingPercentMsAction(String userId, int quizId) {
        this.userId = userId;
        this.quizId = quizId;
    }

    public static class MatchingPercent {

        private int matchingPercent;

        public int getMatchingPercent() {
            return matchingPercent;
        }
    }
}

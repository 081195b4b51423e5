// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions.quiz;

import tn.multisite.api.actions.ServerMsAction;

public class IsQuizEnabledMsAction extends ServerMsAction<IsQuizEnabledMsAction.QuizEnabled> {

    private String userId;

    public IsQuizEnabledMsAction(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public static class QuizEnabled {

        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }
}

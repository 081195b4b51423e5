// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions.quiz;

import tn.multisite.api.actions.ServerMsAction;

public class RemoveQuizAnswersMsAction extends ServerMsAction<Object> {

    private int quizId;

    public RemoveQuizAnswersMsAction(int quizId) {
        this.quizId = quizId;
    }
}

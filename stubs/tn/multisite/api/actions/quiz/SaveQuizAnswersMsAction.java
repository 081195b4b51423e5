// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions.quiz;

import java.util.Map;
import tn.multisite.api.actions.ServerMsAction;

public class SaveQuizAnswersMsAction extends ServerMsAction<Object> {

    private int quizId;
    private Map<Integer, Integer> answers;

    public SaveQuizAnswersMsAction(int quizId, Map<Integer, Integer> answers) {
        this.quizId = quizId;
        this.answers = answers;
    }
}

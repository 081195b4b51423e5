// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions.quiz;

import java.util.HashMap;
import java.util.List;
import tn.multisite.api.actions.ServerMsAction;

public class GetQuizQuestionsMsAction extends ServerMsAction<HashMap<Integer, HashMap<Integer, String>>> {

    private List<Integer> quizIds;

    public GetQuizQuestionsMsAction(List<Integer> quizIds) {
        this.quizIds = quizIds;
    }
}

// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions.quiz;

import java.util.List;
import tn.multisite.api.actions.ServerMsAction;
import tn.multisite.api.data.quiz.Quiz;

public class GetQuizesMsAction extends ServerMsAction<List<Quiz>> {

    private List<Integer> ids;
    private String userId;
    private boolean withAnswers;
    private boolean withQuestions;
    private boolean reset;

    public String getUserId() {
        return userId;
    }

    public boolean isWithAnswers() {
        return withAnswers;
    }

    public boolean isWithQuestions() {
        return withQuestions;
    }

    public boolean isReset() {
        return reset;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWithAnswers(boolean withAnswers) {
        this.withAnswers = withAnswers;
    }

    public void setWithQuestions(boolean withQuestions) {
        this.withQuestions = withQuestions;
    }

    public void setIsReset(boolean reset) {
        this.reset = reset;
    }
}

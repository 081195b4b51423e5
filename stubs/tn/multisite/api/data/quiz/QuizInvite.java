// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data.quiz;

import tn.multisite.api.data.UserMs;

/**
 * An invitation from another user to answer a quiz. createdDate is in seconds.
 */
public class QuizInvite {

    private UserMs user;
    private Quiz quizData;
    private long createdDate;

    public UserMs getUser() {
        return user;
    }

    public Quiz getQuizData() {
        return quizData;
    }

    public long getCreatedDate() {
        return createdDate;
    }
}

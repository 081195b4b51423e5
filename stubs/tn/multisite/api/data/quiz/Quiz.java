// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data.quiz;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A quiz with the own answers and, for another user's quiz, that user's answers (question id to
 * 1 for yes, 0 for no). The questions come with it only when asked for; questionCount is always
 * sent. matchingPercent is -1 when it is not known.
 */
public class Quiz {

    private int id;
    private String title;
    private String pictureUrl;
    private String pictureBackground;
    private boolean active;
    private int questionCount;
    private List<QuizQuestion> questions;
    private Map<Integer, Integer> answers = new HashMap<>();
    private Map<Integer, Integer> userAnswers = new HashMap<>();
    private int matchingPercent = -1;
    private boolean inviteAvailable;
    private boolean invited;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    /**
     * Colour behind the picture, "#RRGGBB".
     */
    public String getPictureBackground() {
        return pictureBackground;
    }

    public boolean isActive() {
        return active;
    }

    public List<QuizQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuizQuestion> questions) {
        this.questions = questions;
    }

    public boolean hasQuestions() {
        return questions != null && !questions.isEmpty();
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public Map<Integer, Integer> getAnswers() {
        return answers;
    }

    public Map<Integer, Integer> getUserAnswers() {
        return userAnswers;
    }

    public boolean hasAnswers() {
        return answers != null && !answers.isEmpty();
    }

    public boolean hasUserAnswers() {
        return userAnswers != null && !userAnswers.isEmpty();
    }

    public int getAnswersCount() {
        return answers == null ? 0 : answers.size();
    }

    public int getUserAnswersCount() {
        return userAnswers == null ? 0 : userAnswers.size();
    }

    public int getMatchingPercent() {
        return matchingPercent;
    }

    public void setMatchingPercent(int matchingPercent) {
        this.matchingPercent = matchingPercent;
    }

    public boolean isInviteAvailable() {
        return inviteAvailable;
    }

    public boolean isInvited() {
        return invited;
    }

    public void setInvited(boolean invited) {
        this.invited = invited;
    }

    /**
     * Takes everything from a fresh copy of this quiz except the questions, which stay.
     */
    public void updateKeepQuestions(Quiz fresh) {
        id = fresh.id;
        title = fresh.title;
        pictureUrl = fresh.pictureUrl;
        pictureBackground = fresh.pictureBackground;
        active = fresh.active;
        questionCount = fresh.questionCount;
        answers = fresh.answers;
        userAnswers = fresh.userAnswers;
        matchingPercent = fresh.matchingPercent;
        inviteAvailable = fresh.inviteAvailable;
        invited = fresh.invited;
    }
}

package com.galbeto.multisite.quiz;

/**
 * One row of the answers list: a question with the current user's and the other user's answers.
 * Rows sort by question id.
 */
class QuizAnswerItem implements Comparable<QuizAnswerItem> {

    private final int id;
    private final String question;
    private final AnswerState myAnswer;
    private final AnswerState userAnswer;

    QuizAnswerItem(int id, String question, AnswerState myAnswer, AnswerState userAnswer) {
        this.id = id;
        this.question = question;
        this.myAnswer = myAnswer;
        this.userAnswer = userAnswer;
    }

    /**
     * The stored answer value: none, 1 (yes) or 0 (no).
     */
    static AnswerState fromValue(Integer value) {
        if (value == null) {
            return AnswerState.ABSENT;
        }
        return value == 1 ? AnswerState.YES : AnswerState.NO;
    }

    String getQuestion() {
        return question;
    }

    AnswerState getMyAnswer() {
        return myAnswer;
    }

    AnswerState getUserAnswer() {
        return userAnswer;
    }

    @Override
    public int compareTo(QuizAnswerItem other) {
        return id < other.id ? -1 : (id == other.id ? 0 : 1);
    }
}

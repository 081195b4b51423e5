package com.galbeto.sdk.events;

/**
 * Asks the app to open the quiz.
 */
public class QuizOpenEvent {

    public static QuizOpenEvent create() {
        return new QuizOpenEvent();
    }
}

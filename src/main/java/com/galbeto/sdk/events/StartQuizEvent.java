package com.galbeto.sdk.events;

/**
 * Asks the search screen to start the quiz.
 */
public class StartQuizEvent {
}

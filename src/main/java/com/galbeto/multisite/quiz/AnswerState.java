package com.galbeto.multisite.quiz;

/**
 * One side's answer to a quiz question: none, yes or no.
 */
enum AnswerState {
    ABSENT,
    YES,
    NO
}

package com.galbeto.multisite.quiz;

//enum representation of the Quiz entity state in terms of its answers.
public enum QuizAnswerState
{
	/**
	 * Chosen in QuizWidget.bindQuiz from hasAnswers and hasUserAnswers.
	 */
	BOTH, //both this entity and the user have started the quiz
	ONLY_YOU, //only the user has started from the quiz
	ONLY_USER, //only the quiz owner has started from the quiz
	BOTH_NOT; //neither of them has began with this quiz
}

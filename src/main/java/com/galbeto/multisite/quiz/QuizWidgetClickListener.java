/*
 * Opens the answers screen for the bound quiz, by quiz id alone when it belongs to the current
 * user and otherwise together with the bound user's id.
 */
package com.galbeto.multisite.quiz;

import android.view.View;

class QuizWidgetClickListener implements View.OnClickListener
{
	final QuizWidget widget;

	QuizWidgetClickListener(final QuizWidget widget)
	{
		this.widget = widget;
	}

	@Override
	public void onClick(final View v)
	{
		//show the current quiz answers.
		if(this.widget.isOwnQuiz) {
			this.widget.fragmentMediator.showQuizAnswers(this.widget.quiz.getId());
		} else {
			this.widget.fragmentMediator.showQuizAnswers(this.widget.userId, this.widget.quiz.getId());
		}
	}
}

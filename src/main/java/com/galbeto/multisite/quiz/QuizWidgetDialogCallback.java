/*
 * Confirming the take-quiz dialog opens the answers for the widget's bound user and quiz.
 */
package com.galbeto.multisite.quiz;

import com.galbeto.multisite.ui.dialog.ActionListener;

//callback when the quiz dialog gets confirmed
class QuizWidgetDialogCallback extends ActionListener
{
	final QuizWidget widget;

	QuizWidgetDialogCallback(final QuizWidget widget)
	{
		this.widget = widget;
	}

	@Override
	public void onPositiveClick()
	{
		this.widget.fragmentMediator.showQuizAnswers(this.widget.userId, this.widget.quiz.getId());
	}
}

/*
 * Click handler for a quiz widget's invite button: it always sends the invite, and when neither
 * side has answered it also opens a negative/positive dialog whose callback is the widget's
 * dialogCallback.
 */
package com.galbeto.multisite.quiz;

import android.view.View;

import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.multisite.ui.dialog.DialogButton;

class QuizTakeDialogListener implements View.OnClickListener
{
	final QuizWidget widget;

	QuizTakeDialogListener(final QuizWidget widget)
	{
		this.widget = widget;
	}

	/**
	 * The invite goes out before the state check, so it is sent in every answer state.
	 */
	@Override
	public void onClick(final View v)
	{
		//send invite
		this.widget.sendInvite();

		//if neither has started the quiz ... show dialog
		if(this.widget.answerState == QuizAnswerState.BOTH_NOT) {
			((DialogManager) this.widget.application.getUiMediatorPrimary()).showDialogWithButtonTypes(null, this.widget.dialogCallback, this.widget.getContext()
			                                                                                                                             .getString(StringResourceIds.quiz_take_dialog_title), this.widget.getContext()
			                                                                                                                                                                                              .getString(StringResourceIds.quiz_take_dialog_text), new DialogButton[]{DialogButton.NEGATIVE, DialogButton.POSITIVE});
		}
	}
}

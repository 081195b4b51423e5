package com.galbeto.multisite.quiz;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;

/**
 * The views of one answers row; the other user's column exists only in the two-column layout.
 */
class AnswerViewHolder extends RecyclerView.ViewHolder {

    final QuizAnswersAdapter adapter;
    final TextView question;
    final TextView myAnswer;
    final View userAnswer;
    final UserBasePhotoLayout myAvatar;
    final UserBasePhotoLayout userAvatar;

    AnswerViewHolder(QuizAnswersAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        question = (TextView) itemView.findViewById(ViewIds.quiz_question);
        myAnswer = (TextView) itemView.findViewById(ViewIds.my_answer);
        userAnswer = itemView.findViewById(ViewIds.user_answer);
        myAvatar = (UserBasePhotoLayout) itemView.findViewById(ViewIds.my_avatar);
        userAvatar = (UserBasePhotoLayout) itemView.findViewById(ViewIds.user_avatar);
    }
}

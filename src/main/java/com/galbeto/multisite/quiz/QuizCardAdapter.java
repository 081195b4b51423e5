package com.galbeto.multisite.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;

import java.util.List;

import tn.multisite.api.data.quiz.QuizQuestion;

/**
 * One card per quiz question for the card stack.
 */
class QuizCardAdapter extends BaseAdapter {

    private final Context context;
    private final List<QuizQuestion> questions;

    QuizCardAdapter(Context context, List<QuizQuestion> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public QuizQuestion getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return questions.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View card = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(LayoutResources.quiz_card_layout, parent, false);
        TextView question = (TextView) card.findViewById(ViewIds.quiz_question);
        if (question != null) {
            question.setText(getItem(position).getQuestion());
        }
        return card;
    }
}

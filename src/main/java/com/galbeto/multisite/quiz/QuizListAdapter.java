/*
 * Shows a quiz list in which each row is a QuizWidget built in code with the adapter's widget
 * mode, rather than inflated from a layout. Binding casts the holder's item view back to
 * QuizWidget and passes it the quiz along with the source string given at construction.
 */
package com.galbeto.multisite.quiz;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import tn.multisite.api.data.quiz.Quiz;

public class QuizListAdapter extends RecyclerView.Adapter {
    private Context context;
    private String source;
    private List<Quiz> quizzes;
    private int widgetMode;

    public QuizListAdapter(Context _context, String source, List<Quiz> data, int widgetMode) {
        this.context = _context;
        this.source = source;
        this.quizzes = data;
        this.widgetMode = widgetMode;
    }

    @Override
    public long getItemId(int i) {
        // The id is the row position, so it names a slot rather than a particular quiz.
        return i;
    }

    @Override
    public int getItemCount() {
        return quizzes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        QuizWidget quizWidget = new QuizWidget(context, widgetMode);
        return new QuizWidgetViewHolder(this, quizWidget);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Quiz quiz = quizzes.get(i);
        QuizWidget widget = (QuizWidget) holder.itemView;
        widget.bindQuiz(source, quiz);
    }
}

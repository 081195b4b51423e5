/*
 * Wraps one quiz row view and keeps a reference to the QuizListAdapter that created it.
 */
package com.galbeto.multisite.quiz;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class QuizWidgetViewHolder extends RecyclerView.ViewHolder {
    final QuizListAdapter adapter;

    QuizWidgetViewHolder(QuizListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}

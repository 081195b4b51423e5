/*
 * Shows each quiz answer row for the owning QuizAnswersFragment, reading the shared fields
 * answerItems, myProfile and userProfile straight from that fragment. getItemViewType picks one of
 * two row layouts per item, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills it. Every row gets the question, the current profile's answer and avatar. Two-sided rows
 * also get the other user's answer and avatar. The fragment must set myProfile before the list is
 * bound, and should set userProfile before binding if two-sided rows are to show the other user.
 */
package com.galbeto.multisite.quiz;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.multisite.DrawableRes2;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;

class QuizAnswersAdapter extends RecyclerView.Adapter {
    final QuizAnswersFragment fragment;

    /**
     * One shared listener serves every row. It is attached only to rows where the current profile
     * has not answered yet.
     */
    private View.OnClickListener answerClickListener = new AnswerClickListener(this);

    QuizAnswersAdapter(QuizAnswersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAnswerRow((AnswerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateAnswerRow(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        QuizAnswerItem item = fragment.answerItems.get(position);
        // Type 0 uses the single-answer layout: the current profile answered and the other user
        // did not. Every other case is type 1. For example, my YES with the user ABSENT gives 0,
        // while my ABSENT with the user NO gives 1.
        if (item.getMyAnswer() != AnswerState.ABSENT && item.getUserAnswer() == AnswerState.ABSENT) {
            return 0;
        }
        return 1;
    }

    public AnswerViewHolder inflateAnswerRow(ViewGroup parent, int viewType) {
        final View itemView;
        // viewType is the value returned by getItemViewType, so only 0 and 1 occur.
        if (viewType == 0) {
            itemView = LayoutInflater.from(fragment.getContext()).inflate(LayoutResources.quiz_answer_my, parent, false);
        } else {
            itemView = LayoutInflater.from(fragment.getContext()).inflate(LayoutResources.quiz_answer_both, parent, false);
        }

        AnswerViewHolder vh = new AnswerViewHolder(this, itemView);
        return vh;

    }

    public void bindAnswerRow(AnswerViewHolder holder, int position) {
        final QuizAnswerItem item = fragment.answerItems.get(position);

        // Fill in the view
        holder.question.setText(item.getQuestion());
        // Holders are recycled, so the text, listener and clickability left over from a previous
        // row are cleared before the switch sets them again.
        holder.myAnswer.setText("");
        holder.myAnswer.setOnClickListener(null);
        holder.myAnswer.setClickable(false);

        int id;
        switch (item.getMyAnswer()) {
            case YES:
                id = DrawableRes2.ic_your_answer_yes;
                break;
            case NO:
                id = DrawableRes2.ic_your_answer_no;
                break;
            // Any state other than YES or NO shows the uppercased answer label and attaches the
            // click listener. On Android, setting a click listener also makes the view clickable
            // again.
            default:
                id = DrawableRes2.bg_answer;
                holder.myAnswer.setText(fragment.getString(StringResourceIds.answer).toUpperCase());
                holder.myAnswer.setOnClickListener(answerClickListener);
                break;
        }

        holder.myAnswer.setBackgroundResource(id);

        // A profile without a primary photo passes a null URL, and the loader receives the gender
        // along with it.
        String avatarUrl = fragment.myProfile.getPrimaryPhoto() == null ? null : fragment.myProfile.getPrimaryPhoto().getPreviewUrl();

        fragment.getApp().getImageLoader().loadUserPhoto(holder.myAvatar.getPhotoView(), avatarUrl,
                fragment.myProfile.getGender());


        // The other user's column is filled only for type 1 rows, and only once a user profile has
        // been set.
        if (getItemViewType(position) == 1 && fragment.userProfile != null) {

            // The other user's answer stays hidden until the current profile has answered that
            // question. For example, my ABSENT with the user YES still shows the hidden icon.
            if (item.getMyAnswer() == AnswerState.ABSENT) {
                id = DrawableRes2.ic_user_answer_hidden;
            } else {
                switch (item.getUserAnswer()) {
                    case YES:
                        id = DrawableRes2.ic_user_answer_yes;
                        break;
                    case NO:
                        id = DrawableRes2.ic_user_answer_no;
                        break;
                    default:
                        id = DrawableRes2.ic_user_answer_hidden;
                        break;
                }
            }
            holder.userAnswer.setBackgroundResource(id);
            avatarUrl = fragment.userProfile.getPrimaryPhoto() == null ? null : fragment.userProfile.getPrimaryPhoto().getPreviewUrl();

            fragment.getApp().getImageLoader().loadUserPhoto(holder.userAvatar.getPhotoView(), avatarUrl,
                    fragment.userProfile.getGender());
        }


    }

    @Override
    public int getItemCount() {
        return fragment.answerItems.size();
    }

}

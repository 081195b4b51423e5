/*
 * Displays the answers to one quiz in a list inside a bottom sliding panel, which the parent quiz
 * screen opens and closes. onAttach takes the QuizManager, and onActivityCreated builds the panel,
 * reads the current profile and creates the adapter. Only after that may setQuiz be called,
 * because setQuiz rebuilds answerItems and notifies the adapter. Questions come from the
 * QuizManager's copy of the quiz, while the two answer maps come from the quiz passed in.
 * setUserProfile should be called before the rows bind, or the other user's column is left
 * unfilled.
 */
package com.galbeto.multisite.quiz;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.payment.ui.decorators.SimpleDividerItemDecoration;
import com.galbeto.sdk.ui.fragments.BaseFragment;
import com.galbeto.sdk.ui.widget.util.PanelPosition;
import com.galbeto.sdk.ui.widget.util.SlidingPanel;
import com.galbeto.sdk.ui.widget.util.SlidingPanelFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tn.multisite.api.data.quiz.Quiz;
import tn.multisite.api.data.quiz.QuizQuestion;
import tn.network.core.models.data.profile.Profile;

public class QuizAnswersFragment extends BaseFragment {

    /**
     * Reads answerItems, myProfile and userProfile directly from this fragment.
     */
    private QuizAnswersAdapter answersAdapter;
    Profile userProfile;
    private Quiz quiz;
    private QuizManager quizManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.quizManager = ((DatingApplicationMS) getApp()).getQuizManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.fragment_quiz_answers, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupBottomPanel();

        myProfile = getApp().getUserManager().getCurrentProfile();
        answersAdapter = new QuizAnswersAdapter(this);
        // The layout must contain a RecyclerView with the platform list id.
        RecyclerView list = (RecyclerView) getView().findViewById(android.R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        list.setAdapter(answersAdapter);
    }

    Profile myProfile;
    private SlidingPanel bottomPanel;

    private void createBottomPanel() {
        bottomPanel = SlidingPanelFactory.create(PanelPosition.BOTTOM, getView(), true);

    }

    private void setupBottomPanel() {
        createBottomPanel();
    }

    /**
     * Reports whether the sliding panel is open. The parent checks this to decide whether back
     * should close it and whether new quiz data should be pushed here.
     */
    public boolean isBottomPanelShown() {
        return bottomPanel.isOpened();
    }

    /**
     * The adapter reads this same list instance, so reloads refill it in place instead of
     * replacing it.
     */
    List<QuizAnswerItem> answerItems = new ArrayList<>();

    /**
     * Closes the panel. The parent's back handling calls this to dismiss the answers.
     */
    public void showBottomPanel() {
        bottomPanel.close();
    }

    /**
     * Opens the panel, but only while this fragment has a view.
     */
    public void updateBottomPanel() {
        if (getView() != null) {
            bottomPanel.open();
        }
    }

    private void reloadAnswers() {
        // Clearing and refilling keeps the list instance the adapter reads, and
        // notifyDataSetChanged then redraws every row.
        answerItems.clear();
        answerItems.addAll(buildAnswerItems());
        answersAdapter.notifyDataSetChanged();
    }

    public void setUserProfile(Profile userProfile) {
        this.userProfile = userProfile;
    }

    public void setQuiz(Quiz q) {
        quiz = q;
        reloadAnswers();
    }

    /**
     * Walks the question list and keeps only questions that at least one side answered, turning
     * the stored integers into states through QuizAnswerItem.fromValue. The result is sorted by
     * QuizAnswerItem's natural order. When there are no questions or no answers, an empty list is
     * returned.
     */
    private List<QuizAnswerItem> buildAnswerItems() {
        Quiz loadedQuiz = quizManager.getQuiz(quiz.getId());
        final List<QuizQuestion> questions = loadedQuiz.getQuestions();
        List<QuizAnswerItem> result;
        if (quiz != null && questions != null && !questions.isEmpty() && quiz.hasAnswers()) {
            result = new ArrayList<>();
            for (final QuizQuestion question : questions) {
                Integer myAnswer = quiz.getAnswers().get(question.getId());
                Integer userAnswer = null;
                // The other user's answers are looked up only when the quiz carries them, so a
                // missing entry becomes null.
                if (quiz.hasUserAnswers()) {
                    userAnswer = quiz.getUserAnswers().get(question.getId());
                }

                if (myAnswer != null || userAnswer != null) {
                    result.add(new QuizAnswerItem(question.getId(), question.getQuestion(), QuizAnswerItem.fromValue(myAnswer),
                            QuizAnswerItem.fromValue(userAnswer)));
                }
            }
            Collections.sort(result);
        } else {
            result = new ArrayList<>();
        }
        return result;
    }
}

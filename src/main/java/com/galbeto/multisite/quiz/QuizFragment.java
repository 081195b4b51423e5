/*
 * Runs one quiz as a stack of swipeable question cards, either for the current profile alone or
 * compared with another user named by the user_id argument. Setup reads the arguments, takes the
 * quiz from QuizManager and leaves the screen if the quiz is missing or inactive. Otherwise it
 * requests the quiz with its answers from MultisiteNetworkManager. Replies arrive through the
 * onMsServerAction and onServerAction overloads while the fragment is registered between onStart
 * and onStop. A reset reply rebuilds the cards and header. Each answer is written into the local
 * quiz and then sent, and when comparing with another user a successful save asks for a new
 * matching percent. A child QuizAnswersFragment, attached in onStart and removed in onStop, shows
 * the answers in a bottom panel.
 */
package com.galbeto.multisite.quiz;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.DimenIds;
import com.galbeto.multisite.DrawableRes2;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.MenuResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.multisite.ui.dialog.DialogButton;
import com.galbeto.multisite.ui.dialog.DialogCallback;
import com.galbeto.sdk.manager.BaseUserManager;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.fragments.BaseDrawerFragment;
import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;
import com.galbeto.sdk.ui.widget.cardstack.CardStack;
import com.galbeto.sdk.ui.widget.cardstack.SwipeDirection;
import com.galbeto.sdk.ui.widget.cardstack.SwipeListener;
import com.rey.material.widget.Button;

import java.util.Collections;

import tn.multisite.api.actions.quiz.GetQuizMatchingPercentMsAction;
import tn.multisite.api.actions.quiz.GetQuizesMsAction;
import tn.multisite.api.actions.quiz.RemoveQuizAnswersMsAction;
import tn.multisite.api.actions.quiz.SaveQuizAnswersMsAction;
import tn.multisite.api.data.quiz.Quiz;
import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.ProfileAction;

public class QuizFragment extends BaseDrawerFragment {

    MultisiteNetworkManager msManager;
    private QuizManager quizManager;
    private BaseUserManager profileManager;
    Quiz quiz;
    private Profile myProfile;
    private String userId;
    /**
     * Set to true when no user_id argument is given. While it is true, the comparison stats,
     * avatars, match percent and matching requests are all skipped.
     */
    private boolean isOwnQuiz;
    private ProgressBar progressBar;
    private TextView questionCounter;

    private TextView myAnswersCount;
    private TextView userAnswersCount;
    private TextView percentMatch;
    private UserBasePhotoLayout userAvatar;
    private Button answersButton;

    private ImageButton yesButton;
    private ImageButton noButton;
    private TextView skipButton;
    CardStack cardStack;
    QuizCardAdapter cardAdapter;
    private Toolbar toolbar;
    private Profile userProfileData;
    boolean isReadOnly;
    private QuizAnswersFragment answersFragment;
    /**
     * The top card of the stack. The answer buttons belong to this card and are looked up again
     * each time the progress refreshes.
     */
    private View topCardView;

    /**
     * Swipe events go to this listener, which holds a reference back to this fragment.
     */
    private SwipeListener cardStackListener = new QuizCardStackListener(this, 300);

    View.OnClickListener viewAnswersClickListener = new ViewAnswersClickListener(this);
    View.OnClickListener noAnswerClickListener = new NoAnswerClickListener(this);
    View.OnClickListener yesAnswerClickListener = new YesAnswerClickListener(this);
    View.OnClickListener skipAnswerClickListener = new SkipAnswerClickListener(this);
    private DialogCallback resetAnswersListener = new ResetAnswersDialogListener(this);
    private int quizId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.quizManager = ((DatingApplicationMS) getApp()).getQuizManager();
        this.profileManager = getApp().getUserManager();
        this.msManager = (MultisiteNetworkManager) getApp().getNetworkManager();
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.fragment_quizes;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        myProfile = profileManager.getCurrentProfile();
        // Must run before userId and quizId are read below.
        onDataChanged();

        if (!TextUtils.isEmpty(userId)) {
            userProfileData = profileManager.getProfile(userId);
        } else {
            isOwnQuiz = true;
        }

        quiz = quizManager.getQuiz(quizId);
        if (quiz != null && quiz.isActive()) {
            getTopMarginOffset();
            // For another user whose profile is not loaded yet, a profile request is sent. The
            // ProfileAction reply then replaces userProfileData and reloads that user's avatar.
            if (!isOwnQuiz && !userProfileData.isInited()) {
                // We don't have profile data for the user -> load it
                msManager.requestProfile(userProfileData.getId(),"");
            }

            // Asks for a full reload. The GetQuizesMsAction reply then builds the card stack.
            reloadAnswers();
        } else {
            // With no quiz, or an inactive one, the screen leaves by popping the back stack.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected GATracking.Pages getTrackingPage() {
        return GATracking.Pages.QUIZ;
    }

    private void onDataChanged() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("user_id")) {
                userId = args.getString("user_id");
            }
            if (args.containsKey("quiz_id")) {
                // If the key is absent, quizId keeps its field default of 0.
                quizId = args.getInt("quiz_id", -1);
            }
        }
    }

    /**
     * Binds the stack, header views, toolbar and avatars. It finishes by pushing the answers
     * container down by the progress bar container height plus the action bar height, so the panel
     * starts below both.
     */
    private void getTopMarginOffset() {
        final View root = getView();
        cardStack = (CardStack) root.findViewById(ViewIds.card_container);
        cardStack.setStackMargin(getResources().getDimensionPixelSize(DimenIds.Quiz_Card_StackMargin));
        cardStack.setSwipeListener(cardStackListener);

        root.findViewById(ViewIds.quiz_stats).setVisibility(isOwnQuiz ? View.GONE : View.VISIBLE);

        progressBar = (ProgressBar) root.findViewById(ViewIds.quiz_progressbar);
        questionCounter = (TextView) root.findViewById(ViewIds.quiz_question_counter);
        myAnswersCount = (TextView) root.findViewById(ViewIds.my_answers_count);
        userAnswersCount = (TextView) root.findViewById(ViewIds.user_answers_count);
        percentMatch = (TextView) root.findViewById(ViewIds.percent_match);
        UserBasePhotoLayout myAvatar = (UserBasePhotoLayout) root.findViewById(ViewIds.my_avatar);
        userAvatar = (UserBasePhotoLayout) root.findViewById(ViewIds.user_avatar);
        answersButton = (Button) root.findViewById(ViewIds.btn_answers);
        answersButton.setOnClickListener(viewAnswersClickListener);

        toolbar = (Toolbar) root.findViewById(ViewIds.quiz_toolbar);
        toolbar.setNavigationIcon(DrawableRes2.ic_action_bar_arrow_normal);
        toolbar.setTitle(getTitle());
        if (!isOwnQuiz) {
            loadAvatar(myProfile, myAvatar);
            loadAvatar(userProfileData, userAvatar);
        }

        View quizAnswersContainer = root.findViewById(ViewIds.quiz_answers_container);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) quizAnswersContainer.getLayoutParams();
        marginLayoutParams.topMargin = getResources().getDimensionPixelSize(DimenIds.Quiz_ProgressBar_Container_Height)
                + getResources().getDimensionPixelSize(DimenIds.action_bar_height);

    }

    /**
     * Shows only the button that matches the drag direction. A left drag hides yes and skip and
     * selects no, a right drag does the opposite, and DIRECTION_NONE shows and deselects both.
     * Nothing changes until refreshProgress has found a top card.
     */
    void updateAnswerButtons(SwipeDirection direction) {
        if (direction == SwipeDirection.DIRECTION_NONE) {
            if (topCardView != null) {
                setSkipVisibility(View.VISIBLE);
                yesButton.setVisibility(View.VISIBLE);
                noButton.setVisibility(View.VISIBLE);
                yesButton.setSelected(false);
                noButton.setSelected(false);
            }
        } else if (direction == SwipeDirection.DIRECTION_TOP_LEFT || direction == SwipeDirection.DIRECTION_BOTTOM_LEFT) {
            if (topCardView != null) {
                setSkipVisibility(View.INVISIBLE);
                yesButton.setVisibility(View.INVISIBLE);
                noButton.setVisibility(View.VISIBLE);
                yesButton.setSelected(false);
                noButton.setSelected(true);
            }
        } else if (direction == SwipeDirection.DIRECTION_TOP_RIGHT || direction == SwipeDirection.DIRECTION_BOTTOM_RIGHT) {
            if (topCardView != null) {
                setSkipVisibility(View.INVISIBLE);
                yesButton.setVisibility(View.VISIBLE);
                noButton.setVisibility(View.INVISIBLE);
                yesButton.setSelected(true);
                noButton.setSelected(false);
            }
        }
    }

    /**
     * The skip button is optional in the card layout, so it may be null.
     */
    private void setSkipVisibility(int visibility) {
        if (skipButton != null) {
            skipButton.setVisibility(visibility);
        }
    }

    /**
     * A profile without a primary photo loads with a null URL, using the gender for the loader.
     */
    private void loadAvatar(Profile myProfile, UserBasePhotoLayout myAvatar) {
        String avatarUrl = myProfile.getPrimaryPhoto() == null ? null : myProfile.getPrimaryPhoto().getPreviewUrl();
        getApp().getImageLoader().loadUserPhoto(myAvatar.getPhotoView(), avatarUrl,
                myProfile.getGender());
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }


    /**
     * Stores 1 for yes and 0 for no under the question id before sending, so counts read from the
     * local quiz reflect the answer at once. A successful save reply then triggers the match
     * request for another user's quiz.
     */
    void recordAnswer(int questionId, boolean answer) {
        // Save answer to local quiz
        quiz.getAnswers().put(questionId, answer ? 1 : 0);
        msManager.saveQuizAnswer(quiz.getId(), questionId, answer);
    }

    @Override
    public String getTitle() {
        // With no quiz or an empty title, only the quizzes label is shown. Otherwise the title is
        // followed by the lowercased label.
        return quiz == null || TextUtils.isEmpty(quiz.getTitle()) ? getString(StringResourceIds.quizzes)
                : quiz.getTitle() + " " + getString(StringResourceIds.quizzes).toLowerCase();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration delivers the server action callbacks below, and onStop unregisters it. The
        // answers fragment is attached only after registration.
        msManager.register(this);
        attachAnswersFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
        msManager.unregister(this);
        // The commit allows state loss because onStop can run after the activity state has been
        // saved.
        getFragmentManager().beginTransaction().remove(answersFragment).commitAllowingStateLoss();
    }

    /**
     * Only the first quiz in the reply is used. A reply carrying both answers and questions with
     * the reset flag replaces the quiz, sorts its questions, gives the stack a new card adapter
     * and refreshes the progress. Without the reset flag it is merged through updateKeepQuestions
     * and the stack is left as it is. The answers fragment is updated only while its panel is
     * open.
     */
    public void onMsServerAction(GetQuizesMsAction action) {
        if (action.isSuccess() && action.getResponse().getData() != null && !action.getResponse().getData().isEmpty()) {
            final Quiz resultQuiz = action.getResponse().getData().get(0);
            if (action.isWithAnswers() && action.isWithQuestions()) {
                if (action.isReset()) {
                    quiz = resultQuiz;
                    updateHeader();
                    if (quiz.hasQuestions()) {
                        Collections.sort(quiz.getQuestions());
                    }
                    cardAdapter = new QuizCardAdapter(getContext(), quiz.getQuestions());
                    cardStack.setAdapter(cardAdapter);
                    refreshProgress();
                } else {
                    quiz.updateKeepQuestions(resultQuiz);
                }
            }
            if (answersFragment.isBottomPanelShown()) {
                answersFragment.setQuiz(quiz);
            }
        }
    }

    public void onMsServerAction(SaveQuizAnswersMsAction action) {
        // A match percent only applies when comparing with another user.
        if (action.isSuccess() && !isOwnQuiz) {
            requestMatchingPercent();
        }
    }

    public void onMsServerAction(GetQuizMatchingPercentMsAction action) {
        if (action.isSuccess() && action.getResponse().getData() != null && !isOwnQuiz) {
            // Stores the new percent on the local quiz, then redraws the match label.
            quiz.setMatchingPercent(action.getResponse().getData().getMatchingPercent());
            processIntent();
        }
    }

    public void onServerAction(ProfileAction action) {
        if (!isOwnQuiz && action.isSuccess()) {
            // The profile is replaced only when the reply is for this user, but the avatar is
            // reloaded on any successful reply.
            if (userProfileData.getId().equals(action.getResponse().getData().getId())) {
                userProfileData = action.getResponse().getData();
            }
            loadAvatar(userProfileData, userAvatar);
        }
    }

    private void processIntent() {
        // Zero or negative percents show as 0, so -5 is displayed as 0. The percent line is drawn
        // at 1.5 times its size, followed by a line separator and the match label.
        int percent = quiz.getMatchingPercent() <= 0 ? 0 : quiz.getMatchingPercent();
        SpannableString percentS = new SpannableString(getContext().getString(StringResourceIds.match_percent, percent));
        String match = getContext().getString(StringResourceIds.match);

        // Size
        percentS.setSpan(new RelativeSizeSpan(1.5f), 0, percentS.length(), 0);
        percentMatch.setText(TextUtils.concat(percentS, System.getProperty("line.separator"), match));
    }

    private void updateQuestionCounter() {
        // Draws the answered count in bold over the question count, so 3 answers out of 10
        // questions reads as a bold 3 followed by /10. The question count comes from the
        // QuizManager's copy of the quiz.
        SpannableString score = new SpannableString("" + quiz.getAnswersCount());
        score.setSpan(new StyleSpan(Typeface.BOLD), 0, score.length(), 0);
        questionCounter.setText(TextUtils.concat(score, "/", "" + quizManager.getQuiz(quizId).getQuestionCount()));
    }

    private void updateHeader() {
        // Setup initial data
        toolbar.setTitle(getTitle());
        // The progress maximum is the question count, and refreshProgress sets the progress to the
        // answer count.
        progressBar.setMax(quizManager.getQuiz(quizId).getQuestionCount());
        if (!isOwnQuiz) {
            processIntent();
            userAnswersCount.setText("" + quiz.getUserAnswersCount());
        }
    }

    /**
     * Takes the buttons from the current top card and attaches the answer listeners again, since
     * each card holds its own buttons. It then updates progress, counters and the answers button,
     * which is enabled only when at least one answer exists. Finally it invalidates the options
     * menu, so inflateMenu runs again and adds the reset item only when there are answers.
     */
    final void refreshProgress() {
        // Setup the top card
        topCardView = cardStack.getTopCard();
        if (topCardView != null) {
            yesButton = (ImageButton) topCardView.findViewById(ViewIds.btn_quiz_yes);
            noButton = (ImageButton) topCardView.findViewById(ViewIds.btn_quiz_no);
            skipButton = (TextView) topCardView.findViewById(ViewIds.btn_quiz_skip);
            yesButton.setOnClickListener(yesAnswerClickListener);
            noButton.setOnClickListener(noAnswerClickListener);
            if (skipButton != null) {
                skipButton.setOnClickListener(skipAnswerClickListener);

            }
        }

        progressBar.setProgress(quiz.getAnswersCount());
        updateQuestionCounter();

        if (!isOwnQuiz) {
            myAnswersCount.setText("" + quiz.getAnswersCount());
        }
        if (quiz.getAnswersCount() > 0) {
            answersButton.setText(StringResourceIds.quiz_view_answers);
            answersButton.setEnabled(true);
        } else {
            answersButton.setText(StringResourceIds.quiz_no_answers);
            answersButton.setEnabled(false);
        }

        getActivity().supportInvalidateOptionsMenu();
    }
    
    /**
     * Moves on to the next quiz and updates quizId, so the counter and progress lookups use the
     * new quiz. It then requests a full reload.
     */
    final void reloadQuiz() {
        quiz = quizManager.getNextQuiz(quizId);
        quizId = quiz.getId();
        reloadAnswers();
    }

    @Override
    protected void inflateMenu(Menu menu, MenuInflater me) {
        super.inflateMenu(menu, me);
        // The reset menu is offered only once at least one answer exists.
        if (quiz.getAnswersCount() > 0) {
            me.inflate(MenuResources.menu_quiz, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        } else if (item.getItemId() == ViewIds.quiz_menu_action_reset_answers) {
            showResetDialog();
        } else {
            return super.onOptionsItemSelected(item);

        }
        return true;
    }

    /**
     * Shows a dialog with negative and positive buttons. The choice is handled by
     * ResetAnswersDialogListener.
     */
    private void showResetDialog() {
        ((DialogManager) getApp().getUiMediatorPrimary()).showDialogWithButtonTypes(null, resetAnswersListener,
                null, getActivity().getString(StringResourceIds.quiz_reset_answers_dialog),
                new DialogButton[]{DialogButton.NEGATIVE, DialogButton.POSITIVE});
    }


    /**
     * After the answers are removed on the server, the quiz is reloaded in full.
     */
    public void onMsServerAction(RemoveQuizAnswersMsAction action) {
        if (action.isSuccess()) {
            reloadAnswers();
        }
    }

    private void loadUserAnswers() {
        // Sends the same request as reloadAnswers except for the last flag, which is false here.
        msManager.getQuizesForIds(quiz.getId(), userId, true, true, false);
    }

    private void reloadAnswers() {
        msManager.getQuizesForIds(quiz.getId(), userId, true, true, true);
    }

    private void requestMatchingPercent() {
        msManager.getQuizMatchingPercent(userId, quiz.getId());
    }

    private void attachAnswersFragment() {
        // Reuses a fragment already registered under the tag, so restarts do not stack duplicates.
        // The user profile is passed only to a newly created instance.
        answersFragment = (QuizAnswersFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag("quiz_answers_fragment");
        if (answersFragment == null) {
            answersFragment = new QuizAnswersFragment();
            answersFragment.setUserProfile(userProfileData);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(ViewIds.quiz_answers_container, answersFragment, "quiz_answers_fragment").commit();
        }
    }

    /**
     * Pushes the current quiz into the answers list, requests the user's answers and opens the
     * bottom panel.
     */
    final void refreshAnswersFragment() {
        answersFragment.setQuiz(this.quiz);

        loadUserAnswers();
        answersFragment.updateBottomPanel();
    }

    /**
     * While the answers panel is open, back closes it and consumes the press. Otherwise the press
     * is left to the default handling.
     */
    @Override
    public boolean handleBackPress() {
        if (answersFragment.isBottomPanelShown()) {
            answersFragment.showBottomPanel();
            return true;
        }
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the view references once the fragment is destroyed.
        progressBar = null;
        questionCounter = null;
        myAnswersCount = null;
        userAnswersCount = null;
        percentMatch = null;
        userAvatar = null;
        answersButton = null;
        yesButton = null;
        noButton = null;
        skipButton = null;
        cardStack = null;
        toolbar = null;

    }
}

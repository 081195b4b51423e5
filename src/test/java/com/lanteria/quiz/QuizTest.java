package com.lanteria.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeto.multisite.quiz.QuizAnswersFragment;
import com.galbeto.multisite.quiz.QuizFragment;
import com.galbeto.multisite.quiz.QuizInvitesFragment;
import com.galbeto.sdk.ui.widget.CounterTabLayout;
import com.lanteria.R;
import com.lanteria.matches.MatchesTestSupport;
import com.lanteria.ui.MainActivity;
import com.lanteria.ui.c.QuizTabsFragment;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/**
 * The quiz opens from the own profile's quiz tiles, and from an invite: another member (anna)
 * answers the server's quiz 1 and invites the user to it; the user finds the invite under
 * ACTIVITIES, opens the quiz from it and answers its cards (stored on the server, compared with
 * anna's answers, listed on the answers panel that Back closes, reset from the menu).
 */
@RunWith(RobolectricTestRunner.class)
public class QuizTest extends MatchesTestSupport {

    /** anna's answers to quiz 1 (questions 101..106 of stubs/server/quizzes.json): yes yes yes no no no. */
    private static final String ANNA_ANSWERS = "{\"101\":1,\"102\":1,\"103\":1,\"104\":0,\"105\":0,\"106\":0}";

    private Store.Member me;
    private Store.Member anna;

    /** anna answers quiz 1 and invites the user to it, through the server as her app would. */
    private void annaInvitesMe() throws Exception {
        me = registerOnServer("me@mail.example", PASSWORD);
        anna = registerOnServer("anna@mail.example", PASSWORD);
        HttpURLConnection login = post("/multisite/LoginMsAction",
                "{\"login\":\"anna@mail.example\",\"password\":\"" + PASSWORD + "\"}", null);
        String session = login.getHeaderField("X-Session-Token");
        login.getInputStream().close();
        post("/multisite/SaveQuizAnswersMsAction", "{\"quizId\":1,\"answers\":" + ANNA_ANSWERS + "}", session)
                .getInputStream().close();
        post("/multisite/SendQuizInviteMsAction", "{\"ids\":[1],\"userId\":\"" + me.id + "\"}", session)
                .getInputStream().close();
    }

    /** Opens ACTIVITIES from the drawer and taps its invites tab; returns the list once anna's invite shows. */
    private RecyclerView openInvites(MainActivity main) throws Exception {
        final QuizTabsFragment tabs = openFromMenu(main, "ACTIVITIES", QuizTabsFragment.class);
        ((CounterTabLayout) tabs.getView().findViewById(R.id.indicator)).getTabAt(1).select();
        final RecyclerView[] list = new RecyclerView[1];
        waitFor("the invites tab", new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment tab : tabs.getChildFragmentManager().getFragments()) {
                    if (tab instanceof QuizInvitesFragment && tab.getView() != null && tab.getView().isShown()) {
                        list[0] = (RecyclerView) tab.getView().findViewById(android.R.id.list);
                    }
                }
                return list[0] != null;
            }
        });
        waitForText(main, anna.screenName);
        return list[0];
    }

    /** Taps anna's invite (once the app holds the quiz's questions); returns the quiz screen. */
    private QuizFragment openQuizFromInvite(final MainActivity main) throws Exception {
        final RecyclerView invites = openInvites(main);
        waitForQuizzes();
        click(invites.getChildAt(0));
        return waitForQuizScreen(main);
    }

    /** Waits until the app holds the server's quizzes with their questions (after the login). */
    private void waitForQuizzes() throws Exception {
        waitFor("the quizzes of the app", new Callable<Boolean>() {
            public Boolean call() {
                return app().getQuizManager().getQuiz(1) != null && app().getQuizManager().getQuiz(1).hasQuestions();
            }
        });
    }

    private QuizFragment waitForQuizScreen(final MainActivity main) throws Exception {
        waitFor("the quiz's first card", new Callable<Boolean>() {
            public Boolean call() {
                return mainPage(main) instanceof QuizFragment && mainPage(main).getView() != null
                        && card(main).getChildCount() > 0;
            }
        });
        return (QuizFragment) mainPage(main);
    }

    private static ViewGroup card(MainActivity main) {
        return (ViewGroup) mainPage(main).getView().findViewById(R.id.card_container);
    }

    /** Taps yes or no on the top card, or swipes it; waits until the server holds the answer. */
    private void answer(MainActivity main, int button, boolean swipe) throws Exception {
        final int before = answers().size();
        ViewGroup stack = card(main);
        if (swipe) {
            long down = SystemClock.uptimeMillis();
            float x = stack.getWidth() / 2f;
            float y = stack.getHeight() / 2f;
            float dx = button == R.id.btn_quiz_yes ? stack.getWidth() * 0.6f : -stack.getWidth() * 0.6f;
            stack.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            stack.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y - 10, 0));
            stack.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x + dx, y - 20, 0));
            stack.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, x + dx, y - 20, 0));
        } else {
            click(stack.getChildAt(stack.getChildCount() - 1).findViewById(button));
        }
        waitFor("the answer on the server", new Callable<Boolean>() {
            public Boolean call() {
                return answers().size() == before + 1;
            }
        });
    }

    /** The user's answers to quiz 1 as the server stored them. */
    private Map<Integer, Integer> answers() {
        Map<Integer, Integer> answers = me.quizAnswers.get(1);
        return answers == null ? java.util.Collections.<Integer, Integer>emptyMap() : answers;
    }

    @Test
    public void anInviteShowsInTheInvitesTab() throws Exception {
        annaInvitesMe();
        MainActivity main = logInAs("me@mail.example").get();
        openInvites(main);
        waitForText(main, main.getString(R.string.quiz_invite_activity) + " \"Lifestyle\"");
    }

    @Test
    public void theOwnQuizOpensFromTheOwnProfile() throws Exception {
        me = registerOnServer("me@mail.example", PASSWORD);
        final MainActivity main = logInAs("me@mail.example").get();
        waitForQuizzes();
        // what a tap on the drawer's header runs
        app().getFragmentMediator().showOwnProfile();
        final View[] tile = new View[1];
        waitFor("the own quiz tiles", new Callable<Boolean>() {
            public Boolean call() {
                View list = main.findViewById(R.id.quiz_list);
                if (list != null && list.isShown()) {
                    for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
                        View widget = ((ViewGroup) list).getChildAt(i);
                        if ("Lifestyle 0/6".equals(((TextView) widget.findViewById(R.id.quiz_title)).getText().toString())) {
                            tile[0] = widget;
                        }
                    }
                }
                return tile[0] != null;
            }
        });
        click(tile[0]);
        QuizFragment quiz = waitForQuizScreen(main);
        // the own quiz: no comparison with another member
        assertEquals(View.GONE, quiz.getView().findViewById(R.id.quiz_stats).getVisibility());
        waitForText(main, "Are you a morning person?");
        waitForText(main, "0/6");
    }

    @Test
    public void answeringAllCardsStoresTheAnswersAndShowsTheMatchingPercent() throws Exception {
        annaInvitesMe();
        MainActivity main = logInAs("me@mail.example").get();
        openQuizFromInvite(main);
        // 101 yes (swiped right), 102 yes, 103 no (swiped left), 104 no, 105 yes, 106 no
        answer(main, R.id.btn_quiz_yes, true);
        answer(main, R.id.btn_quiz_yes, false);
        answer(main, R.id.btn_quiz_no, true);
        answer(main, R.id.btn_quiz_no, false);
        answer(main, R.id.btn_quiz_yes, false);
        answer(main, R.id.btn_quiz_no, false);
        assertEquals("{101=1, 102=1, 103=0, 104=0, 105=1, 106=0}", new java.util.TreeMap<>(answers()).toString());
        // anna answered yes yes yes no no no: the same on 101, 102, 104, 106 of 6 = 67 %
        waitForText(main, "67%");
        waitForText(main, "6/6");
    }

    @Test
    public void theAnswersScreenShowsTheAnswersAndBackClosesIt() throws Exception {
        annaInvitesMe();
        final MainActivity main = logInAs("me@mail.example").get();
        openQuizFromInvite(main);
        answer(main, R.id.btn_quiz_no, false);
        answer(main, R.id.btn_quiz_yes, false);
        click(mainPage(main).getView().findViewById(R.id.btn_answers));
        final Fragment panel = main.getSupportFragmentManager().findFragmentByTag("quiz_answers_fragment");
        assertTrue(panel instanceof QuizAnswersFragment);
        final RecyclerView list = (RecyclerView) panel.getView().findViewById(android.R.id.list);
        // a row for each question either of the two answered: anna answered all six
        waitFor("the six questions in the answers list", new Callable<Boolean>() {
            public Boolean call() {
                return panel.getView().isShown() && list.getChildCount() == 6;
            }
        });
        waitForText(main, "Are you a morning person?");
        // 101: the user's no beside anna's yes; 102: the user's yes beside anna's yes
        assertBackground(list.getChildAt(0), R.id.my_answer, R.drawable.ic_your_answer_no);
        assertBackground(list.getChildAt(0), R.id.user_answer, R.drawable.ic_user_answer_yes);
        assertBackground(list.getChildAt(1), R.id.my_answer, R.drawable.ic_your_answer_yes);
        // 103 is not answered by the user: anna's answer stays hidden, the user gets an answer button
        assertBackground(list.getChildAt(2), R.id.user_answer, R.drawable.ic_user_answer_hidden);
        assertEquals(main.getString(R.string.answer).toUpperCase(),
                ((TextView) list.getChildAt(2).findViewById(R.id.my_answer)).getText().toString());
        // Back closes the panel on the quiz
        main.onBackPressed();
        waitFor("the answers panel closed", new Callable<Boolean>() {
            public Boolean call() {
                return !panel.getView().isShown();
            }
        });
        assertTrue(mainPage(main) instanceof QuizFragment && !main.isFinishing());
    }

    @Test
    public void resettingTheAnswersRemovesThemAndStartsTheCardsAgain() throws Exception {
        annaInvitesMe();
        final MainActivity main = logInAs("me@mail.example").get();
        openQuizFromInvite(main);
        answer(main, R.id.btn_quiz_no, false);
        answer(main, R.id.btn_quiz_yes, false);
        org.robolectric.Shadows.shadowOf(main).clickMenuItem(R.id.quiz_menu_action_reset_answers);
        waitFor("the reset question", new Callable<Boolean>() {
            public Boolean call() {
                return dialogTexts(main).contains(main.getString(R.string.quiz_reset_answers_dialog));
            }
        });
        for (Fragment dialog : main.getSupportFragmentManager().getFragments()) {
            if (dialog instanceof android.support.v4.app.DialogFragment) {
                click(((android.support.v4.app.DialogFragment) dialog).getDialog().findViewById(R.id.dialog_positive_button));
            }
        }
        waitFor("the answers removed on the server", new Callable<Boolean>() {
            public Boolean call() {
                return answers().isEmpty();
            }
        });
        // the cards start again from the first question
        waitForText(main, "0/6");
        waitForText(main, "Are you a morning person?");
    }

    private static void assertBackground(View row, int view, int drawable) {
        assertEquals(row.getResources().getDrawable(drawable).getConstantState(),
                row.findViewById(view).getBackground().getConstantState());
    }
}

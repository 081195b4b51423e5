package com.lanteria.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeto.multisite.ui.fragment.content.NotificationListFragment;
import com.lanteria.R;
import com.lanteria.ui.MainActivity;
import com.lanteria.ui.c.QuizTabsFragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.Store;

/**
 * A wink and a profile visit from other members reach the ACTIVITIES list; the user opens one,
 * which marks it read, and deletes the other.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest extends MatchesTestSupport {

    private NotificationListFragment list(QuizTabsFragment tabs) {
        for (Fragment tab : tabs.getChildFragmentManager().getFragments()) {
            if (tab instanceof NotificationListFragment && tab.getView() != null) {
                return (NotificationListFragment) tab;
            }
        }
        return null;
    }

    /** The row of the list that shows the text. */
    private View row(NotificationListFragment list, String text) {
        RecyclerView rows = (RecyclerView) list.getView().findViewById(android.R.id.list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (visibleTextsOf(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private static String visibleTextsOf(View view) {
        StringBuilder texts = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.append(((TextView) view).getText()).append('|');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.append(visibleTextsOf(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts.toString();
    }

    @Test
    public void winksAndVisitsShowAndCanBeOpenedAndDeleted() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        final OtherMember anna = new OtherMember("anna@mail.example");
        final OtherMember bella = new OtherMember("bella@mail.example");
        anna.act("SendWinkMsAction", me.id);
        bella.act("MarkUsersAsViewedMsAction", me.id);
        final ActivityController<MainActivity> main = logInAs("me@mail.example");
        fireActivityAlarm();

        final QuizTabsFragment tabs = openFromMenu(main.get(), "ACTIVITIES", QuizTabsFragment.class);
        waitForText(main.get(), anna.member.screenName);
        waitForText(main.get(), bella.member.screenName);
        final NotificationListFragment list = list(tabs);
        assertNotNull(list);
        boolean shownUnread = false;
        for (int state : row(list, anna.member.screenName).getDrawableState()) {
            shownUnread |= state == R.attr.state_unread;
        }
        assertTrue("anna's unread wink shows as unread", shownUnread);

        // a long press on bella's visit starts mark mode; the action bar's remove deletes it
        row(list, bella.member.screenName).performLongClick();
        idle();
        click(viewWithText(main.get().getWindow().getDecorView(), "Remove"));
        waitFor("the visit to go", new Callable<Boolean>() {
            public Boolean call() {
                return app().getVisitorManager().getItems().isEmpty()
                        && !visibleTexts(main.get()).toString().contains(bella.member.screenName);
            }
        });
        assertEquals(1, app().getWinkManager().getItems().size());

        // a tap on anna's wink marks it read and opens her profile
        assertTrue(app().getWinkManager().getItems().get(0).isUnread());
        click(row(list, anna.member.screenName));
        waitFor("anna's profile", new Callable<Boolean>() {
            public Boolean call() {
                return !(mainPage(main.get()) instanceof QuizTabsFragment)
                        && visibleTexts(main.get()).toString().contains(anna.member.screenName);
            }
        });
        assertFalse(app().getWinkManager().getItems().get(0).isUnread());
    }
}

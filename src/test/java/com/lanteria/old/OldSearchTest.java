package com.lanteria.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanteria.ComponentManager;
import com.lanteria.DatingApplication;
import com.lanteria.R;
import com.lanteria.activities.MainTabActivity;
import com.lanteria.activities.SearchResultsActivity;
import com.lanteria.activities.SearchUserActivity;
import com.lanteria.models.User;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The search tab: the filter form, its results from the server's members, and the empty view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatingApplication.class)
public class OldSearchTest extends OldAppTestSupport {

    @Test
    public void searchWithAFilterShowsTheMatchingMembers() throws Exception {
        MainTabActivity main = registerThroughApp("seeker@mail.example").get();
        main.findViewById(R.id.main_tabs_search).performClick();
        SearchUserActivity form = waitForFrame(main, SearchUserActivity.class);
        // "online now" (the last row of the form)
        ViewGroupRows rows = new ViewGroupRows(form);
        rows.click(R.string.search_user_online_list_item);
        form.findViewById(R.id.search_user_button).performClick();

        List<String> names = results(waitForFrame(main, SearchResultsActivity.class));
        // the server's women who are online now
        assertEquals("[anna, mia]", sorted(names).toString());
        assertTrue(server.getRequestedActions().contains("search"));
    }

    @Test
    public void searchThatMatchesNothingShowsTheEmptyView() throws Exception {
        MainTabActivity main = registerThroughApp("lonely@mail.example").get();
        main.findViewById(R.id.main_tabs_search).performClick();
        SearchUserActivity form = waitForFrame(main, SearchUserActivity.class);
        waitFor("the server's countries", new Callable<Boolean>() {
            public Boolean call() {
                return ComponentManager.getResourceManager().getAvailableLocations().contains("Germany");
            }
        });
        // a country where the server has nobody
        new ViewGroupRows(form).click(form.getString(R.string.search_user_country_list_item, "Australia"));
        AlertDialog countries = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(countries).clickOnItem(indexOf(countries, "Germany"));
        form.findViewById(R.id.search_user_button).performClick();

        final SearchResultsActivity results = waitForFrame(main, SearchResultsActivity.class);
        waitFor("the empty view", new Callable<Boolean>() {
            public Boolean call() {
                return results.findViewById(R.id.search_results_empty_progress).getVisibility() == View.GONE;
            }
        });
        TextView empty = (TextView) results.findViewById(R.id.search_results_empty_text);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(results.getString(R.string.old_search_results_empty), empty.getText().toString());
        assertEquals(0, ((ListView) results.findViewById(android.R.id.list)).getAdapter().getCount());
    }

    static List<String> results(final SearchResultsActivity results) throws Exception {
        final ListView list = (ListView) results.findViewById(android.R.id.list);
        waitFor("the results", new Callable<Boolean>() {
            public Boolean call() {
                return results.findViewById(R.id.search_results_empty_progress).getVisibility() == View.GONE;
            }
        });
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof User) {
                names.add(((User) item).getName());
            }
        }
        return names;
    }

    private static List<String> sorted(List<String> names) {
        List<String> s = new ArrayList<String>(names);
        java.util.Collections.sort(s);
        return s;
    }

    private static int indexOf(AlertDialog dialog, String text) {
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(dialog.getListView().getAdapter().getItem(i)))) {
                return i;
            }
        }
        throw new AssertionError(text + " is not offered");
    }

    /** The rows of the search form, found by their text. */
    static class ViewGroupRows {
        private final SearchUserActivity form;

        ViewGroupRows(SearchUserActivity form) {
            this.form = form;
        }

        void click(int textId) {
            click(form.getString(textId));
        }

        void click(String text) {
            android.view.ViewGroup content = (android.view.ViewGroup) form.findViewById(R.id.search_scroll_content);
            for (int i = 0; i < content.getChildCount(); i++) {
                TextView label = (TextView) content.getChildAt(i).findViewById(R.id.search_user_item_text_view);
                if (label != null && text.equals(label.getText().toString())) {
                    content.getChildAt(i).performClick();
                    return;
                }
            }
            throw new AssertionError("no row " + text);
        }
    }
}

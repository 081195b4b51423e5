package com.lanteria.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeto.multisite.manager.SearchManagerMs;
import com.galbeto.multisite.ui.fragment.SearchFragment;
import com.galbeto.sdk.ui.widget.GenderSelector;
import com.lanteria.R;
import com.lanteria.likeornot.LikeOrNotTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import tn.network.core.models.data.profile.Gender;

/**
 * The user (a woman) and members with a photo (the app searches with photos only) registered
 * through the server; the user opens SEARCH from the drawer and searches with the criteria drawer.
 */
public abstract class SearchTestSupport extends LikeOrNotTestSupport {

    protected SearchFragment search;

    /** Registers the user and the men (with the photos given) and opens the search from the drawer. */
    protected void openSearch(int photos, String... men) throws Exception {
        member("me@mail.example", "FEMALE", "MALE", 0);
        for (String name : men) {
            member(name + "@mail.example", "MALE", "FEMALE", photos);
        }
        member("dora@mail.example", "FEMALE", "MALE", 1);
        openSearchFromDrawer();
    }

    /** Logs the user (registered) in from the start and opens SEARCH from the drawer. */
    protected void openSearchFromDrawer() throws Exception {
        logInFromStart("me@mail.example");
        search = openFromMenu(main.get(), "SEARCH", SearchFragment.class);
    }

    /** Opens the criteria drawer, picks the gender and taps its search button. */
    protected void searchFor(Gender gender) throws Exception {
        // the app drops the answer of a search started while another one (its own, or the next
        // page's) is still on its way: a person waits for the screen to settle
        final java.lang.reflect.Field pending = SearchManagerMs.class.getDeclaredField("pendingSearch");
        pending.setAccessible(true);
        waitFor("no search on its way", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return pending.get(app().getSearchManager()) == null;
            }
        });
        search.openDrawer();
        idle();
        View criteria = main.get().getSupportFragmentManager().findFragmentByTag("search_criterias_fragment").getView();
        ((GenderSelector) criteria.findViewById(R.id.search_gender)).setGender(gender);
        // the drawer slides in as it is drawn, which Robolectric does not do: the button is tapped as it is
        criteria.findViewById(R.id.search_user_button).performClick();
        idle();
    }

    /** The pages of the search pager (the app's search, SingleTabFragment, has one: the grid). */
    protected View page(int position) {
        return search.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)
                .getView();
    }

    /** Waits until the page shows exactly these members (by their screen names). */
    protected void waitForShown(final int position, final String... logins) throws Exception {
        waitFor("the results " + java.util.Arrays.toString(logins) + " on page " + position, new Callable<Boolean>() {
            public Boolean call() {
                List<String> texts = texts(page(position), new ArrayList<String>());
                for (String login : logins) {
                    if (!texts.contains(login)) {
                        return false;
                    }
                }
                return app().getSearchManager().getProfiles().size() == logins.length;
            }
        });
    }

    protected static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }
}

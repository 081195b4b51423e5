package com.lanteria.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.lanteria.R;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;

/**
 * Three men and one woman are registered; the search (its grid) shows the members that match. Back
 * closes the criteria, then asks for a second tap, which leaves the app.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest extends SearchTestSupport {

    @Test
    public void searchShowsTheMatchingMembers() throws Exception {
        openSearch(1, "adam", "bob", "carl");
        searchFor(Gender.MALE);
        waitForShown(0, "adam", "bob", "carl");
        assertFalse(texts(page(0), new ArrayList<String>()).contains("dora"));
    }

    @Test
    public void changedCriteriaChangeTheResults() throws Exception {
        openSearch(1, "adam", "bob", "carl");
        searchFor(Gender.MALE);
        waitForShown(0, "adam", "bob", "carl");
        searchFor(Gender.FEMALE);
        waitForShown(0, "dora");
        assertEquals(server.getStore().findByLogin("dora@mail.example").id,
                ((Profile) app().getSearchManager().getProfiles().get(0)).getId());
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyView() throws Exception {
        openSearch(1);
        searchFor(Gender.MALE);
        waitFor("the empty view", new Callable<Boolean>() {
            public Boolean call() {
                return page(0).findViewById(R.id.search_no_matches).isShown();
            }
        });
        assertEquals(0, app().getSearchManager().getProfiles().size());
    }

    @Test
    public void backClosesTheCriteriaThenAsksForASecondTapThatLeaves() throws Exception {
        openSearch(1);
        final DrawerLayout drawer = (DrawerLayout) main.get().findViewById(R.id.activity_main_root);
        shadowOf(main.get()).clickMenuItem(R.id.show_search_params);
        waitFor("the criteria", criteriaShown(drawer, true));
        main.get().onBackPressed();
        waitFor("the criteria closed", criteriaShown(drawer, false));
        main.get().onBackPressed();
        assertEquals(main.get().getString(R.string.tap_to_exit, main.get().getString(R.string.app_name)),
                ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(main.get()).isTaskMovedToBack());
        main.get().onBackPressed();
        assertTrue(shadowOf(main.get()).isTaskMovedToBack());
    }

    private Callable<Boolean> criteriaShown(final DrawerLayout drawer, final boolean open) {
        return new Callable<Boolean>() {
            public Boolean call() {
                slideDrawer(main.get());
                return drawer.isDrawerOpen(Gravity.RIGHT) == open;
            }
        };
    }
}

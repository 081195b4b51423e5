package com.lanteria.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanteria.R;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;

/** Three men and one woman are registered; the search (its grid) shows the members that match. */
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
}

package com.lanteria.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.google.android.maps.ItemizedOverlay;
import com.lanteria.DatingApplication;
import com.lanteria.R;
import com.lanteria.activities.GeoSearchMapActivity;
import com.lanteria.activities.GeoSearchResultsActivity;
import com.lanteria.activities.MainTabActivity;
import com.lanteria.activities.adapters.SearchResultsItemizedOverlay;
import com.lanteria.activities.views.SearchResultsMapView;
import com.lanteria.models.User;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import oldserver.MobileApplicationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home tab: the grid of members near the user (geo search on the server), and their map. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatingApplication.class)
public class OldGeoSearchTest extends OldAppTestSupport {

    @Test
    public void homeGridShowsNearbyMembersAndTheMapHasTheirMarkers() throws Exception {
        MainTabActivity main = registerThroughApp("nearby@mail.example").get();
        final GeoSearchResultsActivity home = waitForFrame(main, GeoSearchResultsActivity.class);
        final GridView grid = (GridView) home.findViewById(R.id.geo_search_results_grid);
        waitFor("the members nearby", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() > 1;
            }
        });
        // a new man looks for women: the server's women, nearest first
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i) instanceof User) {
                shown.add(((User) grid.getAdapter().getItem(i)).getName());
            }
        }
        List<String> women = new ArrayList<String>();
        for (MobileApplicationServer.Member m : server.getMembers()) {
            if ("f".equals(m.gender)) {
                women.add(m.screenname);
            }
        }
        assertEquals(women.size(), shown.size());
        assertTrue(shown + " vs " + women, shown.containsAll(women));
        assertTrue(server.getRequestedActions().contains("get_homepage_members"));

        // the map button opens the map with a marker per member
        home.findViewById(R.id.geo_search_new_show_more_button).performClick();
        GeoSearchMapActivity map = waitForFrame(main, GeoSearchMapActivity.class);
        SearchResultsMapView mapView = (SearchResultsMapView) map.findViewById(R.id.geo_search_results_map_view);
        final ItemizedOverlay<?> overlay = (ItemizedOverlay<?>) mapView.getOverlays().get(0);
        waitFor("the markers", new Callable<Boolean>() {
            public Boolean call() {
                return overlay.size() > 0;
            }
        });
        List<String> marked = new ArrayList<String>();
        for (int i = 0; i < overlay.size(); i++) {
            collect((SearchResultsItemizedOverlay.UserOverlayItem) overlay.getItem(i), marked);
        }
        assertTrue(marked + " vs " + women, marked.containsAll(women));
    }

    private static void collect(SearchResultsItemizedOverlay.UserOverlayItem item, List<String> names) {
        if (item.user != null) {
            names.add(item.user.getName());
        }
        if (item.children != null) {
            for (SearchResultsItemizedOverlay.UserOverlayItem child : item.children) {
                collect(child, names);
            }
        }
    }
}

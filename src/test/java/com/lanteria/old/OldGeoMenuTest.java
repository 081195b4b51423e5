package com.lanteria.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.widget.GridView;

import com.google.android.maps.ItemizedOverlay;
import com.lanteria.DatingApplication;
import com.lanteria.R;
import com.lanteria.activities.GeoSearchMapActivity;
import com.lanteria.activities.GeoSearchResultsActivity;
import com.lanteria.activities.MainTabActivity;
import com.lanteria.activities.SearchUserActivity;
import com.lanteria.activities.views.SearchResultsMapView;
import com.lanteria.models.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home tab's menu: "search" opens the filter form for the home grid, whose search restarts
 * the grid with the filter; "map" opens the map, whose "list" button returns to the grid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatingApplication.class)
public class OldGeoMenuTest extends OldAppTestSupport {

    @Test
    public void searchMenuFiltersTheHomeGrid() throws Exception {
        MainTabActivity main = registerThroughApp("homebody@mail.example").get();
        GeoSearchResultsActivity home = waitForHome(main, 4);
        shadowOf(home).clickMenuItem(Menu.FIRST);
        SearchUserActivity form = waitForFrame(main, SearchUserActivity.class);
        new OldSearchTest.ViewGroupRows(form).click(R.string.search_user_online_list_item);
        form.findViewById(R.id.search_user_button).performClick();

        home = waitForHome(main, 2);
        assertEquals("[anna, mia]", names(home).toString());
    }

    @Test
    public void mapMenuOpensTheMapAndItsListButtonReturns() throws Exception {
        MainTabActivity main = registerThroughApp("wanderer@mail.example").get();
        GeoSearchResultsActivity home = waitForHome(main, 4);
        shadowOf(home).clickMenuItem(Menu.FIRST + 1);
        GeoSearchMapActivity map = waitForFrame(main, GeoSearchMapActivity.class);
        SearchResultsMapView mapView = (SearchResultsMapView) map.findViewById(R.id.geo_search_results_map_view);
        assertEquals(4, ((ItemizedOverlay<?>) mapView.getOverlays().get(0)).size());
        // "my location" and "show all" keep the markers
        shadowOf(map).clickMenuItem(Menu.FIRST);
        shadowOf(map).clickMenuItem(Menu.FIRST + 1);
        assertEquals(4, ((ItemizedOverlay<?>) mapView.getOverlays().get(0)).size());

        map.findViewById(R.id.geo_search_results_map_list_view_button).performClick();
        waitForHome(main, 4);
    }

    static GeoSearchResultsActivity waitForHome(MainTabActivity main, final int members) throws Exception {
        final GeoSearchResultsActivity home = waitForFrame(main, GeoSearchResultsActivity.class);
        waitFor(members + " members on the home grid", new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(R.id.geo_search_new_show_more_button).getVisibility() == View.VISIBLE
                        && names(home).size() == members;
            }
        });
        return home;
    }

    static List<String> names(GeoSearchResultsActivity home) {
        GridView grid = (GridView) home.findViewById(R.id.geo_search_results_grid);
        List<String> names = new ArrayList<String>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i) instanceof User) {
                names.add(((User) grid.getAdapter().getItem(i)).getName());
            }
        }
        Collections.sort(names);
        return names;
    }
}

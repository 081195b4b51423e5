package com.lanteria.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;

import com.google.android.maps.ItemizedOverlay;
import com.lanteria.DatingApplication;
import com.lanteria.R;
import com.lanteria.activities.GeoSearchMapActivity;
import com.lanteria.activities.GeoSearchResultsActivity;
import com.lanteria.activities.MainTabActivity;
import com.lanteria.activities.UserInfoActivity;
import com.lanteria.activities.UserListActivity;
import com.lanteria.activities.adapters.SearchResultsItemizedOverlay;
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
 * The user list (UserListActivity): on a zoomed-out map the markers of members close together
 * merge into one with a count; tapping it lists them, and a tap on a row opens the profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatingApplication.class)
public class OldUserListTest extends OldAppTestSupport {

    @Test
    public void aGroupOfMarkersOpensTheListOfItsMembers() throws Exception {
        MainTabActivity main = registerThroughApp("zoomer@mail.example").get();
        final GeoSearchResultsActivity home = waitForFrame(main, GeoSearchResultsActivity.class);
        waitFor("the members nearby", new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(R.id.geo_search_new_show_more_button).getVisibility() == View.VISIBLE;
            }
        });
        home.findViewById(R.id.geo_search_new_show_more_button).performClick();
        GeoSearchMapActivity map = waitForFrame(main, GeoSearchMapActivity.class);
        SearchResultsMapView mapView = (SearchResultsMapView) map.findViewById(R.id.geo_search_results_map_view);
        final ItemizedOverlay<?> overlay = (ItemizedOverlay<?>) mapView.getOverlays().get(0);
        waitFor("the markers", new Callable<Boolean>() {
            public Boolean call() {
                return overlay.size() == 4;
            }
        });
        // the whole world in view: Sydney's members are one spot
        mapView.getController().setZoom(2);
        layOutMap(main, mapView);
        SearchResultsItemizedOverlay.UserOverlayItem group = null;
        for (int i = 0; i < overlay.size(); i++) {
            SearchResultsItemizedOverlay.UserOverlayItem item = (SearchResultsItemizedOverlay.UserOverlayItem) overlay.getItem(i);
            if (item.children.size() > 0) {
                group = item;
            }
        }
        assertNotNull("a group of markers", group);
        assertEquals(String.valueOf(group.children.size() + 1), group.countTextView.getText().toString());
        group.hitView.performClick();

        UserListActivity list = waitForFrame(main, UserListActivity.class);
        ListView rows = (ListView) list.findViewById(android.R.id.list);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            names.add(((User) rows.getAdapter().getItem(i)).getName());
        }
        Collections.sort(names);
        assertEquals("[anna, chloe, mia, sophie]", names.toString());

        int chloe = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if ("chloe".equals(((User) rows.getAdapter().getItem(i)).getName())) {
                chloe = i;
            }
        }
        rows.performItemClick(null, chloe, chloe);
        UserInfoActivity info = waitForFrame(main, UserInfoActivity.class);
        assertEquals("chloe", OldUserInfoTest.text(info, R.id.user_info_name_text_view));
    }
}

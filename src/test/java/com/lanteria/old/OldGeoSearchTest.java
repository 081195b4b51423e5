package com.lanteria.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.google.android.maps.ItemizedOverlay;
import com.lanteria.DatingApplication;
import com.lanteria.R;
import com.lanteria.activities.GeoSearchMapActivity;
import com.lanteria.activities.GeoSearchResultsActivity;
import com.lanteria.activities.MainTabActivity;
import com.lanteria.activities.UserInfoActivity;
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
import org.robolectric.annotation.GraphicsMode;

/** The home tab: the grid of members near the user (geo search on the server), and their map. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatingApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

        // zoomed in, each member has her own bubble over her marker; the map draws its markers
        mapView.getController().setZoom(12);
        View root = layOutMap(main, mapView);
        root.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        // a touch on the map beside the markers, then a tap on sophie's bubble opens her profile
        tap(root, mapView, 5, 5);
        for (int i = 0; i < overlay.size(); i++) {
            SearchResultsItemizedOverlay.UserOverlayItem item = (SearchResultsItemizedOverlay.UserOverlayItem) overlay.getItem(i);
            if ("sophie".equals(item.user.getName())) {
                tap(root, item.hitView, item.hitView.getWidth() / 2, item.hitView.getHeight() / 2);
            }
        }
        UserInfoActivity info = waitForFrame(main, UserInfoActivity.class);
        assertEquals("sophie", OldUserInfoTest.text(info, R.id.user_info_name_text_view));
    }

    /** A finger's tap on the screen at this point of the view. */
    private static void tap(View root, View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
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

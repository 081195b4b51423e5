package com.lanteria.analytics;

import static org.junit.Assert.assertEquals;

import com.galbeto.multisite.R;
import com.galbeto.multisite.ui.fragment.SearchFragment;
import com.galbeto.sdk.model.GATracking;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.lanteria.matches.MatchesTestSupport;
import com.lanteria.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app's analytics manager hands a screen view to its analytics services: Tag Manager's data layer gets it. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends MatchesTestSupport {

    @Test
    public void aScreenViewReachesTheTagManager() throws Exception {
        registerOnServer("me@mail.example", PASSWORD);
        ActivityController<MainActivity> main = logInAs("me@mail.example");
        openFromMenu(main.get(), "SEARCH", SearchFragment.class);
        DataLayer layer = TagManager.getInstance(app()).getDataLayer();
        assertEquals(app().getString(R.string.gtm_screen_view_tag), layer.get(DataLayer.EVENT_KEY));
        assertEquals(GATracking.Pages.SEARCH.toString(), layer.get(app().getString(R.string.gtm_screenViewName_tag)));
    }
}

package com.lanteria.old;

import static org.junit.Assert.assertEquals;

import android.widget.Gallery;

import com.lanteria.DatingApplication;
import com.lanteria.R;
import com.lanteria.activities.MainTabActivity;
import com.lanteria.activities.UserInfoActivity;
import com.lanteria.models.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import oldserver.MobileApplicationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The strip of star members on top of the main screen: the server's members with photos. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatingApplication.class)
public class OldStarMembersTest extends OldAppTestSupport {

    @Test
    public void starMembersShowAndOpenTheirProfile() throws Exception {
        MainTabActivity main = registerThroughApp("stargazer@mail.example").get();
        final Gallery gallery = (Gallery) main.findViewById(R.id.main_tabs_star_members);
        waitFor("the star members", new Callable<Boolean>() {
            public Boolean call() {
                return gallery.getAdapter().getCount() > 0;
            }
        });
        List<String> expected = new ArrayList<String>();
        for (MobileApplicationServer.Member m : server.getMembers()) {
            if (!m.photoIds.isEmpty() && !"stargazer".equals(m.screenname)) {
                expected.add(m.screenname);
            }
        }
        // the strip goes round: the members repeat
        List<String> shown = new ArrayList<String>();
        int jack = -1;
        for (int i = 0; i < expected.size(); i++) {
            String name = ((User) gallery.getAdapter().getItem(i)).getName();
            shown.add(name);
            if ("jack".equals(name)) {
                jack = i;
            }
        }
        Collections.sort(expected);
        Collections.sort(shown);
        assertEquals(expected, shown);
        assertEquals(((User) gallery.getAdapter().getItem(0)).getName(),
                ((User) gallery.getAdapter().getItem(expected.size())).getName());

        gallery.performItemClick(null, jack, jack);
        UserInfoActivity info = waitForFrame(main, UserInfoActivity.class);
        assertEquals("jack", OldUserInfoTest.text(info, R.id.user_info_name_text_view));
    }
}

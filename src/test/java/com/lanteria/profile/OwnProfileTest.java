package com.lanteria.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeto.multisite.R;
import com.galbeto.multisite.ui.dialog.ScreenNameDialog;
import com.galbeto.multisite.ui.fragment.OwnProfileFragment;
import com.galbeto.sdk.ui.dialog.PropertyDialog;
import com.lanteria.ui.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/**
 * The own profile from the drawer's header: the stored name, age and properties show; a property
 * and the screen name changed there are stored on the server and show when the profile opens
 * again; a blank screen name is refused with the app's message.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnProfileTest extends ProfileTestSupport {

    @Test
    public void ownProfileShowsTheStoredData() throws Exception {
        Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        me.properties.put("smoker", "3");
        me.description = "Hiking and old films";
        MainActivity main = logInAs("me@mail.example").get();
        openOwnProfile(main);
        waitForText(main, me.screenName + ", ");
        waitForText(main, "Hiking and old films");
        waitForText(main, "Regularly");
    }

    @Test
    public void aChangedPropertyIsStoredAndShowsAgain() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        me.properties.put("smoker", "1");
        MainActivity main = logInAs("me@mail.example").get();
        openOwnProfile(main);
        waitForText(main, "Never");
        click(row(main, "Smoke"));
        PropertyDialog dialog = (PropertyDialog) waitForDialogFragment(main, PropertyDialog.class);
        ListView choices = ((android.support.v7.app.AlertDialog) dialog.getDialog()).getListView();
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        idle();
        waitForText(main, "Regularly");
        // leaving the screen (its arrow) saves the profile
        main.onBackPressed();
        waitFor("the property on the server", new Callable<Boolean>() {
            public Boolean call() {
                return "3".equals(me.properties.get("smoker"));
            }
        });
        openOwnProfile(main);
        waitForText(main, "Regularly");
    }

    @Test
    public void aChangedScreenNameIsStoredAndShowsAgain() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        MainActivity main = logInAs("me@mail.example").get();
        ScreenNameDialog dialog = openScreenNameDialog(main);
        type((EditText) dialog.getView().findViewById(R.id.confirm_dialog_screenname), "NewName77");
        click(dialog.getView().findViewById(R.id.dialog_positive_button));
        waitFor("the name on the server", new Callable<Boolean>() {
            public Boolean call() {
                return "NewName77".equals(me.screenName);
            }
        });
        main.onBackPressed();
        openOwnProfile(main);
        waitForText(main, "NewName77, ");
    }

    @Test
    public void aBlankScreenNameIsRefused() throws Exception {
        Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        String name = me.screenName;
        MainActivity main = logInAs("me@mail.example").get();
        ScreenNameDialog dialog = openScreenNameDialog(main);
        EditText field = (EditText) dialog.getView().findViewById(R.id.confirm_dialog_screenname);
        type(field, "");
        assertFalse(dialog.getView().findViewById(R.id.dialog_positive_button).isEnabled());
        type(field, "    ");
        click(dialog.getView().findViewById(R.id.dialog_positive_button));
        waitForDialogText(main, main.getString(R.string.settings_change_screenname_error_rules));
        assertEquals(name, me.screenName);
    }

    private ScreenNameDialog openScreenNameDialog(MainActivity main) throws Exception {
        openOwnProfile(main);
        waitFor("the own profile", screenShown(main, OwnProfileFragment.class));
        click(main.findViewById(R.id.profile_toolbar));
        return (ScreenNameDialog) waitForDialogFragment(main, ScreenNameDialog.class);
    }

    /** The row of the property list whose title is the text. */
    private static View row(FragmentActivity main, String title) {
        RecyclerView list = (RecyclerView) main.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView titleView = (TextView) list.getChildAt(i).findViewById(R.id.profile_item_title);
            if (title.equals(titleView.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }
}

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
 * The own profile from the drawer's header: the stored name, age and properties show; properties a
 * new member sets, the pick of Looking for and the screen name changed there are stored on the
 * server and show when the profile opens again; a blank screen name is refused with the app's
 * message.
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
    public void aNewMemberSetsHeightAndSmokeFromTheirRows() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        MainActivity main = logInAs("me@mail.example").get();
        openOwnProfile(main);
        waitForText(main, "Smoke");
        assertEquals("Not given", value(main, "Smoke"));
        pick(main, "Height", 4);
        pick(main, "Smoke", 2);
        waitForText(main, "Regularly");
        // leaving the screen (its arrow) saves the profile
        main.onBackPressed();
        waitFor("the properties on the server", new Callable<Boolean>() {
            public Boolean call() {
                return "3".equals(me.properties.get("smoker")) && "170".equals(me.properties.get("height"));
            }
        });
        openOwnProfile(main);
        waitForText(main, "Regularly");
        assertEquals("170 cm", value(main, "Height"));
    }

    @Test
    public void aPickOfLookingForShowsIsSavedAndIsWhatTheServerHolds() throws Exception {
        // a woman and a man, both looking for men, pick women
        Store.Member man = registerOnServer("him@mail.example", PASSWORD);
        man.gender = "MALE";
        man.properties.put("sexuality", "2");
        lookForWomen(registerOnServer("her@mail.example", PASSWORD));
        logOut();
        lookForWomen(man);
    }

    /** Logs the member in and picks Female for Looking for on the own profile, then leaves it and opens it again. */
    private void lookForWomen(final Store.Member member) throws Exception {
        MainActivity main = logInAs(member.email).get();
        openOwnProfile(main);
        waitForText(main, "Looking for");
        assertEquals("Male", value(main, "Looking for"));
        pick(main, "Looking for", 1);
        assertEquals("Female", value(main, "Looking for"));
        main.onBackPressed();
        waitFor("the target gender on the server", new Callable<Boolean>() {
            public Boolean call() {
                return "FEMALE".equals(member.targetGender);
            }
        });
        openOwnProfile(main);
        waitForText(main, "Looking for");
        assertEquals("Female", value(main, "Looking for"));
    }

    /** Taps the row and the choice of its dialog. */
    private void pick(MainActivity main, String title, int choice) throws Exception {
        click(row(main, title));
        PropertyDialog dialog = (PropertyDialog) waitForDialogFragment(main, PropertyDialog.class);
        ListView choices = ((android.support.v7.app.AlertDialog) dialog.getDialog()).getListView();
        choices.performItemClick(choices.getAdapter().getView(choice, null, choices), choice, choice);
        idle();
    }

    private static String value(FragmentActivity main, String title) {
        return ((TextView) row(main, title).findViewById(R.id.profile_item_value)).getText().toString();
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

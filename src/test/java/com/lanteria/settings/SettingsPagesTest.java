package com.lanteria.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeto.multisite.ui.fragment.SettingsAction;
import com.galbeto.multisite.ui.fragment.settings.ChangeEmailFragment;
import com.galbeto.multisite.ui.fragment.settings.ChangeLocationFragment;
import com.galbeto.multisite.ui.fragment.settings.ChangeScreenNameFragment;
import com.galbeto.multisite.ui.fragment.settings.PushNotificationSettingsFragment;
import com.galbeto.multisite.ui.fragment.settings.SafeModeFragment;
import com.lanteria.R;
import com.lanteria.ui.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/**
 * The settings pages that change the account: each change is stored on the server and shows when
 * the page is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest extends SettingsTestSupport {

    @Test
    public void changedScreenNameIsStoredAndShown() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        MainActivity main = logInAs("me@mail.example").get();
        ChangeScreenNameFragment page = openSetting(main, SettingsAction.CHANGE_SCREEN_NAME, ChangeScreenNameFragment.class);
        type((EditText) page.getView().findViewById(R.id.change_screen_name_field), "sunny_day");
        click(page.getView().findViewById(R.id.change_screen_name_btn));
        waitFor("the app's confirmation", new Callable<Boolean>() {
            public Boolean call() {
                return "Your screen name is now sunny_day.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("sunny_day", me.screenName);
        page = openSetting(main, SettingsAction.CHANGE_SCREEN_NAME, ChangeScreenNameFragment.class);
        assertEquals("sunny_day", ((EditText) page.getView().findViewById(R.id.change_screen_name_field)).getText().toString());
    }

    @Test
    public void changedEmailIsStoredAndShown() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        MainActivity main = logInAs("me@mail.example").get();
        ChangeEmailFragment page = openSetting(main, SettingsAction.CHANGE_EMAIL, ChangeEmailFragment.class);
        type((EditText) page.getView().findViewById(R.id.change_email_field), "new@mail.example");
        click(page.getView().findViewById(R.id.change_email_btn));
        waitFor("the new e-mail on the server", new Callable<Boolean>() {
            public Boolean call() {
                return "new@mail.example".equals(me.email);
            }
        });
        // the next login takes the new address; the page shows it from the profile the server sends
        logOut();
        main = logInAs("new@mail.example").get();
        page = openSetting(main, SettingsAction.CHANGE_EMAIL, ChangeEmailFragment.class);
        assertEquals("new@mail.example", ((EditText) page.getView().findViewById(R.id.change_email_field)).getText().toString());
    }

    @Test
    public void changedCityIsStoredAndShown() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        MainActivity main = logInAs("me@mail.example").get();
        ChangeLocationFragment page = openSetting(main, SettingsAction.CHANGE_LOCATION, ChangeLocationFragment.class);
        final EditText city = (EditText) page.getView().findViewById(R.id.change_city_field);
        type(city, "Chic");
        // the places the server knows come as suggestions
        waitFor("the suggestion Chicago", new Callable<Boolean>() {
            public Boolean call() {
                android.widget.ListAdapter adapter = ((android.widget.AutoCompleteTextView) city).getAdapter();
                return adapter != null && adapter.getCount() > 0 && "Chicago".equals(adapter.getItem(0));
            }
        });
        type(city, "Chicago");
        click(page.getView().findViewById(R.id.change_location_btn));
        waitFor("the app's confirmation", new Callable<Boolean>() {
            public Boolean call() {
                return "Your changes have been saved.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("Chicago", me.city);
        page = openSetting(main, SettingsAction.CHANGE_LOCATION, ChangeLocationFragment.class);
        assertEquals("Chicago", ((EditText) page.getView().findViewById(R.id.change_city_field)).getText().toString());
    }

    @Test
    public void pushSettingTurnedOffIsStoredAndShown() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        MainActivity main = logInAs("me@mail.example").get();
        final PushNotificationSettingsFragment page = openSetting(main, SettingsAction.ACTIVITY_NOTIFICATIONS,
                PushNotificationSettingsFragment.class);
        waitForText(main, "Winks");
        SwitchCompat wink = switchOf(page, "Winks");
        assertTrue(wink.isChecked());
        click(wink);
        waitFor("the wink setting off on the server", new Callable<Boolean>() {
            public Boolean call() {
                return !me.pushSettings.get(2);
            }
        });
        PushNotificationSettingsFragment again = openSetting(main, SettingsAction.ACTIVITY_NOTIFICATIONS,
                PushNotificationSettingsFragment.class);
        assertFalse(switchOf(again, "Winks").isChecked());
        assertTrue(switchOf(again, "New messages").isChecked());
    }

    private static SwitchCompat switchOf(PushNotificationSettingsFragment page, String name) {
        android.view.ViewGroup list = (android.view.ViewGroup) page.getView().findViewById(R.id.push_notifications);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.push_notification_setting_name)).getText().toString())) {
                return (SwitchCompat) list.getChildAt(i).findViewById(R.id.push_notification_setting_switcher);
            }
        }
        throw new AssertionError("no setting " + name);
    }

    @Test
    public void safeModeIsStoredAndShownAfterTheNextLogin() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        MainActivity main = logInAs("me@mail.example").get();
        SafeModeFragment page = openSetting(main, SettingsAction.SAFE_MODE, SafeModeFragment.class);
        android.widget.SeekBar bar = (android.widget.SeekBar) page.getView().findViewById(R.id.safe_mode_seek_bar);
        assertEquals(0, bar.getProgress());
        bar.setProgress(50);
        click(page.getView().findViewById(R.id.save_btn));
        assertEquals("the page describes the saved mode", main.getString(R.string.safe_mode_basic_description),
                ((TextView) page.getView().findViewById(R.id.safe_mode_desc)).getText().toString());
        waitFor("safe mode BASIC on the server", new Callable<Boolean>() {
            public Boolean call() {
                return "BASIC".equals(me.safeMode);
            }
        });
        logOut();
        main = logInAs("me@mail.example").get();
        page = openSetting(main, SettingsAction.SAFE_MODE, SafeModeFragment.class);
        final android.widget.SeekBar shown = (android.widget.SeekBar) page.getView().findViewById(R.id.safe_mode_seek_bar);
        waitFor("the bar at BASIC", new Callable<Boolean>() {
            public Boolean call() {
                return shown.getProgress() == 50;
            }
        });
    }
}

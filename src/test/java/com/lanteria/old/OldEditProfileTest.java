package com.lanteria.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanteria.ComponentManager;
import com.lanteria.DatingApplication;
import com.lanteria.R;
import com.lanteria.activities.EditProfileAboutMeActivity;
import com.lanteria.activities.EditProfileLifestyleActivity;
import com.lanteria.activities.EditProfileMainActivity;
import com.lanteria.activities.EditProfilePersonalityActivity;
import com.lanteria.activities.EditProfileProfileActivity;
import com.lanteria.activities.GeoSearchResultsActivity;
import com.lanteria.activities.MainTabActivity;
import com.lanteria.activities.MoreActivity;
import com.lanteria.models.User;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import oldserver.MobileApplicationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * "My profile" (EditProfileMainActivity) and its four tabs: each change is saved on the server
 * and shows again when the profile is opened the next time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatingApplication.class)
public class OldEditProfileTest extends OldAppTestSupport {

    @Test
    public void profileTabStoresTheChatUpLine() throws Exception {
        MainTabActivity main = registerThroughApp("chatty@mail.example").get();
        EditProfileMainActivity editor = openMyProfile(main);
        List<String> tabs = new ArrayList<String>();
        RadioGroup tabBar = (RadioGroup) editor.findViewById(R.id.profile_main_tabs_layout);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabs.add(((TextView) tabBar.getChildAt(i)).getText().toString());
        }
        assertEquals("[" + editor.getString(R.string.profile_tab_profile) + ", " + editor.getString(R.string.profile_tab_about_me)
                + ", " + editor.getString(R.string.profile_tab_lifestyle) + ", " + editor.getString(R.string.profile_tab_personality) + "]",
                tabs.toString());

        EditProfileProfileActivity profile = tab(editor, EditProfileProfileActivity.class);
        profile.findViewById(R.id.user_info_profile_chat_up_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_text_edit_text)).setText("Coffee first, then we see");
        dialog.findViewById(R.id.ok_button).performClick();
        save(profile);

        final MobileApplicationServer.Member me = server.findMember("chatty@mail.example");
        assertEquals("Coffee first, then we see", me.desc);
        editor = reopen(main);
        profile = tab(editor, EditProfileProfileActivity.class);
        assertEquals("Coffee first, then we see",
                ((TextView) profile.findViewById(R.id.user_info_profile_chat_up_text)).getText().toString());
    }

    @Test
    public void aNewPasswordIsStoredAsTyped() throws Exception {
        MainTabActivity main = registerThroughApp("keeper@mail.example").get();
        EditProfileProfileActivity profile = tab(openMyProfile(main), EditProfileProfileActivity.class);
        button(profile, profile.getString(R.string.edit_profile_change_password)).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_password_change_password)).setText("rose&thorn=1");
        ((EditText) dialog.findViewById(R.id.dialog_password_change_repeat_password)).setText("rose&thorn=1");
        ok(dialog);
        save(profile);
        assertEquals("rose&thorn=1", server.findMember("keeper@mail.example").password);
    }

    @Test
    public void aboutMeTabStoresTheAnswers() throws Exception {
        MainTabActivity main = registerThroughApp("athlete@mail.example").get();
        EditProfileMainActivity editor = openMyProfile(main);
        ((RadioGroup) editor.findViewById(R.id.profile_main_tabs_layout)).check(R.id.profile_tab_about_me);
        EditProfileAboutMeActivity aboutMe = tab(editor, EditProfileAboutMeActivity.class);
        button(aboutMe, "Body type").performClick();
        AlertDialog choices = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choices).clickOnItem(2);
        ok(choices);
        button(aboutMe, "Interests").performClick();
        AlertDialog many = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(many).clickOnItem(0);
        shadowOf(many).clickOnItem(3);
        ok(many);
        save(aboutMe);

        MobileApplicationServer.Member me = server.findMember("athlete@mail.example");
        assertEquals("3", me.profile.get("body_type"));
        assertEquals("1,4", me.profile.get("interests"));
        editor = reopen(main);
        ((RadioGroup) editor.findViewById(R.id.profile_main_tabs_layout)).check(R.id.profile_tab_about_me);
        aboutMe = tab(editor, EditProfileAboutMeActivity.class);
        assertEquals(aboutMe.getString(R.string.edit_profile_item_caption, "Body type", "Athletic"), button(aboutMe, "Body type").getText().toString());
        assertEquals(aboutMe.getString(R.string.edit_profile_item_caption, "Interests", "Travel, Art"), button(aboutMe, "Interests").getText().toString());
    }

    @Test
    public void lifestyleTabStoresTheChosenOptions() throws Exception {
        MainTabActivity main = registerThroughApp("dancer@mail.example").get();
        EditProfileMainActivity editor = openMyProfile(main);
        ((RadioGroup) editor.findViewById(R.id.profile_main_tabs_layout)).check(R.id.profile_tab_lifestyle);
        EditProfileLifestyleActivity lifestyle = tab(editor, EditProfileLifestyleActivity.class);
        ViewGroup groups = (ViewGroup) lifestyle.findViewById(R.id.user_info_lifestyle_layout);
        // the first group, "Evening out"
        groups.getChildAt(0).findViewById(R.id.user_info_lifestyle_item_checkbox).performClick();
        AlertDialog options = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        check(options, 1);
        check(options, 2);
        ok(options);
        assertEquals("Dancing, Restaurant",
                ((TextView) groups.getChildAt(0).findViewById(R.id.user_info_lifestyle_item_details)).getText().toString());
        save(lifestyle);

        MobileApplicationServer.Member me = server.findMember("dancer@mail.example");
        assertEquals("2", me.profile.get("lifestyle[evening0]"));
        assertEquals("3", me.profile.get("lifestyle[evening1]"));
        assertEquals("0", me.profile.get("lifestyle[evening2]"));
        editor = reopen(main);
        ((RadioGroup) editor.findViewById(R.id.profile_main_tabs_layout)).check(R.id.profile_tab_lifestyle);
        lifestyle = tab(editor, EditProfileLifestyleActivity.class);
        groups = (ViewGroup) lifestyle.findViewById(R.id.user_info_lifestyle_layout);
        assertEquals("Dancing, Restaurant",
                ((TextView) groups.getChildAt(0).findViewById(R.id.user_info_lifestyle_item_details)).getText().toString());
    }

    @Test
    public void personalityTabStoresTheScales() throws Exception {
        MainTabActivity main = registerThroughApp("daring@mail.example").get();
        EditProfileMainActivity editor = openMyProfile(main);
        ((RadioGroup) editor.findViewById(R.id.profile_main_tabs_layout)).check(R.id.profile_tab_personality);
        EditProfilePersonalityActivity personality = tab(editor, EditProfilePersonalityActivity.class);
        ViewGroup scales = (ViewGroup) personality.findViewById(R.id.user_info_personality_layout);
        assertEquals("Adventurous", ((TextView) scales.getChildAt(2).findViewById(R.id.user_info_personality_item_title)).getText().toString());
        ((SeekBar) scales.getChildAt(2).findViewById(R.id.user_info_personality_item_seekbar)).setProgress(85);
        save(personality);

        MobileApplicationServer.Member me = server.findMember("daring@mail.example");
        assertEquals("85", me.profile.get("personality[adventurous]"));
        assertEquals("0", me.profile.get("personality[outgoing]"));
        editor = reopen(main);
        ((RadioGroup) editor.findViewById(R.id.profile_main_tabs_layout)).check(R.id.profile_tab_personality);
        personality = tab(editor, EditProfilePersonalityActivity.class);
        scales = (ViewGroup) personality.findViewById(R.id.user_info_personality_layout);
        assertEquals(85, ((SeekBar) scales.getChildAt(2).findViewById(R.id.user_info_personality_item_seekbar)).getProgress());
    }

    @Test
    public void birthdayAndAgeSurviveTwoSaves() throws Exception {
        MobileApplicationServer.Member jack = server.findMember("jack");
        jack.birthDate = "1986-12-15";
        int age = jack.age();
        MainTabActivity main = signInAsMember("jack", false);
        EditProfileMainActivity editor = openMyProfile(main);
        for (int i = 0; i < 2; i++) {
            save(tab(editor, EditProfileProfileActivity.class));
        }
        assertEquals("1986-12-15", jack.birthDate);
        EditProfileProfileActivity profile = tab(reopen(main), EditProfileProfileActivity.class);
        assertEquals(profile.getString(R.string.button_my_birthday, "Dec 15, 1986"),
                ((TextView) profile.findViewById(R.id.user_info_profile_birthday_button)).getText().toString());
        assertEquals(profile.getString(R.string.user_info_age, age),
                ((TextView) profile.findViewById(R.id.user_info_profile_age)).getText().toString());
    }

    /** More -> "my profile". */
    static EditProfileMainActivity openMyProfile(MainTabActivity main) throws Exception {
        // the profile's questions (get_user_info_texts) and the own answers read with them
        waitFor("the own profile", new Callable<Boolean>() {
            public Boolean call() {
                User me = ComponentManager.getUserManager().getCurrentUser();
                return me != null && me.getVCard() != null && me.getVCard().getAboutMe() != null
                        && me.getVCard().getLifestyleOptions() != null && me.getVCard().getPersonality() != null;
            }
        });
        main.findViewById(R.id.main_tabs_more).performClick();
        MoreActivity more = waitForFrame(main, MoreActivity.class);
        OldMoreTest.clickEntry(more, R.string.more_item_my_profile);
        return waitForFrame(main, EditProfileMainActivity.class);
    }

    /** Leaves the profile for the home tab and opens it again. */
    static EditProfileMainActivity reopen(MainTabActivity main) throws Exception {
        main.findViewById(R.id.main_tabs_geo_search).performClick();
        waitForFrame(main, GeoSearchResultsActivity.class);
        return openMyProfile(main);
    }

    static <T extends Activity> T tab(final EditProfileMainActivity editor, final Class<T> type) throws Exception {
        waitFor("the tab " + type.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                return type.isInstance(editor.getLocalActivityManager().getCurrentActivity());
            }
        });
        return type.cast(editor.getLocalActivityManager().getCurrentActivity());
    }

    /** Clicks the tab's save button and waits for the app's message. */
    static void save(Activity tab) throws Exception {
        ShadowToast.reset();
        button(tab, tab.getString(R.string.old_save)).performClick();
        waitFor("the saved profile", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(tab.getString(R.string.save_profile_success_toast), ShadowToast.getTextOfLatestToast());
        // the editor reloads the saved profile from the server, and then has nothing left to save
        waitFor("the reloaded profile", new Callable<Boolean>() {
            public Boolean call() {
                return !EditProfileMainActivity.profileUpdateBuilder.isDirty();
            }
        });
    }

    static Button button(Activity activity, String textStart) {
        Button found = find(activity.getWindow().getDecorView(), textStart);
        assertNotNull("a button " + textStart, found);
        return found;
    }

    private static Button find(View view, String textStart) {
        if (view instanceof Button && ((Button) view).getText().toString().startsWith(textStart)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), textStart);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog's OK button (its click reaches the listener through the main looper). */
    static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Ticks an option of the lifestyle dialog (its rows are the dialog adapter's own views). */
    private static void check(AlertDialog dialog, int position) {
        View row = dialog.getListView().getAdapter().getView(position, null, dialog.getListView());
        row.findViewById(R.id.list_item_lifestyle_option_checked_text).performClick();
    }
}

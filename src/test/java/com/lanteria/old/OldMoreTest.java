package com.lanteria.old;

import static com.lanteria.old.OldChatTest.signInController;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanteria.ComponentManager;
import com.lanteria.DatingApplication;
import com.lanteria.R;
import com.lanteria.Settings;
import com.lanteria.activities.ActivityContactUs;
import com.lanteria.activities.BlacklistListActivity;
import com.lanteria.activities.FriendListActivity;
import com.lanteria.activities.LoginActivity;
import com.lanteria.activities.MainTabActivity;
import com.lanteria.activities.MoreActivity;
import com.lanteria.models.User;
import com.lanteria.network.DefaultConnectionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import oldserver.MobileApplicationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "more" tab: its entries (blacklist, screen name, location, language, contact us, logout). */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatingApplication.class)
public class OldMoreTest extends OldAppTestSupport {

    @Test
    public void theFirstLoginAsksForAScreenNameAndStoresIt() throws Exception {
        MainTabActivity main = registerThroughApp("naming@mail.example").get();
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.screen_name_edit_text) != null) {
                dialog = shown;
            }
        }
        assertNotNull("the screen name dialog", dialog);
        EditText name = (EditText) dialog.findViewById(R.id.screen_name_edit_text);
        assertEquals("naming", name.getText().toString());
        name.setText("NewName");
        dialog.findViewById(R.id.ok_button).performClick();
        final MobileApplicationServer.Member me = server.findMember("naming@mail.example");
        waitFor("the new screen name", new Callable<Boolean>() {
            public Boolean call() {
                return "NewName".equals(me.screenname) && "NewName".equals(ComponentManager.getUserManager().getCurrentUser().getName());
            }
        });
        // on the first login the tab offers the change as well
        main.findViewById(R.id.main_tabs_more).performClick();
        MoreActivity more = waitForFrame(main, MoreActivity.class);
        assertTrue(entries(more).contains(more.getString(R.string.more_item_change_screenname)));
    }

    @Test
    public void theBlacklistEntryOpensTheEmptyBlacklist() throws Exception {
        MainTabActivity main = registerThroughApp("kind@mail.example").get();
        main.findViewById(R.id.main_tabs_more).performClick();
        MoreActivity more = waitForFrame(main, MoreActivity.class);
        clickEntry(more, R.string.button_my_black_list);
        final BlacklistListActivity blacklist = waitForFrame(main, BlacklistListActivity.class);
        waitFor("the empty blacklist", new Callable<Boolean>() {
            public Boolean call() {
                return blacklist.findViewById(R.id.black_list_empty_text_view).getVisibility() == View.VISIBLE
                        && server.getRequestedActions().contains("show_block_list");
            }
        });
    }

    @Test
    public void changeLocationStoresTheCountry() throws Exception {
        MainTabActivity main = registerThroughApp("mover@mail.example").get();
        main.findViewById(R.id.main_tabs_more).performClick();
        MoreActivity more = waitForFrame(main, MoreActivity.class);
        clickEntry(more, R.string.more_item_change_location);
        AlertDialog countries = waitForListDialog();
        shadowOf(countries).clickOnItem(indexOf(countries, "United Kingdom"));
        final MobileApplicationServer.Member me = server.findMember("mover@mail.example");
        waitFor("the new country", new Callable<Boolean>() {
            public Boolean call() {
                return "gb".equals(me.countryCode);
            }
        });
        waitFor("the app's message", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(more.getString(R.string.toast_country_change_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeLanguageStoresTheLanguage() throws Exception {
        MainTabActivity main = registerThroughApp("polyglot@mail.example").get();
        main.findViewById(R.id.main_tabs_more).performClick();
        MoreActivity more = waitForFrame(main, MoreActivity.class);
        clickEntry(more, R.string.more_item_change_language);
        AlertDialog languages = waitForListDialog();
        shadowOf(languages).clickOnItem(indexOf(languages, "French"));
        waitFor("the new language", new Callable<Boolean>() {
            public Boolean call() {
                return "fr_FR".equals(ComponentManager.getLocalizationManager().getCurrentCountryLanguage());
            }
        });
        assertEquals("fr", server.findMember("polyglot@mail.example").language);
    }

    @Test
    public void contactUsSendsTheMessageThroughAMailApp() throws Exception {
        MainTabActivity main = registerThroughApp("asking@mail.example").get();
        main.findViewById(R.id.main_tabs_more).performClick();
        MoreActivity more = waitForFrame(main, MoreActivity.class);
        clickEntry(more, R.string.contact_us_button);
        ActivityContactUs contact = waitForFrame(main, ActivityContactUs.class);
        String section = ((TextView) contact.findViewById(R.id.contact_us_section_button)).getText().toString();
        String subject = ((TextView) contact.findViewById(R.id.contact_us_subject_button)).getText().toString();
        ((EditText) contact.findViewById(R.id.contact_us_body)).setText("How do I upload a photo?");
        contact.findViewById(R.id.contact_us_done_button).performClick();
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(section + ":" + subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("How do I upload a photo?", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void logoutEndsTheSessionAndOpensTheLoginScreen() throws Exception {
        MainTabActivity main = registerThroughApp("leaving@mail.example").get();
        main.findViewById(R.id.main_tabs_more).performClick();
        MoreActivity more = waitForFrame(main, MoreActivity.class);
        clickEntry(more, R.string.more_item_logout);
        assertFalse(DatingApplication.isLogged());
        // the session cookie is gone: the server would take the next request for a stranger's
        org.apache.http.impl.client.AbstractHttpClient client = ComponentManager.getNetworkManager().getHttpClient();
        assertTrue(client.getCookieStore().getCookies().toString(), client.getCookieStore().getCookies().isEmpty());
        assertTrue(main.isFinishing());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void afterLogoutAnotherMembersSignInLogsTheChatInAsHim() throws Exception {
        final MobileApplicationServer.Member tom = server.findMember("tom"), jack = server.findMember("jack");
        MobileApplicationServer.Member anna = onlineFriendOf("tom", "anna"), mia = onlineFriendOf("jack", "mia");
        ActivityController<MainTabActivity> main = signInController(this, "tom");
        waitForOnlineFriend(anna);
        logOut(main, tom);

        main = signInWithHisOwnChat(jack, mia);
        assertFalse(chat.isOnline(String.valueOf(tom.oid)));
        logOut(main, jack);

        // tom gets his own chat back
        signInController(this, "tom");
        waitForOnlineFriend(anna);
        assertEquals(tom.oid + "@chat/mob_app", ComponentManager.getXmppManager().connection.getUser());
    }

    @Test
    public void afterLogoutWhileTheChatIsDownAnotherMembersSignInLogsTheChatInAsHim() throws Exception {
        final MobileApplicationServer.Member tom = server.findMember("tom");
        MobileApplicationServer.Member anna = onlineFriendOf("tom", "anna"), mia = onlineFriendOf("jack", "mia");
        ActivityController<MainTabActivity> main = signInController(this, "tom");
        waitForOnlineFriend(anna);
        final boolean[] retryFailed = new boolean[1];
        ComponentManager.getXmppManager().addConnectionListener(new DefaultConnectionListener() {
            @Override
            public void onLoginFailed(Throwable t) {
                retryFailed[0] = true;
            }
        });
        chat.stop();
        // the app tries again at once; that try ends before the logout, as while the chat is down for a while
        waitFor("the chat connection lost and the app's new try refused", new Callable<Boolean>() {
            public Boolean call() {
                return !ComponentManager.getXmppManager().connection.isConnected() && retryFailed[0];
            }
        });
        logOut(main, tom);
        chat.start(Settings.JABBER_PORT);
        long restarted = System.currentTimeMillis();

        signInWithHisOwnChat(server.findMember("jack"), mia);
        // past Smack's reconnection delay (5 to 15 s), tom's dropped connection has not come back
        Thread.sleep(Math.max(0, restarted + 17000 - System.currentTimeMillis()));
        assertFalse("tom, who left, stays offline in the chat", chat.isOnline(String.valueOf(tom.oid)));
    }

    /** The member signs in: his chat logs in as him, and his Friends tab lists his one friend. */
    private ActivityController<MainTabActivity> signInWithHisOwnChat(MobileApplicationServer.Member member,
            MobileApplicationServer.Member friend) throws Exception {
        ActivityController<MainTabActivity> main = signInController(this, member.screenname);
        waitForOnlineFriend(friend);
        assertTrue(chat.isOnline(String.valueOf(member.oid)));
        main.get().findViewById(R.id.main_tabs_friends).performClick();
        ListView friends = (ListView) waitForFrame(main.get(), FriendListActivity.class).findViewById(R.id.friends_list_view);
        assertEquals(1, friends.getAdapter().getCount());
        assertEquals(friend.screenname, ((User) friends.getAdapter().getItem(0)).getName());
        return main;
    }

    /** More → Log out (the system then destroys the finished main screen), until the chat server has the member offline. */
    private void logOut(ActivityController<MainTabActivity> main, final MobileApplicationServer.Member member) throws Exception {
        main.get().findViewById(R.id.main_tabs_more).performClick();
        clickEntry(waitForFrame(main.get(), MoreActivity.class), R.string.more_item_logout);
        main.pause().stop().destroy();
        waitFor(member.screenname + " offline in the chat", new Callable<Boolean>() {
            public Boolean call() {
                return !chat.isOnline(String.valueOf(member.oid));
            }
        });
    }

    static List<String> entries(MoreActivity more) {
        ListView list = (ListView) more.findViewById(android.R.id.list);
        List<String> entries = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            entries.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return entries;
    }

    static void clickEntry(MoreActivity more, int textId) {
        int position = entries(more).indexOf(more.getString(textId));
        assertTrue(more.getString(textId) + " in " + entries(more), position >= 0);
        ListView list = (ListView) more.findViewById(android.R.id.list);
        list.performItemClick(null, position, position);
    }

    static AlertDialog waitForListDialog() throws Exception {
        waitFor("the list dialog", new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog latest = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
                return latest != null && latest.isShowing() && latest.getListView() != null;
            }
        });
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static int indexOf(AlertDialog dialog, String text) {
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(dialog.getListView().getAdapter().getItem(i)))) {
                return i;
            }
        }
        throw new AssertionError(text + " is not offered");
    }
}

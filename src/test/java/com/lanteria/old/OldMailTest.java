package com.lanteria.old;

import static com.lanteria.old.OldChatTest.memberApi;
import static com.lanteria.old.OldChatTest.signIn;
import static com.lanteria.old.OldChatTest.waitForTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanteria.DatingApplication;
import com.lanteria.R;
import com.lanteria.activities.MailboxActivity;
import com.lanteria.activities.MailboxMessageActivity;
import com.lanteria.activities.MailboxSendMessageActivity;
import com.lanteria.activities.MainTabActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import oldserver.MobileApplicationServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The older app's mailbox against its server replacement, which keeps the mail: folders, reading
 * (marks read), replying, writing, the refused empty message, moving and emptying a folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatingApplication.class)
public class OldMailTest extends OldAppTestSupport {

    @Test
    public void mailIsReadRepliedWrittenMovedAndTheFolderEmptied() throws Exception {
        MobileApplicationServer.Member anna = server.findMember("anna");
        MobileApplicationServer.Member tom = server.findMember("tom");
        // anna writes to tom from her own client
        mail(anna, "tom", "Dinner on Friday?", "There is a new place near the harbour.");

        MainTabActivity main = signIn(this, "tom");
        main.findViewById(R.id.main_tabs_mailbox).performClick();
        MailboxActivity mailbox = waitForTab(main, MailboxActivity.class);
        final RadioGroup folders = (RadioGroup) mailbox.findViewById(R.id.mailbox_folders_radio_group);
        final ListView list = (ListView) mailbox.findViewById(R.id.mailbox_list_view);
        waitFor("the inbox", new Callable<Boolean>() {
            public Boolean call() {
                return folders.getChildCount() == 3 && list.getAdapter().getCount() > 0
                        && texts(list).contains("Dinner on Friday?");
            }
        });
        assertEquals("Inbox", ((RadioButton) folders.getChildAt(0)).getText().toString());
        assertEquals("Sent", ((RadioButton) folders.getChildAt(1)).getText().toString());
        assertEquals("Trash", ((RadioButton) folders.getChildAt(2)).getText().toString());

        // read: the message opens and the server marks it read
        list.performItemClick(list.getChildAt(0), 0, 0);
        MailboxMessageActivity message = waitForTab(main, MailboxMessageActivity.class);
        List<String> shown = visibleTexts(message);
        assertTrue(shown.toString(), shown.contains("Dinner on Friday?") && shown.contains("There is a new place near the harbour.")
                && shown.contains("anna"));
        waitFor("the message marked read", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !folder(tom, "Inbox").getJSONObject(0).getBoolean("unread");
            }
        });

        // reply: an empty message is refused, a written one goes to anna
        shadowOf(message).clickMenuItem(1);
        MailboxSendMessageActivity reply = waitForTab(main, MailboxSendMessageActivity.class);
        assertEquals(reply.getString(R.string.mailbox_reply_subject, "Dinner on Friday?"),
                ((EditText) reply.findViewById(R.id.mailbox_send_message_subject_edit_text)).getText().toString());
        int sends = sends();
        reply.findViewById(R.id.mailbox_send_message_send_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(reply.getString(R.string.dialog_mailbox_empty_body_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertEquals("nothing sent", sends, sends());
        ((EditText) reply.findViewById(R.id.mailbox_send_message_message_edit_text)).setText("Friday works, 7 pm?");
        reply.findViewById(R.id.mailbox_send_message_send_button).performClick();
        waitFor("the reply in anna's inbox", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                JSONArray inbox = folder(anna, "Inbox");
                return inbox.length() == 1 && inbox.getJSONObject(0).getString("message").equals("Friday works, 7 pm?");
            }
        });
        assertEquals(reply.getString(R.string.mailbox_reply_subject, "Dinner on Friday?"),
                folder(anna, "Inbox").getJSONObject(0).getString("subject"));
        assertEquals(reply.getString(R.string.toast_mailbox_send_message_ok), ShadowToast.getTextOfLatestToast());

        // write: a new message to sophie from the compose button
        waitForTab(main, MailboxMessageActivity.class);
        main.findViewById(R.id.main_tabs_mailbox).performClick();
        mailbox = waitForTab(main, MailboxActivity.class);
        mailbox.findViewById(R.id.mailbox_folders_button_compose_new_message).performClick();
        MailboxSendMessageActivity compose = waitForTab(main, MailboxSendMessageActivity.class);
        ((EditText) compose.findViewById(R.id.mailbox_send_message_to_edit_text)).setText("sophie");
        ((EditText) compose.findViewById(R.id.mailbox_send_message_subject_edit_text)).setText("Hello");
        ((EditText) compose.findViewById(R.id.mailbox_send_message_message_edit_text)).setText("Nice profile!");
        compose.findViewById(R.id.mailbox_send_message_send_button).performClick();
        final MobileApplicationServer.Member sophie = server.findMember("sophie");
        waitFor("the mail in sophie's inbox", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return folder(sophie, "Inbox").length() == 1;
            }
        });
        assertEquals(2, folder(tom, "Sent").length());

        // move: anna's message goes from the inbox to the trash
        final MailboxActivity box = waitForTab(main, MailboxActivity.class);
        final ListView inbox = (ListView) box.findViewById(R.id.mailbox_list_view);
        waitFor("the inbox again", new Callable<Boolean>() {
            public Boolean call() {
                return texts(inbox).contains("Dinner on Friday?");
            }
        });
        shadowOf(box).clickMenuItem(1);
        inbox.performItemClick(inbox.getChildAt(0), 0, 0);
        box.findViewById(R.id.mailbox_folders_footer_move_to_button).performClick();
        AlertDialog moveTo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Trash", moveTo.getListView().getAdapter().getItem(0).toString());
        shadowOf(moveTo).clickOnItem(0);
        waitFor("the message in the trash", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return folder(tom, "Trash").length() == 1 && folder(tom, "Inbox").length() == 0;
            }
        });

        // empty: the trash is emptied on the server
        ((RadioButton) ((RadioGroup) box.findViewById(R.id.mailbox_folders_radio_group)).getChildAt(2)).setChecked(true);
        waitFor("the trash, loaded", new Callable<Boolean>() {
            public Boolean call() {
                // the loading row is gone: emptying while the trash still loads brings the mail back
                return texts(inbox).contains("Dinner on Friday?") && inbox.getAdapter().getCount() == 1;
            }
        });
        shadowOf(box).clickMenuItem(4);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the emptied trash", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return folder(tom, "Trash").length() == 0;
            }
        });
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(texts(inbox).toString(), texts(inbox).contains("Dinner on Friday?"));
    }

    private int sends() {
        int n = 0;
        for (String action : server.getRequestedActions()) {
            n += "send_internal_mail_message".equals(action) ? 1 : 0;
        }
        return n;
    }

    /** Sends a mail from this member's own client. */
    private void mail(MobileApplicationServer.Member from, String to, String subject, String body) throws Exception {
        String answer = memberApi(server.getPort(), from.screenname, from.password, "send_internal_mail_message&screenname="
                + URLEncoder.encode(to, "UTF-8") + "&subject=" + URLEncoder.encode(subject, "UTF-8") + "&message="
                + URLEncoder.encode(body, "UTF-8"), null);
        assertTrue(answer, new JSONObject(answer).getBoolean("result"));
    }

    /** The messages the server keeps in this member's folder. */
    private JSONArray folder(MobileApplicationServer.Member member, String folder) throws Exception {
        String answer = memberApi(server.getPort(), member.screenname, member.password,
                "get_internal_mail_messages&folder=" + folder + "&page=0&limit=25", null);
        return new JSONObject(answer).getJSONObject("data").getJSONArray("messages");
    }

    /** The texts shown in the list's rows. */
    private static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), texts);
        }
        return texts;
    }

    private static void collect(android.view.View view, List<String> texts) {
        if (view instanceof android.widget.TextView && view.getVisibility() == android.view.View.VISIBLE) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

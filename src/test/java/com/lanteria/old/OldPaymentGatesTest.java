package com.lanteria.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lanteria.ComponentManager;
import com.lanteria.DatingApplication;
import com.lanteria.R;
import com.lanteria.activities.ChatRoomActivity;
import com.lanteria.activities.MailboxSendMessageActivity;
import com.lanteria.activities.MainTabActivity;
import com.lanteria.activities.PaymentActivity;
import com.lanteria.activities.RoomListActivity;
import com.lanteria.activities.SearchUserActivity;
import com.lanteria.activities.UserInfoActivity;
import com.lanteria.activities.UserPhotosActivity;
import com.lanteria.activities.ViewPhotoActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The gates of the paid features (UserManager.checkPayment for chat, mail, photos and smileys,
 * the membership header, the push action): for a member who has not paid each opens the payment screen on the login's payment
 * page, and the feature stays closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatingApplication.class)
public class OldPaymentGatesTest extends OldAppTestSupport {

    static final String PAYMENT_URL = "http://127.0.0.1:18081/upgrade_form.php";

    @Test
    public void privateChatAsksForPayment() throws Exception {
        MainTabActivity main = registerThroughApp("chatter@mail.example").get();
        UserInfoActivity info = OldUserInfoTest.openProfile(main, "anna");
        info.findViewById(R.id.user_info_chat_button).performClick();
        Intent payment = acceptPrePayment(main);
        Intent chat = payment.getParcelableExtra(PaymentActivity.PENDING_INTENT);
        assertEquals("CHAT_TYPE_PRIVATE", chat.getStringExtra("TYPE"));
        assertEquals(server.findMember("anna").oid, chat.getIntExtra("USER_ID", -1));
        assertSame(info, currentFrame(main));
    }

    @Test
    public void mailAsksForPayment() throws Exception {
        MainTabActivity main = registerThroughApp("writer@mail.example").get();
        UserInfoActivity info = OldUserInfoTest.openProfile(main, "mia");
        info.findViewById(R.id.user_info_send_mail_button).performClick();
        Intent payment = acceptPrePayment(main);
        assertEquals(MailboxSendMessageActivity.class, ((Intent) payment.getParcelableExtra(PaymentActivity.PENDING_INTENT))
                .getSerializableExtra("com.lanteria.startActivity.class"));
        assertSame(info, currentFrame(main));
    }

    @Test
    public void anotherMembersPhotoAsksForPayment() throws Exception {
        MainTabActivity main = registerThroughApp("viewer@mail.example").get();
        UserInfoActivity info = OldUserInfoTest.openProfile(main, "sophie");
        info.findViewById(R.id.user_info_photo_image_view).performClick();
        UserPhotosActivity photos = waitForFrame(main, UserPhotosActivity.class);
        final GridView grid = (GridView) photos.findViewById(R.id.user_photos_gridview);
        waitFor("her photos", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 2;
            }
        });
        grid.performItemClick(null, 0, 0);
        Intent payment = acceptPrePayment(main);
        assertEquals(ViewPhotoActivity.class, ((Intent) payment.getParcelableExtra(PaymentActivity.PENDING_INTENT))
                .getSerializableExtra("com.lanteria.startActivity.class"));
        assertSame(photos, currentFrame(main));
    }

    @Test
    public void smileysInARoomAskForPayment() throws Exception {
        MainTabActivity main = registerThroughApp("smiley@mail.example").get();
        waitFor("the chat login", new Callable<Boolean>() {
            public Boolean call() {
                return ComponentManager.getXmppManager().isLoggedIn();
            }
        });
        main.findViewById(R.id.main_tabs_chat_rooms).performClick();
        RoomListActivity rooms = waitForFrame(main, RoomListActivity.class);
        final ListView list = (ListView) rooms.findViewById(R.id.rooms_list_view);
        waitFor("the rooms", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        list.performItemClick(null, 0, 0);
        ChatRoomActivity room = waitForFrame(main, ChatRoomActivity.class);

        // a smiley from the smiley list
        room.findViewById(R.id.chat_room_smiles_button).performClick();
        Dialog smileys = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) smileys.findViewById(R.id.dialog_smile_selection_grid_view);
        grid.performItemClick(null, 2, 2);
        Intent payment = acceptPrePayment(main);
        assertEquals(0, payment.getIntExtra(PaymentActivity.ACTION_REQUEST_CODE, -1));
        EditText input = (EditText) room.findViewById(R.id.chat_room_edit_text);
        assertEquals("", input.getText().toString());

        // a smiley typed into a message
        input.setText("hello (smile)");
        room.findViewById(R.id.chat_room_send_message_button).performClick();
        payment = acceptPrePayment(main);
        assertEquals(1, payment.getIntExtra(PaymentActivity.ACTION_REQUEST_CODE, -1));
        assertEquals("hello (smile)", input.getText().toString());
        assertSame(room, currentFrame(main));
    }

    @Test
    public void membershipHeaderOpensThePaymentPage() throws Exception {
        MainTabActivity main = registerThroughApp("upgrader@mail.example").get();
        main.findViewById(R.id.main_tabs_search).performClick();
        SearchUserActivity search = waitForFrame(main, SearchUserActivity.class);
        View header = search.findViewById(R.id.membership_upgrade_header);
        assertEquals(View.VISIBLE, header.getVisibility());
        search.findViewById(R.id.membership_header_view).performClick();
        Intent payment = nextPaymentScreen();
        assertEquals(PAYMENT_URL, payment.getStringExtra(PaymentActivity.URL_KEY));
        assertNull(payment.getParcelableExtra(PaymentActivity.PENDING_INTENT));
    }

    @Test
    public void membershipHeaderIsHiddenForAPaidMember() throws Exception {
        MainTabActivity main = signInAsMember("jack", true);
        main.findViewById(R.id.main_tabs_search).performClick();
        SearchUserActivity search = waitForFrame(main, SearchUserActivity.class);
        assertEquals(View.GONE, search.findViewById(R.id.membership_upgrade_header).getVisibility());
    }

    @Test
    public void pushActionOpensThePaymentPage() throws Exception {
        org.robolectric.android.controller.ActivityController<MainTabActivity> main = registerThroughApp("notified@mail.example");
        // the notification of a push message with the payment action reopens the main screen
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
                .putExtra("action", "show_payment").putExtra("package", PAYMENT_URL + "?from=push");
        main.newIntent(push);
        Intent payment = nextPaymentScreen();
        assertEquals(PAYMENT_URL + "?from=push", payment.getStringExtra(PaymentActivity.URL_KEY));
    }

    /** The app's pre-payment question; "yes" opens the payment screen (returned, not yet started). */
    static Intent acceptPrePayment(MainTabActivity main) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(question);
        assertEquals(main.getString(R.string.premium_content_title), shadowOf(question).getTitle().toString());
        assertEquals(main.getString(R.string.premium_content_message), shadowOf(question).getMessage().toString());
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent payment = nextPaymentScreen();
        assertEquals(PAYMENT_URL, payment.getStringExtra(PaymentActivity.URL_KEY));
        assertFalse(ComponentManager.getUserManager().checkPayment());
        return payment;
    }

    /** The payment screen the app started last. */
    static Intent nextPaymentScreen() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && PaymentActivity.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError("no payment screen was opened");
    }
}

package com.lanteria.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.galbeto.multisite.R;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.ui.chat.ActiveChatPhotosFragment;
import com.galbeto.multisite.ui.chat.ActivePrivateChatFragment;
import com.galbeto.multisite.ui.chat.CommunicationsFragment;
import com.galbeto.multisite.ui.fragment.SearchFragment;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.model.payment.StartPaymentInfo;
import com.galbeto.sdk.ui.widget.communication.StickerMessageView;
import com.galbeto.sdk.ui.widget.communication.TextMessageView;
import com.lanteria.matches.MatchesTestSupport;
import com.lanteria.profile.OwnPhotosTest;
import com.lanteria.ui.MainActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import server.Store;

/**
 * The drawer's COMMUNICATIONS screen with its private chat list, and the private chat with Anna,
 * who writes through the chat server and reads with her own app. The user is unpaid (the server
 * completes no payment).
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatScreenTest extends MatchesTestSupport {

    /** The user's answer, longer than a line of the chat. */
    private static final String ANSWER = "Seven fifteen is fine, I will bring sandwiches";
    /** Anna's question with a GIF, which the server holds. */
    private static final String GIF_MESSAGE = "How are you? [GIF:wave]";

    private Store.Member me;
    private Store.Member anna;
    /** Anna's own app (her session on the server). */
    private OtherMember annasApp;
    private ActivityController<MainActivity> main;
    private CommunicationsFragment communications;
    /** Whether the server counts the user as paid (only a test makes a member paid). */
    private boolean paid;

    /**
     * Anna writes first; COMMUNICATIONS from the side menu opens her chat, the only one, by itself
     * (the list pane does not slide in over it).
     */
    private ActivePrivateChatFragment openAnnasChat() throws Exception {
        me = registerOnServer("me@mail.example", PASSWORD);
        annasApp = new OtherMember("anna@mail.example");
        anna = annasApp.member;
        me.paid = paid;
        return openAnnasChatAs(me);
    }

    /** The member logs in; Anna writes to her, and COMMUNICATIONS opens Anna's chat. */
    private ActivePrivateChatFragment openAnnasChatAs(final Store.Member member) throws Exception {
        main = logInAs(member.email);
        waitFor("the app on the chat server", new Callable<Boolean>() {
            public Boolean call() {
                return chat.isOnline(member.id);
            }
        });
        chat.sendMessage(anna.id, member.id, "Hello from Anna");
        waitFor("Anna's message in the app", messageArrived("Hello from Anna"));
        communications = openFromMenu(main.get(), "COMMUNICATIONS", CommunicationsFragment.class);
        waitFor("Anna's chat", new Callable<Boolean>() {
            public Boolean call() {
                return activeChat() != null && activeChat().getView() != null;
            }
        });
        waitForText(main.get(), "Hello from Anna");
        // past the moment the list pane would slide in
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitForList(main.get(), false);
        return activeChat();
    }

    private MailMessage findMessage(String body) {
        for (MailMessage message : app().getMailManager().getItems()) {
            if (body.equals(message.getBody())) {
                return message;
            }
        }
        return null;
    }

    private ActivePrivateChatFragment activeChat() {
        return (ActivePrivateChatFragment) communications.getChildFragmentManager().findFragmentByTag("private_chats_fragment");
    }

    private void send(ActivePrivateChatFragment chatScreen, String text) {
        type((EditText) chatScreen.getView().findViewById(ViewIds.sender_edit_text), text);
        click(chatScreen.getView().findViewById(ViewIds.sender_send_message_button));
    }

    /** Opens the smile panel (under the input with a QWERTY keyboard), turns to its sticker page and taps a sticker. */
    private void tapSticker(ActivePrivateChatFragment chatScreen) throws Exception {
        click(chatScreen.getView().findViewById(ViewIds.sender_smiles_button));
        ViewPager panel = (ViewPager) ((ViewGroup) chatScreen.getView().findViewById(ViewIds.smile_pager_holder)).getChildAt(0);
        panel.setCurrentItem(panel.getAdapter().getCount() - 1);
        idle();
        final GridView stickers = (GridView) panel.getChildAt(panel.getChildCount() - 1);
        waitFor("the stickers from the server", new Callable<Boolean>() {
            public Boolean call() {
                return stickers.getChildCount() > 0;
            }
        });
        stickers.performItemClick(stickers.getChildAt(0), 0, 0);
        idle();
    }

    private Callable<Boolean> historySize(final int size) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return chat.getHistory(me.id, anna.id).size() == size;
            }
        };
    }

    /** The payment the app started for a chat mate, from the started activity or the mediator's page. */
    private StartPaymentInfo startedPayment() throws Exception {
        Intent started;
        while ((started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (started.hasExtra(StartPaymentInfo.class.getSimpleName())) {
                return started.getParcelableExtra(StartPaymentInfo.class.getSimpleName());
            }
        }
        java.lang.reflect.Field pending = com.galbeto.multisite.ui.FragmentMediator.class.getDeclaredField("pendingFragment");
        pending.setAccessible(true);
        android.support.v4.app.Fragment payment = (android.support.v4.app.Fragment) pending.get(app().getFragmentMediator());
        assertNotNull("the payment screen is on its way", payment);
        return payment.getArguments().getParcelable(StartPaymentInfo.class.getSimpleName());
    }

    private View textRow(ActivePrivateChatFragment chatScreen, String body) {
        RecyclerView list = (RecyclerView) chatScreen.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextMessageView && viewWithText(row, body) != null) {
                return row;
            }
        }
        throw new AssertionError(body + " is not shown");
    }

    /** A session of the member's app on another device. */
    private String sessionOf(String email) throws Exception {
        HttpURLConnection login = post("/multisite/LoginMsAction",
                "{\"login\":\"" + email + "\",\"password\":\"" + PASSWORD + "\"}", null);
        login.getInputStream().close();
        return login.getHeaderField("X-Session-Token");
    }

    private void sendPhoto(String session, String recipientId, int color) throws Exception {
        post("/rpc/SendPhotoMessageAction", "{\"recipientId\":\"" + recipientId + "\",\"body\":\"\",\"photo\":\""
                + Base64.getEncoder().encodeToString(OwnPhotosTest.jpeg(color, 80)) + "\"}", session).getInputStream().close();
    }

    /** The view with this id that a row of the chat shows, null if none. */
    private static View shownInChat(ActivePrivateChatFragment chatScreen, int id) {
        RecyclerView list = (RecyclerView) chatScreen.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    private Callable<Boolean> showsInChat(final ActivePrivateChatFragment chatScreen, final int... ids) {
        return new Callable<Boolean>() {
            public Boolean call() {
                for (int id : ids) {
                    if (shownInChat(chatScreen, id) == null) {
                        return false;
                    }
                }
                return true;
            }
        };
    }

    /** Taps the user's own photo in the chat; the pager over the chat's photos. */
    private ActiveChatPhotosFragment openPhotos(ActivePrivateChatFragment chatScreen) throws Exception {
        click(shownInChat(chatScreen, ViewIds.sent_photo));
        waitFor("the chat's photos", new Callable<Boolean>() {
            public Boolean call() {
                return mainPage(main.get()) instanceof ActiveChatPhotosFragment && mainPage(main.get()).getView() != null;
            }
        });
        return (ActiveChatPhotosFragment) mainPage(main.get());
    }

    /** The pages of the pager that cover their photo. */
    private static List<View> coveredPages(ViewPager pager) {
        List<View> covered = new ArrayList<View>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(ViewIds.tap_to_open_layer).getVisibility() == View.VISIBLE) {
                covered.add(pager.getChildAt(i));
            }
        }
        return covered;
    }

    /** The drawable of the read mark beside the time of the user's message. */
    private int readMark(ActivePrivateChatFragment chatScreen, String body) {
        TextView time = (TextView) textRow(chatScreen, body).findViewById(ViewIds.chat_message_time);
        return Shadows.shadowOf(time.getCompoundDrawables()[2]).getCreatedFromResId();
    }

    /** The bubble of the user's own message lies within its row and ends beside her avatar at the right. */
    private void assertBesideTheAvatar(ActivePrivateChatFragment chatScreen, String body) {
        View row = textRow(chatScreen, body);
        View bubble = row.findViewById(ViewIds.chat_message_root);
        int[] rowAt = new int[2];
        int[] bubbleAt = new int[2];
        int[] avatarAt = new int[2];
        row.getLocationInWindow(rowAt);
        bubble.getLocationInWindow(bubbleAt);
        row.findViewById(ViewIds.chat_message_author).getLocationInWindow(avatarAt);
        assertTrue(body + " starts within its row", bubbleAt[0] >= rowAt[0]);
        assertEquals(body + " ends beside the avatar", ((ViewGroup.MarginLayoutParams) bubble.getLayoutParams()).rightMargin,
                avatarAt[0] - bubbleAt[0] - bubble.getWidth());
    }

    /**
     * COMMUNICATIONS from the side menu without private chats shows the chat rooms tab, and stays on
     * it when a member the app has not loaded writes; once Anna and Bea have written, the private
     * chats tab with them.
     */
    @Test
    public void communicationsOpensOnTheRoomsWithoutPrivateChatsAndOnThePrivateChatsWithSome() throws Exception {
        me = registerOnServer("me@mail.example", PASSWORD);
        anna = registerOnServer("anna@mail.example", PASSWORD);
        final Store.Member bea = registerOnServer("bea@mail.example", PASSWORD);
        main = logInAs("me@mail.example");
        waitFor("the app on the chat server", new Callable<Boolean>() {
            public Boolean call() {
                return chat.isOnline(me.id);
            }
        });
        communications = openFromMenu(main.get(), "COMMUNICATIONS", CommunicationsFragment.class);
        waitFor("the chat rooms tab", selectedTab(1));
        // Carl, whose profile the app has not loaded, writes: his chat joins the private chats,
        // and the rooms stay on the screen
        Store.Member carl = registerOnServer("carl@mail.example", PASSWORD);
        chat.sendMessage(carl.id, me.id, "Hello from Carl");
        waitFor("Carl's chat in the private chats", ChatRoomScreenTest.privateChatListed(communications, carl));
        waitForList(main.get(), true);
        assertTrue(selectedTab(1).call());
        chat.sendMessage(anna.id, me.id, "Hello from Anna");
        chat.sendMessage(bea.id, me.id, "Hello from Bea");
        waitFor("Anna's message in the app", messageArrived("Hello from Anna"));
        waitFor("Bea's message in the app", messageArrived("Hello from Bea"));
        openFromMenu(main.get(), "SEARCH", SearchFragment.class);
        communications = openFromMenu(main.get(), "COMMUNICATIONS", CommunicationsFragment.class);
        waitForText(main.get(), anna.screenName + ",");
        waitForText(main.get(), bea.screenName + ",");
        waitFor("the private chats tab", selectedTab(0));
        waitForList(main.get(), true);
    }

    private Callable<Boolean> messageArrived(final String body) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return findMessage(body) != null;
            }
        };
    }

    private Callable<Boolean> selectedTab(final int tab) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewPager) communications.getView().findViewById(ViewIds.pager)).getCurrentItem() == tab;
            }
        };
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theConversationIsListedReadAndTextsGoBothWays() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] wave = "the wave's mp4".getBytes("UTF-8");
        server.getStore().addGif("wave", wave);
        ActivePrivateChatFragment chatScreen = openAnnasChat();
        // the message that waited is read once its chat is open: its badge leaves the list, Anna's app is told
        final View badge = MailTest.rowOf((RecyclerView) communications.getView().findViewById(android.R.id.list),
                anna.screenName).findViewById(ViewIds.chat_new_message_indicator);
        waitFor("Anna's first message read", new Callable<Boolean>() {
            public Boolean call() {
                return !findMessage("Hello from Anna").isUnread() && badge.getVisibility() != View.VISIBLE
                        && chat.getHistory(me.id, anna.id).get(0).read;
            }
        });
        send(chatScreen, ANSWER);
        waitFor("the text at the chat server", historySize(2));
        assertEquals(ANSWER, chat.getHistory(me.id, anna.id).get(1).body);
        assertEquals(me.id, chat.getHistory(me.id, anna.id).get(1).fromId);
        waitForText(main.get(), ANSWER);
        // an answer longer than a line wraps within its row
        assertBesideTheAvatar(chatScreen, ANSWER);
        assertEquals("", ((EditText) chatScreen.getView().findViewById(ViewIds.sender_edit_text)).getText().toString());
        chat.sendMessage(anna.id, me.id, GIF_MESSAGE);
        waitForText(main.get(), GIF_MESSAGE);
        // a message that arrives while its chat is open is read
        waitFor("Anna's new message marked read", new Callable<Boolean>() {
            public Boolean call() {
                return !findMessage(GIF_MESSAGE).isUnread() && chat.getHistory(me.id, anna.id).get(2).read;
            }
        });
        // its GIF is fetched through the server's redirect into the cache, and its row plays that file
        final File cached = new File(Environment.getExternalStorageDirectory(), "mp4_cache/wave.mp4");
        final VideoView video = (VideoView) textRow(chatScreen, GIF_MESSAGE).findViewById(ViewIds.video_view);
        waitFor("the GIF given to its row", new Callable<Boolean>() {
            public Boolean call() {
                return Uri.fromFile(cached).toString().equals(Shadows.shadowOf(video).getVideoURIString());
            }
        });
        assertArrayEquals(wave, Files.readAllBytes(cached.toPath()));
        // live, echoed and history copies of a message make one row
        RecyclerView list = (RecyclerView) chatScreen.getView().findViewById(android.R.id.list);
        assertEquals(3, list.getAdapter().getItemCount());
        // a colon before the tag leaves the GIF's id as it is
        chat.sendMessage(anna.id, me.id, "Look: [GIF:wave]");
        waitForText(main.get(), "Look: [GIF:wave]");
        final VideoView second = (VideoView) textRow(chatScreen, "Look: [GIF:wave]").findViewById(ViewIds.video_view);
        waitFor("the GIF of the message with a colon given to its row", new Callable<Boolean>() {
            public Boolean call() {
                return Uri.fromFile(cached).toString().equals(Shadows.shadowOf(second).getVideoURIString());
            }
        });
    }

    /** A member who logged out from SETTINGS leaves the chat, and the next member's chat is his own both ways. */
    @Test
    public void afterAnotherMembersLogOutTheChatIsTheNextMembers() throws Exception {
        final Store.Member left = registerOnServer("left@mail.example", PASSWORD);
        main = logInAs("left@mail.example");
        waitFor("her app on the chat server", new Callable<Boolean>() {
            public Boolean call() {
                return chat.isOnline(left.id);
            }
        });
        logOutFromSettings(main);
        waitFor("her app off the chat server", new Callable<Boolean>() {
            public Boolean call() {
                return !chat.isOnline(left.id);
            }
        });
        ActivePrivateChatFragment chatScreen = openAnnasChat();
        assertFalse(chat.isOnline(left.id));
        send(chatScreen, "Hi Anna");
        waitFor("the reply at the chat server", historySize(2));
        assertEquals(me.id, chat.getHistory(me.id, anna.id).get(1).fromId);
    }

    @Test
    public void messagesReadInTheOpenChatStayReadWhenCommunicationsOpensAgain() throws Exception {
        openAnnasChat();
        for (String text : new String[] {"How are you?", "Still there?"}) {
            chat.sendMessage(anna.id, me.id, text);
            final int sent = chat.getHistory(me.id, anna.id).size();
            waitFor("Anna's new message read", new Callable<Boolean>() {
                public Boolean call() {
                    return chat.getHistory(me.id, anna.id).get(sent - 1).read;
                }
            });
        }
        openFromMenu(main.get(), "SEARCH", SearchFragment.class);
        communications = openFromMenu(main.get(), "COMMUNICATIONS", CommunicationsFragment.class);
        waitForText(main.get(), anna.screenName + ",");
        RecyclerView list = (RecyclerView) communications.getView().findViewById(android.R.id.list);
        assertEquals(View.GONE, MailTest.rowOf(list, anna.screenName).findViewById(ViewIds.chat_new_message_indicator).getVisibility());
    }

    @Test
    public void theUsersMessageShowsReadOnceAnnaHasReadIt() throws Exception {
        paid = true;
        final ActivePrivateChatFragment chatScreen = openAnnasChat();
        send(chatScreen, "Hi Anna");
        waitFor("the text at the chat server", historySize(2));
        waitForText(main.get(), "Hi Anna");
        assertBesideTheAvatar(chatScreen, "Hi Anna");
        assertEquals(R.drawable.ic_message_sent, readMark(chatScreen, "Hi Anna"));
        // Anna's app marks the message read (by the id both apps give it)
        annasApp.send("MarkInternalMailAsReadMsAction",
                "{\"messageId\":\"" + chat.getHistory(me.id, anna.id).get(1).id + "\"}");
        waitFor("the read mark", new Callable<Boolean>() {
            public Boolean call() {
                return readMark(chatScreen, "Hi Anna") == R.drawable.ic_message_read;
            }
        });
    }

    /** Anna's emoji codes show as their images in her row. */
    @Test
    public void emojiCodesInAMessageShowAsTheirImages() throws Exception {
        ActivePrivateChatFragment chatScreen = openAnnasChat();
        String text = "Yes, three of them ;)*oups*";
        chat.sendMessage(anna.id, me.id, text);
        waitForText(main.get(), text);
        Spanned shown = (Spanned) ((TextView) textRow(chatScreen, text).findViewById(ViewIds.chat_message_body_text_view)).getText();
        assertEquals(2, shown.getSpans(0, shown.length(), ImageSpan.class).length);
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        ActivePrivateChatFragment chatScreen = openAnnasChat();
        send(chatScreen, "");
        send(chatScreen, "Hi Anna");
        waitFor("the text at the chat server", historySize(2));
        assertEquals("Hi Anna", chat.getHistory(me.id, anna.id).get(1).body);
    }

    @Test
    public void pastTheFreeMessageTheUnpaidUserMeetsThePaymentGate() throws Exception {
        ActivePrivateChatFragment chatScreen = openAnnasChat();
        send(chatScreen, "Hi Anna");
        waitFor("the free text at the chat server", historySize(2));
        send(chatScreen, "Are you there?");
        View layer = chatScreen.getView().findViewById(ViewIds.rlPaymentRoot);
        assertEquals(View.VISIBLE, layer.getVisibility());
        click(layer.findViewById(ViewIds.btnPay));
        assertEquals(anna.id, startedPayment().getUserId());
        Thread.sleep(500);
        assertEquals("the second text stayed in the app", 2, chat.getHistory(me.id, anna.id).size());
    }

    @Test
    @Config(qualifiers = "qwerty")
    public void aStickerAndAPhotoOfAnUnpaidUserMeetThePaymentGate() throws Exception {
        ActivePrivateChatFragment chatScreen = openAnnasChat();
        tapSticker(chatScreen);
        assertEquals(anna.id, startedPayment().getUserId());
        for (Store.Mail mail : server.getStore().getMails()) {
            assertFalse("no sticker reached the server", "STICKER".equals(mail.type));
        }
        // a photo from Anna shows covered, with the upgrade that opens the payment
        sendPhoto(sessionOf("anna@mail.example"), me.id, Color.RED);
        waitFor("Anna's photo covered", showsInChat(chatScreen, ViewIds.up_to_view_button));
        TextView upgrade = (TextView) shownInChat(chatScreen, ViewIds.up_to_view_button);
        assertEquals(app().getString(R.string.chat_photos_upgrade_to_view), upgrade.getText().toString());
        click(upgrade);
        assertEquals(PaymentZone.VIEW_SENT_PHOTOS, startedPayment().getPaymentZone());
    }

    /**
     * The user's own photo, sent from another device, opens the pager over the chat's photos,
     * where Anna's photo is covered until its "tap to open" is tapped, and stays opened.
     */
    @Test
    public void herOwnPhotoOpensThePhotosWhereAnnasOpensWithATap() throws Exception {
        ActivePrivateChatFragment chatScreen = openAnnasChat();
        sendPhoto(sessionOf("me@mail.example"), anna.id, Color.BLUE);
        sendPhoto(sessionOf("anna@mail.example"), me.id, Color.RED);
        waitFor("both photos in the chat", showsInChat(chatScreen, ViewIds.sent_photo, ViewIds.up_to_view_button));
        ViewPager pager = (ViewPager) openPhotos(chatScreen).getView().findViewById(ViewIds.photos_pager);
        assertEquals(2, pager.getAdapter().getCount());
        List<View> covered = coveredPages(pager);
        assertEquals("Anna's photo is covered", 1, covered.size());
        pager.setCurrentItem(pager.indexOfChild(covered.get(0)));
        idle();
        click(covered.get(0).findViewById(ViewIds.tap_to_open_button));
        assertTrue(coveredPages(pager).isEmpty());
        main.get().onBackPressed();
        idle();
        pager = (ViewPager) openPhotos(chatScreen).getView().findViewById(ViewIds.photos_pager);
        assertEquals(2, pager.getChildCount());
        assertTrue("Anna's photo stays opened", coveredPages(pager).isEmpty());
    }

    /** Seeing Anna's photos always is each account's own choice on a shared phone. */
    @Test
    public void alwaysSeeingAnnasPhotosStaysTheChoiceOfTheAccountThatMadeIt() throws Exception {
        tickAlwaysShowPhotos(openAnnasChat(), "me@mail.example");
        logOutFromSettings(main);
        tickAlwaysShowPhotos(openAnnasChatAs(registerOnServer("you@mail.example", PASSWORD)), "you@mail.example");
        logOutFromSettings(main);
        ActivePrivateChatFragment chatScreen = openAnnasChatAs(me);
        waitFor("her photo in the chat", showsInChat(chatScreen, ViewIds.sent_photo));
        final CheckBox always = (CheckBox) openPhotos(chatScreen).getView().findViewById(ViewIds.always_show_photos_checkbox);
        waitFor("her choice", new Callable<Boolean>() {
            public Boolean call() {
                return always.isChecked();
            }
        });
    }

    /** The account sends Anna a photo, opens it and ticks "always show photos". */
    private void tickAlwaysShowPhotos(ActivePrivateChatFragment chatScreen, String email) throws Exception {
        sendPhoto(sessionOf(email), anna.id, Color.BLUE);
        waitFor("the photo in the chat", showsInChat(chatScreen, ViewIds.sent_photo));
        View always = openPhotos(chatScreen).getView().findViewById(ViewIds.always_show_photos_checkbox);
        // past the stored choice's load
        Thread.sleep(500);
        idle();
        click(always);
    }

    @Test
    public void anUnpaidUsersPhotoButtonShowsTheBannerWhoseButtonOpensThePayment() throws Exception {
        ActivePrivateChatFragment chatScreen = openAnnasChat();
        click(chatScreen.getView().findViewById(ViewIds.sender_photos_button));
        View banner = chatScreen.getView().findViewById(ViewIds.up_to_send_photo_banner);
        assertTrue(banner.isShown());
        assertTrue(visibleTexts(main.get()).contains(app().getString(R.string.send_photo_upgrade_banner_features)));
        click(banner.findViewById(ViewIds.payment_banner_button));
        assertEquals(PaymentZone.SEND_PHOTOS, startedPayment().getPaymentZone());
    }

    @Test
    @Config(qualifiers = "qwerty")
    public void aPaidUserSendsAStickerFromTheSmilePanel() throws Exception {
        paid = true;
        final ActivePrivateChatFragment chatScreen = openAnnasChat();
        tapSticker(chatScreen);
        waitFor("the sticker at the server", new Callable<Boolean>() {
            public Boolean call() {
                for (Store.Mail mail : server.getStore().getMails()) {
                    if ("STICKER".equals(mail.type) && "heart".equals(mail.body) && anna.id.equals(mail.recipientId)) {
                        return true;
                    }
                }
                return false;
            }
        });
        waitFor("the sticker in the chat", new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView list = (RecyclerView) chatScreen.getView().findViewById(android.R.id.list);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (list.getChildAt(i) instanceof StickerMessageView) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}

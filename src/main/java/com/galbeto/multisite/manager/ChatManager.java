/*
 * Connects an XMPP connection to the app's chat screens and mail store. After register, each new
 * connection gets this object as its packet listener, and processPacket sorts the incoming
 * traffic. Room lists become the filtered chatRooms list. Room presences update a per-room
 * occupant map and post join, leave and focus events. Group messages become received events, and
 * private messages and history items become MailMessage objects. Events and messages reach the
 * main thread through mainHandler, unknown profiles are queued in pendingVCardJids for a timer
 * task to send in batches, and outgoing calls write packets to xmppManager's connection and log
 * failures instead of throwing.
 */
package com.galbeto.multisite.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.events.chat.ChatFocusEvent;
import com.galbeto.multisite.events.chat.ChatHistoryEvent;
import com.galbeto.multisite.events.chat.ChatMessageReceivedEvent;
import com.galbeto.multisite.events.chat.ChatRoomsUpdatedEvent;
import com.galbeto.multisite.events.chat.ChatTypingEvent;
import com.galbeto.multisite.events.chat.ChatUserJoinedEvent;
import com.galbeto.multisite.events.chat.ChatUserLeftEvent;
import com.galbeto.multisite.xmpp.BookmarkExtension;
import com.galbeto.multisite.xmpp.HistoryItem;
import com.galbeto.multisite.xmpp.HistoryPacket;
import com.galbeto.multisite.xmpp.HistoryRequestPacket;
import com.galbeto.multisite.xmpp.RoomListPacket;
import com.galbeto.multisite.xmpp.RoomListRequestPacket;
import com.galbeto.multisite.model.chat.ChatRoom;
import com.galbeto.multisite.xmpp.service.ServiceEventPacket;
import com.galbeto.multisite.xmpp.service.ServiceMessagePacket;
import com.galbeto.multisite.xmpp.service.event.ServiceEventExtension;
import com.galbeto.multisite.xmpp.service.message.ServiceMessageExtension;
import com.galbeto.multisite.xmpp.service.status.ServiceStatusPacket;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.ChatRefreshEvent;
import com.galbeto.sdk.events.LikeEvent;
import com.galbeto.sdk.events.LogoutEvent;
import com.galbeto.sdk.manager.BaseChatManager;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.model.MailMessage.MailFolder;
import com.galbeto.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

import tn.network.core.models.data.chatrooms.MailType;
import tn.network.core.models.data.profile.Profile;
import tn.network.core.models.messages.SocketConnectedMessage;

public class ChatManager extends BaseChatManager implements ConnectionCreationListener, ConnectionListener, PacketListener {

    /**
     * Single shared instance, built by the first getInstance call.
     */
    private static ChatManager instance;

    static final String TAG = ChatManager.class.getSimpleName();

    private Handler mainHandler;

    private de.greenrobot.event.EventBus eventBus;
    DatingApplicationMS app;

    /**
     * Both the first delay and the period of the vCard loader task, in milliseconds, so queued ids
     * go out at most every half second.
     */
    private final int delayMs = 500;

    MsActionHandler actionHandler;

    XMPPManagerMs xmppManager;

    private List<ChatRoom> chatRooms = new ArrayList<ChatRoom>();
    /**
     * Names matched case-insensitively against room names in onRoomListPacket; initRoomNames
     * replaces this list in the constructor.
     */
    private List<String> excludedRoomNames = new CopyOnWriteArrayList<String>();

    /**
     * Last message given to sendPrivateMessage, kept until an own presence whose body extension
     * matches its body arrives; then it gets the server time and is dispatched. Only one is held,
     * so a new send replaces it.
     */
    private MailMessage pendingPrivateMessage;

    /**
     * The PacketTypeFilter for Packet matches every packet, so processPacket receives all traffic
     * and does its own type dispatch.
     */
    private final OrFilter packetFilter = new OrFilter(
            new PacketTypeFilter(RoomListPacket.class),
            new PacketTypeFilter(Presence.class),
            new PacketTypeFilter(Packet.class),
            new PacketTypeFilter(Message.class),
            new PacketTypeFilter(ServiceMessagePacket.class),
            new PacketTypeFilter(ServiceEventPacket.class),
            new PacketTypeFilter(ServiceStatusPacket.class),
            new PacketTypeFilter(HistoryPacket.class)
    );

    private Timer timer = new Timer();
    private VCardLoaderTask vCardLoaderTask;
    /**
     * Ids queued by addPendingVCard on the packet thread, and read and cleared by VCardLoaderTask
     * on the timer thread; the copy-on-write list lets both threads use it at once.
     */
    List<String> pendingVCardJids = new CopyOnWriteArrayList<String>();
    /**
     * Keyed by jid and filled only through setDisplayName; getDisplayName returns null for a jid
     * never set.
     */
    private final HashMap<String, CharSequence> displayNames = new HashMap<String, CharSequence>();

    /**
     * Room JID to the member ids of its other occupants, from their presences; the room sends them
     * before the echo of the user's own join, whose ChatFocusEvent carries them.
     */
    private final HashMap<String, List<String>> roomOccupants = new HashMap<String, List<String>>();

    /**
     * Registers with the network manager first, then caches the action handler, main-thread
     * handler and event bus. xmppManager stays null until register or registerEventBus runs, so
     * the packet-sending methods need one of those first.
     */
    private ChatManager(Context context) {
        ((DatingApplicationMS) context.getApplicationContext()).getNetworkManager().addListener(this);
        app = (DatingApplicationMS) context.getApplicationContext();
        actionHandler = app.getNetworkManager().getActionHandler();
        mainHandler = new Handler(Looper.getMainLooper());
        initRoomNames();
        eventBus = app.getNetworkManager().getEventBus();
    }

    /**
     * Only the first call's context is used; later contexts are ignored.
     */
    public static ChatManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChatManager(context);
        }
        return instance;
    }

    private void initRoomNames() {
        excludedRoomNames = new CopyOnWriteArrayList<String>();
        excludedRoomNames.add("Gay & lesbian");
        excludedRoomNames.add("Threesomes and couples");
        excludedRoomNames.add("Hello world");
    }

    /**
     * Must run before connections are created, so that connectionCreated attaches the packet
     * listener to each one; it also fetches the xmppManager the send methods use.
     */
    public void register() {
        xmppManager = app.getXmppManager();
        XMPPConnection.addConnectionCreationListener(this);
    }

    @Override
    public void startVCardLoader() {
        // A cancelled TimerTask cannot be scheduled again, so any old task is cancelled and a new
        // one is made; only one loader then runs, first after 500 ms and then every 500 ms.
        if (vCardLoaderTask != null) {
            vCardLoaderTask.cancel();
        }
        vCardLoaderTask = new VCardLoaderTask(this);
        timer.schedule(vCardLoaderTask, delayMs, delayMs);
    }

    @Override
    public void stopVCardLoader() {
        if (vCardLoaderTask != null) {
            vCardLoaderTask.cancel();
        }
    }

    @Override
    public void addPendingVCard(String jid) {
        // The contains check keeps an id from being queued twice before the next batch goes out.
        if (!pendingVCardJids.contains(jid)) {
            pendingVCardJids.add(jid);
        }
    }

    @Override
    public void joinRoom(String roomJid) {
        try {
            // Joining sends an available presence to room/nick, where nick is the local part of
            // the user's own JID; for example, user 123@chat/res joining room@conf sends to
            // room@conf/123.
            Presence presence = new Presence(Presence.Type.available);
            presence.setTo(roomJid + "/" + StringUtils.parseName(xmppManager.connection.getUser()));
            presence.setPacketID("ID_NOT_AVAILABLE");
            xmppManager.connection.sendPacket(presence);
        } catch (Exception e) {
            Logger.logException(TAG, "Can't joinRoom ", e);
        }
    }

    @Override
    public void leaveRoom(String roomJid) {
        try {
            // Uses the same room/nick address as joinRoom; the server's echo reaches the
            // own-unavailable branch of processPacket, which clears the cached occupants.
            Presence presence = new Presence(Presence.Type.unavailable);
            presence.setTo(roomJid + "/" + StringUtils.parseName(xmppManager.connection.getUser()));
            xmppManager.connection.sendPacket(presence);
        } catch (Exception e) {
            Logger.logException(TAG, "Can't leaveRoom ", e);
        }
    }

    @Override
    public void requestRoomList() {
        RoomListRequestPacket packet = new RoomListRequestPacket();
        try {
            xmppManager.connection.sendPacket(packet);
        } catch (Exception e) {
            Logger.logException(TAG, "Can't request room list ", e);
        }
    }

    @Override
    public void notifyRoomsChanged(String roomJid) {
        app.getEventBus().post(AnalyticsEvents.roomsChanged());
    }

    public void requestChatVCards(List<String> jids) {
        // VCardLoaderTask calls this from the timer thread and passes the live pending list.
        Logger.log(TAG, "requestChatVCards size=" + jids.size());
        app.getNetworkManager().onPhotoListUpdated(jids, "requestChatVCards()");
    }

    @Override
    public void quitChatRooms() {
        Logger.log(TAG, "quitFromChatRooms");
        app.getNetworkManager().quitChatRooms();
    }

    @Override
    public void processPacket(Packet packet) {
        // Runs on the connection's listener thread. HistoryPacket and RoomListPacket are tested
        // before the general Presence and Message branches, and all UI work goes through postEvent
        // or dispatchMessage.
        if (packet instanceof HistoryPacket) {
            onHistoryPacket((HistoryPacket) packet);
        } else if (packet instanceof ServiceEventPacket || packet instanceof ServiceStatusPacket) {
            // these packets need no handling here
        } else if (packet instanceof RoomListPacket) {
            onRoomListPacket((RoomListPacket) packet);
        } else if (packet instanceof Presence) {
            Presence presence = (Presence) packet;
            // A room presence comes from room@service/nick, so the resource is the occupant's nick
            // and the bare address is the room JID.
            final String nick = StringUtils.parseResource(packet.getFrom());
            String jid = StringUtils.parseBareAddress(packet.getFrom());

            // A presence counts as the user's own when the nick equals either the local part or
            // the resource of the user's own full JID; the first matches the nick joinRoom uses.
            boolean thisClientPresence = StringUtils.parseName(xmppManager.connection.getUser()).equals(nick)
                    || StringUtils.parseResource(xmppManager.connection.getUser()).equals(nick);

            if (thisClientPresence) {
                switch (presence.getType()) {
                    case available:
                        // An own available presence that carries extensions is treated as a
                        // delivery echo. Only the first extension is read, and the break below
                        // skips the focus event even when the body does not match the pending
                        // message.
                        if (packet.getExtensions() != null && !packet.getExtensions().isEmpty()) {
                            DefaultPacketExtension packetExt = (DefaultPacketExtension) ((List<PacketExtension>) packet.getExtensions()).get(0);
                            if (packetExt != null) {
                                String bodyText = getBodyText(packetExt);
                                // the server echoes the last private message to confirm delivery
                                if (pendingPrivateMessage != null && bodyText.equals(pendingPrivateMessage.getBody())) {
                                    pendingPrivateMessage.setTime(getServerTime(packetExt));
                                    pendingPrivateMessage.generateId();
                                    dispatchMessage(pendingPrivateMessage);
                                    pendingPrivateMessage = null;
                                }
                                break;
                            }
                        }
                        // A plain own available presence means the join finished. The occupants
                        // are copied into a new list, so later changes to the map do not reach the
                        // event.
                        ChatFocusEvent focusEvent = new ChatFocusEvent(jid);
                        focusEvent.setUserIds(new ArrayList<String>(occupantsOf(jid)));
                        postEvent(focusEvent);
                        break;
                    case unavailable:
                        // Leaving drops the cached occupants, so a rejoin rebuilds them from fresh
                        // presences.
                        occupantsOf(jid).clear();
                        postEvent(new ChatTypingEvent(jid));
                        break;
                    case error:
                        // Error presences are handled on the main thread by
                        // OwnPresenceErrorRunnable.
                        mainHandler.post(new OwnPresenceErrorRunnable(this, presence));
                        break;
                }
            } else {
                switch (presence.getType()) {
                    case available:
                        ChatUserJoinedEvent joinPresence = new ChatUserJoinedEvent();
                        joinPresence.setRoomJid(jid);
                        joinPresence.setUserId(nick);
                        // Removing before adding keeps a nick only once and moves it to the end;
                        // for example, [a, b] plus a presence from a gives [b, a].
                        occupantsOf(jid).remove(nick);
                        occupantsOf(jid).add(nick);
                        postEvent(joinPresence);
                        // Queues an unknown nick for vCard loading, or posts a LikeEvent when the
                        // profile is already known.
                        getOrCreateProfile(nick);
                        break;
                    case unavailable:
                        ChatUserLeftEvent leavePresence = new ChatUserLeftEvent();
                        leavePresence.setRoomJid(jid);
                        leavePresence.setUserId(nick);
                        occupantsOf(jid).remove(nick);
                        postEvent(leavePresence);
                        getOrCreateProfile(nick);
                        break;
                    case error:
                        mainHandler.post(new OccupantPresenceErrorRunnable(this, presence));
                        break;
                }
            }

        } else if (packet instanceof Message) {
            Message message = (Message) packet;
            switch (message.getType()) {
                case groupchat:
                    String jid = StringUtils.parseBareAddress(packet.getFrom());
                    String nick = StringUtils.parseResource(packet.getFrom());

                    Profile profile = getOrCreateProfile(nick);
                    // Stores the occupant's full address on the profile; getRecipientJid later
                    // uses it as the target of a private message to that user.
                    profile.setJid(packet.getFrom());

                    ChatMessageReceivedEvent event = new ChatMessageReceivedEvent();
                    event.setRoomJid(jid);
                    event.setNick(nick);
                    event.setBody(message.getBody());
                    postEvent(event);
                    break;
                case chat:
                    // Chat messages from that one address are dropped when they carry a service
                    // event or service message extension; all other chat messages go on as private
                    // mail.
                    if (isChatRoomPacket(packet)) {
                        Collection<PacketExtension> extensions = packet.getExtensions();
                        for (PacketExtension extension : extensions) {
                            if (extension instanceof ServiceEventExtension) {
                                return;
                            } else if (extension instanceof ServiceMessageExtension) {
                                return;
                            }
                        }
                    }
                    String senderId = StringUtils.parseName(message.getFrom());
                    String recipientId = StringUtils.parseName(message.getTo());
                    // parseName gives null when the message has no To address; the current user is
                    // then taken as the recipient.
                    if (recipientId == null) {
                        recipientId = app.getUserManager().getCurrentUserId();
                    }

                    getOrCreateProfile(senderId);

                    BookmarkExtension extension = (BookmarkExtension) packet.getExtension("bookmark", "jabber:client");

                    long timestamp;
                    if (extension == null) {
                        timestamp = System.currentTimeMillis();
                    } else {
                        // The bookmark time is in seconds; for example, 1500 becomes 1500000 ms.
                        // Without the extension, the local clock is used.
                        timestamp = extension.getTime() * 1000L;
                    }

                    MailMessage mailMessage = buildMailMessage(message.getSubject(), message.getBody(), senderId, recipientId);
                    mailMessage.setUnread(true);
                    mailMessage.setTime(timestamp);
                    mailMessage.generateId();
                    dispatchMessage(mailMessage);
                    break;
            }
        }
    }

    public boolean isChatRoomPacket(Packet packet) {
        // An exact string match on the full from address, so the same address with a resource part
        // does not match.
        return "10678179390@chat".equals(packet.getFrom());
    }

    @Override
    public void sendChatRoomMessage(String roomJid, String text) {
        Message message = new Message();
        message.setBody(text);
        message.setThread(null);
        message.setType(Message.Type.groupchat);
        message.setFrom(xmppManager.connection.getUser());
        message.setTo(roomJid);
        try {
            xmppManager.connection.sendPacket(message);
        } catch (IllegalStateException e) {
            Logger.warn(TAG, "sendChatRoomMessage: message sent failed, enqueueing message");
        } catch (Exception e) {
            Logger.error(TAG, "sendChatRoomMessage: message sent failed, e=" + e);
        }
    }

    @Override
    public void connected(XMPPConnection connection) {
        // The room list is requested on each connect; reconnectionSuccessful and onApiMessage do
        // the same, so the list is refreshed after each reconnect.
        requestRoomList();
    }

    @Override
    public void authenticated(XMPPConnection connection) {
    }

    @Override
    public void connectionClosed() {
        Logger.log(TAG, "XMPPConnection connectionClosed");
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        Logger.log(TAG, "XMPPConnection connectionClosedOnError e=" + e);
    }

    @Override
    public void reconnectionSuccessful() {
        Logger.log(TAG, "XMPPConnection reconnectionSuccessful");
        requestRoomList();
    }

    @Override
    public void reconnectingIn(int seconds) {
    }

    @Override
    public void reconnectionFailed(Exception e) {
    }

    @Override
    public void connectionCreated(XMPPConnection connection) {
        attachPacketListener(connection);
        xmppManager.getChatBus().post(new ChatHistoryEvent(true));
    }

    public boolean isProfileValid() {
        // False when there is no current profile or when it is flagged as a scammer.
        Profile currentProfile = app.getUserManager().getCurrentProfile();
        return (currentProfile != null && !currentProfile.isScammer());
    }

    @Override
    public CharSequence getDisplayName(String jid) {
        return displayNames.get(jid);
    }

    @Override
    public void setDisplayName(String jid, CharSequence displayName) {
        displayNames.put(jid, displayName);
    }

    @Override
    public List<ChatRoom> getChatRooms() {
        return chatRooms;
    }

    /**
     * Tells the screens that the conversations changed.
     */
    public void refresh() {
        app.getEventBus().post(new ChatRefreshEvent());
    }

    public boolean hasSingleChatRoom() {
        return chatRooms.size() == 1;
    }

    public String getChatRoomTitle() {
        if (app.getNetworkManager().isChatRoomsEnabled()) {
            return app.getString(StringResourceIds.side_navigation_chat_room);
        } else {
            return app.getString(StringResourceIds.chat_action_chat_rooms);
        }
    }

    public void onApiMessage(SocketConnectedMessage eventXmmpChatConnectedMessage) {
        requestRoomList();
    }

    /**
     * Named in the event bus's onEvent style. Only the room list is cleared; occupants, display
     * names and pending vCards are kept.
     */
    public void onEvent(LogoutEvent eventLogout) {
        chatRooms.clear();
    }

    public void registerEventBus(Object event) {
        // Also refreshes xmppManager, so it can stand in for register for the send methods.
        xmppManager = app.getXmppManager();
        xmppManager.getChatBus().register(event);
    }

    public void unregisterEventBus(Object event) {
        xmppManager.getChatBus().unregister(event);
    }

    private void attachPacketListener(XMPPConnection connection) {
        connection.addPacketListener(this, packetFilter);
    }

    /**
     * The lock covers only the lookup and creation of the map entry. The returned list is
     * copy-on-write, so callers can change it outside the lock, and the method never returns null.
     */
    private synchronized List<String> occupantsOf(String roomJid) {
        List<String> occupants = roomOccupants.get(roomJid);
        if (occupants == null) {
            occupants = new CopyOnWriteArrayList<String>();
            roomOccupants.put(roomJid, occupants);
        }
        return occupants;
    }

    private Profile getOrCreateProfile(String profileId) {
        // An unknown id gets a new profile that is cached before it returns, marked not inited,
        // and queued for its vCard, so repeat calls find it; a known id only posts a LikeEvent.
        Profile profile = app.getUserManager().findProfile(profileId);
        if (profile == null) {
            profile = app.getUserManager().createProfile();
            profile.setId(profileId);
            app.getUserManager().cacheProfile(profile);
            profile.setInited(false);
            addPendingVCard(profileId);
        } else {
            app.getEventBus().post(new LikeEvent(profile.getId()));
        }
        return profile;
    }

    void sendPrivateMessage(MailMessage message) {
        // The message is recorded as pending before the send, so the echo can match it; it stays
        // pending even when the send throws.
        pendingPrivateMessage = message;
        Message packet = new Message();
        packet.setBody(message.getBody());
        packet.setType(Message.Type.chat);
        try {
            packet.setFrom(xmppManager.connection.getUser());
            String recipientJid = getRecipientJid(message.getRecipientId());
            packet.setTo(recipientJid);
            xmppManager.connection.sendPacket(packet);
        } catch (IllegalStateException e) {
            Logger.warn(TAG, "sendPrivateChatMessage: message sent failed, enqueueing message");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getRecipientJid(String recipientId) {
        String recipientJid = null;
        Profile recipient = app.getUserManager().findProfile(recipientId);
        if (recipient != null) {
            recipientJid = recipient.getJid();
        }
        // With no stored JID, the address is built from the id, so id 42 becomes 42@chat.
        if (recipientJid == null) {
            recipientJid = String.format("%s@%s", recipientId, "chat");
        }
        return recipientJid;
    }

    @NonNull
    private MailMessage buildMailMessage(String subject, String body, String senderId, String recipientId) {
        MailMessage mailMessage = new MailMessage();
        if (app.getUserManager().getCurrentUserId().equals(senderId)) {
            mailMessage.setFolder(MailFolder.SENT);
        } else {
            mailMessage.setFolder(MailFolder.INBOX);
        }
        mailMessage.setType(MailType.CHAT);
        mailMessage.setSubject(subject);
        mailMessage.setBody(body);
        mailMessage.setSenderId(senderId);
        mailMessage.setRecipientId(recipientId);
        mailMessage.setSessionId(app.getVManager().getMailSessionId());
        return mailMessage;
    }

    /**
     * Each item's outgoing flag sets its direction. With profile 7 and current user 1, an outgoing
     * item goes from 1 to 7 into SENT, and an incoming item goes from 7 to 1 into INBOX. History
     * items are marked read and dispatched one at a time.
     */
    private void onHistoryPacket(HistoryPacket packet) {
        String profileId = packet.getProfileId();
        String myId = app.getUserManager().getCurrentUserId();

        List<HistoryItem> items = packet.getItems();

        for (HistoryItem item : items) {
            String senderId = item.isOutgoing() ? myId : profileId;
            String recipientId = item.isOutgoing() ? profileId : myId;

            MailMessage mailMessage = buildMailMessage(null, item.getBody(), senderId, recipientId);
            mailMessage.setTime(item.getTime());
            mailMessage.setUnread(false);
            mailMessage.generateId();
            dispatchMessage(mailMessage);
        }
    }

    /**
     * Builds a new filtered list, then refills chatRooms in place and posts ChatRoomsUpdatedEvent
     * on the chat bus. For example, a room named HELLO WORLD matches the excluded name Hello world
     * and is left out.
     */
    private void onRoomListPacket(RoomListPacket packet) {
        List<ChatRoom> rooms = new CopyOnWriteArrayList<ChatRoom>();
        List<ChatRoom> allowedRooms = rooms;

        List<ChatRoom> response = packet.getRooms();

        // rooms whose name matches an entry of excludedRoomNames are left out
        for (ChatRoom room : response) {
            boolean found = false;
            for (String st : excludedRoomNames) {
                if (st.toLowerCase().equals(room.getName().toLowerCase())) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                allowedRooms.add(room);
            }
        }

        if (allowedRooms != null) {
            chatRooms.clear();
            chatRooms.addAll(allowedRooms);
            xmppManager.getChatBus().post(new ChatRoomsUpdatedEvent());
        }
    }

    public void postEvent(final Object object) {
        // Handler posts run in FIFO order on the main looper, so events keep the order in which
        // packets arrived.
        mainHandler.post(new PostEventRunnable(this, object));
    }

    private void dispatchMessage(final MailMessage message) {
        mainHandler.post(new MailMessageRunnable(this, message));
    }

    public void requestHistory(String userId) {
        try {
            HistoryRequestPacket packet = new HistoryRequestPacket(userId);
            xmppManager.connection.sendPacket(packet);
        } catch (Exception e) {
            Logger.logException(TAG, "Can't getHistoryMessages ", e);
        }
    }

    /**
     * Returns an empty string for a missing body, so the equals call in processPacket never gets
     * null.
     */
    private String getBodyText(DefaultPacketExtension packet) {
        String bodyText = packet.getValue("body");
        return bodyText == null ? "" : bodyText;
    }

    /**
     * Converts server seconds to milliseconds and uses the local clock when the value is missing
     * or empty; a non-numeric value throws NumberFormatException.
     */
    private long getServerTime(DefaultPacketExtension packet) {
        String servertime = packet.getValue("servertime");
        long timestamp;
        if (!TextUtils.isEmpty(servertime)) {
            timestamp = Long.parseLong(servertime) * 1000;
        } else {
            timestamp = System.currentTimeMillis();
        }
        return timestamp;
    }

}

// Stand-in for the chat (XMPP) server of both programs, which can't be had: written from the
// clients' calls (Smack 4.0 in com.galbeto.multisite.manager.XMPPManagerMs/ChatManager and the
// com.galbeto.multisite.xmpp packets; com.lanteria.XMPPManager/ChatManager/UserManager and
// com.lanteria.xmpp.*). Plain sockets, no TLS (both clients take TLS only when it is offered).
package xmppserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The chat service "chat" on 127.0.0.1: SASL PLAIN and EASYDATE, resource binding, session,
 * roster (get, set, pushes, auto-approved subscriptions), presence to the user's subscribers and
 * to room occupants, private messages (stamped with the server time, stored for offline users and
 * delivered at their next login, confirmed to the sender by a presence echo), rooms at
 * {@code <room>@conference.chat} (join and leave by presence, occupant presences, group messages),
 * the room list {@code easydate:iq:get-rooms}, the short history {@code easydate:iq:short-history},
 * ping, IQs between users (the older app's photo bytestreams) routed to the addressed resource, and
 * read notices ({@code <read xmlns='easydate:read'/>}) to the sender of messages a member has read.
 *
 * <p>JIDs are {@code <userId>@chat/<resource>}: the local part is always the member id, whatever
 * login name the client signed in with. A room nick is the occupant's member id.
 */
public class XmppServer {

    public static final int DEFAULT_PORT = 5222;
    public static final String DEFAULT_DOMAIN = "chat";

    static final String NS_ROSTER = "jabber:iq:roster";
    static final String NS_PING = "urn:xmpp:ping";
    static final String NS_ROOMS = "easydate:iq:get-rooms";
    static final String NS_HISTORY = "easydate:iq:short-history";
    static final String NS_MUC = "http://jabber.org/protocol/muc";
    static final String NS_MUC_USER = "http://jabber.org/protocol/muc#user";
    static final String NS_DELAY = "urn:xmpp:delay";
    /** A read notice: the member it comes from has read the messages the addressee sent him. */
    static final String NS_READ = "easydate:read";
    /** A mail notice: a message the app server stored, one child element per field. */
    static final String NS_MAIL = "easydate:mail";

    /** Items in a short-history answer. */
    static final int SHORT_HISTORY_SIZE = 20;
    /** Messages kept per conversation. */
    static final int HISTORY_KEPT = 200;

    /** A chat account: member id (the JID's local part), login name, password, and display data. */
    public static final class Account {
        public final String id;
        public final String login;
        public final String password;
        /** Shown to others in the muc#user item; the login when null. */
        public String name;
        /** "m" or "f", or null. */
        public String sex;

        public Account(String id, String login, String password, String name, String sex) {
            this.id = id;
            this.login = login == null ? id : login;
            this.password = password;
            this.name = name;
            this.sex = sex;
        }

        String displayName() {
            return name != null ? name : login;
        }
    }

    /**
     * Where accounts come from when the server should sign in the members of an API server
     * replacement directly: gets the SASL user name (member id or login name) and the password,
     * answers the member's account or null. Called on the connection's thread, never while the
     * chat server holds its own lock.
     */
    public interface Accounts {
        Account authenticate(String login, String password);
    }

    /** One private message of the server's history. Time in epoch milliseconds. */
    public static final class HistoryEntry {
        public final String fromId;
        public final String toId;
        public final String body;
        public final long time;
        /**
         * The id both apps give the message (MailMessage.generateId): from sender, recipient, the
         * time of its stamp (whole seconds, in ms) and body.
         */
        public final String id;
        /** Whether the recipient has read it (markRead). */
        public boolean read;

        HistoryEntry(String fromId, String toId, String body, long time) {
            this.fromId = fromId;
            this.toId = toId;
            this.body = body;
            this.time = time;
            String stamped = fromId + "\n" + toId + "\n" + (time / 1000L * 1000L) + "\n" + body;
            this.id = UUID.nameUUIDFromBytes(stamped.getBytes(StandardCharsets.UTF_8)).toString();
        }
    }

    private static final class RosterItem {
        String name;
        List<String> groups = new ArrayList<String>();
        /** none, to (the owner sees the contact's presence), from, both. */
        String subscription = "none";
    }

    private static final class Room {
        final String node;
        final String title;
        /** Occupant member id (the nick) to session. */
        final Map<String, XmppSession> occupants = new LinkedHashMap<String, XmppSession>();

        Room(String node, String title) {
            this.node = node;
            this.title = title;
        }
    }

    private final String domain;
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private Accounts externalAccounts;
    /** Bound sessions by full JID. */
    private final Map<String, XmppSession> sessions = new LinkedHashMap<String, XmppSession>();
    /** Every open connection, bound or not. */
    private final List<XmppSession> connections = new ArrayList<XmppSession>();
    private final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
    /** Owner member id to contact member id to item. */
    private final Map<String, Map<String, RosterItem>> rosters = new HashMap<String, Map<String, RosterItem>>();
    /** Conversation key (lower id first) to messages, oldest first. */
    private final Map<String, List<HistoryEntry>> history = new HashMap<String, List<HistoryEntry>>();
    /** Member id to messages waiting for the next login. */
    private final Map<String, List<XmlElement>> offline = new HashMap<String, List<XmlElement>>();

    private ServerSocket serverSocket;
    private Thread acceptThread;
    private int nextStreamId = 1;
    private int nextPushId = 1;

    public XmppServer() {
        this(DEFAULT_DOMAIN);
    }

    public XmppServer(String domain) {
        this.domain = domain;
        addRoom("main", "Main room");
        addRoom("flirt", "Flirt & fun");
        addRoom("over30", "Over 30");
        addRoom("gay", "Gay & lesbian");
    }

    public String getDomain() {
        return domain;
    }

    // ---- life cycle

    /** Listens on 127.0.0.1 at this port (0 takes a free one, see getPort()). */
    public synchronized void start(int port) throws IOException {
        if (serverSocket != null) {
            throw new IllegalStateException("already started on port " + serverSocket.getLocalPort());
        }
        final ServerSocket listening = new ServerSocket();
        listening.setReuseAddress(true);
        listening.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        serverSocket = listening;
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop(listening);
            }
        }, "xmpp-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public synchronized int getPort() {
        return serverSocket == null ? -1 : serverSocket.getLocalPort();
    }

    /** Closes the listening socket and every connection; accounts, rooms and messages stay. */
    public void stop() {
        List<XmppSession> open;
        synchronized (this) {
            if (serverSocket != null) {
                try {
                    serverSocket.close();
                } catch (IOException ignored) {
                }
                serverSocket = null;
            }
            open = new ArrayList<XmppSession>(connections);
        }
        for (XmppSession session : open) {
            session.closeWithError("system-shutdown");
        }
        Thread thread = acceptThread;
        if (thread != null) {
            try {
                thread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void acceptLoop(ServerSocket listening) {
        while (!listening.isClosed()) {
            try {
                Socket socket = listening.accept();
                socket.setTcpNoDelay(true);
                String streamId;
                synchronized (this) {
                    streamId = Integer.toHexString(nextStreamId++) + Long.toHexString(System.nanoTime() & 0xffffff);
                }
                XmppSession session = new XmppSession(this, socket, streamId);
                opened(session);
                session.start();
            } catch (IOException e) {
                if (!listening.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    // ---- accounts

    /** Adds (or replaces) the account of member {@code user}, who signs in with that id. */
    public Account registerUser(String user, String password) {
        return registerUser(user, user, password);
    }

    /** Adds (or replaces) the account of member {@code id}, who signs in with the id or the login. */
    public synchronized Account registerUser(String id, String login, String password) {
        Account old = accounts.get(id);
        Account account = new Account(id, login, password, old == null ? null : old.name, old == null ? null : old.sex);
        accounts.put(id, account);
        return account;
    }

    /** Name and sex ("m"/"f") others see in the muc#user item of this member's presences. */
    public synchronized void setUserInfo(String id, String name, String sex) {
        List<Account> touched = new ArrayList<Account>();
        if (accounts.get(id) != null) {
            touched.add(accounts.get(id));
        }
        for (XmppSession session : sessionsOf(id)) {
            touched.add(session.getAccount());
        }
        for (Account account : touched) {
            account.name = name;
            account.sex = sex;
        }
    }

    /** Signs in the members of an API server replacement as well (after the registered accounts). */
    public synchronized void setAccounts(Accounts external) {
        this.externalAccounts = external;
    }

    Account authenticate(String login, String password) {
        if (login == null || password == null) {
            return null;
        }
        Accounts external;
        synchronized (this) {
            for (Account account : accounts.values()) {
                if ((account.id.equals(login) || account.login.equalsIgnoreCase(login)) && password.equals(account.password)) {
                    return account;
                }
            }
            external = externalAccounts;
        }
        return external == null ? null : external.authenticate(login, password);
    }

    // ---- rooms

    /** Adds a room {@code <node>@conference.<domain>} with this title to the room list. */
    public synchronized void addRoom(String node, String title) {
        rooms.put(node, new Room(node, title));
    }

    String roomJid(Room room) {
        return room.node + "@conference." + domain;
    }

    /** Makes every session of this member leave the rooms it is in (the API's QuitChatRoomsAction). */
    public synchronized void quitRooms(String userId) {
        for (Room room : rooms.values()) {
            XmppSession occupant = room.occupants.get(userId);
            if (occupant != null) {
                leave(room, occupant, true);
            }
        }
    }

    // ---- server side calls for the API server replacements and tests

    /**
     * Sends a private message from member {@code fromId} as if his client had sent it (stamped,
     * stored for an offline recipient, kept in the history).
     */
    public synchronized void sendMessage(String fromId, String toId, String body) {
        XmlElement message = new XmlElement("message", XmppSession.NS_CLIENT).attr("type", "chat");
        message.add(new XmlElement("body", XmppSession.NS_CLIENT)).text(body);
        deliverPrivate(fromId, fromId + "@" + domain, null, toId, message);
    }

    /** The private messages between these two members, oldest first. */
    public synchronized List<HistoryEntry> getHistory(String userId, String otherId) {
        List<HistoryEntry> entries = history.get(conversationKey(userId, otherId));
        return entries == null ? new ArrayList<HistoryEntry>() : new ArrayList<HistoryEntry>(entries);
    }

    /**
     * Marks the private message with this id that the reader received read and tells its sender
     * (sendReadNotice); false when the reader received no message with this id.
     */
    public synchronized boolean markRead(String readerId, String messageId) {
        for (List<HistoryEntry> entries : history.values()) {
            for (HistoryEntry entry : entries) {
                if (entry.id.equals(messageId) && entry.toId.equals(readerId)) {
                    entry.read = true;
                    sendReadNotice(readerId, entry.fromId);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tells the sender's connections that the reader has read the messages the sender sent him: a
     * headline message from the reader carrying {@code <read xmlns='easydate:read'/>}.
     */
    public synchronized void sendReadNotice(String readerId, String senderId) {
        for (XmppSession session : sessionsOf(senderId)) {
            XmlElement notice = new XmlElement("message", XmppSession.NS_CLIENT).attr("type", "headline")
                    .attr("from", readerId + "@" + domain).attr("to", session.getJid());
            notice.add(new XmlElement("read", NS_READ));
            session.send(notice);
        }
    }

    /**
     * Tells the member's connections of a message the app server stored: a headline message from
     * its sender carrying {@code <mail xmlns='easydate:mail'>} with one child element per field.
     */
    public synchronized void sendMailNotice(String senderId, String memberId, Map<String, String> fields) {
        for (XmppSession session : sessionsOf(memberId)) {
            XmlElement notice = new XmlElement("message", XmppSession.NS_CLIENT).attr("type", "headline")
                    .attr("from", senderId + "@" + domain).attr("to", session.getJid());
            XmlElement mail = new XmlElement("mail", NS_MAIL);
            for (Map.Entry<String, String> field : fields.entrySet()) {
                mail.add(new XmlElement(field.getKey(), NS_MAIL).text(field.getValue()));
            }
            notice.add(mail);
            session.send(notice);
        }
    }

    /** Whether the member has a bound connection. */
    public synchronized boolean isOnline(String userId) {
        return !sessionsOf(userId).isEmpty();
    }

    // ---- sessions

    synchronized void opened(XmppSession session) {
        connections.add(session);
    }

    /** A second login with the same resource replaces the first connection. */
    synchronized void bound(XmppSession session) {
        XmppSession old = sessions.get(session.getJid());
        if (old != null && old != session) {
            sessionClosed(old);
            old.closeWithError("conflict");
        }
        sessions.put(session.getJid(), session);
    }

    synchronized void sessionClosed(XmppSession session) {
        connections.remove(session);
        if (session.getJid() == null || sessions.get(session.getJid()) != session) {
            return;
        }
        for (Room room : rooms.values()) {
            if (room.occupants.get(session.getUserId()) == session) {
                leave(room, session, false);
            }
        }
        if (session.available) {
            XmlElement unavailable = new XmlElement("presence", XmppSession.NS_CLIENT).attr("type", "unavailable");
            broadcast(session, unavailable);
        }
        session.available = false;
        sessions.remove(session.getJid());
    }

    private List<XmppSession> sessionsOf(String userId) {
        List<XmppSession> list = new ArrayList<XmppSession>();
        for (XmppSession session : sessions.values()) {
            if (session.getUserId().equals(userId)) {
                list.add(session);
            }
        }
        return list;
    }

    // ---- routing

    synchronized void route(XmppSession from, XmlElement stanza) {
        if ("iq".equals(stanza.name)) {
            routeIq(from, stanza);
        } else if ("message".equals(stanza.name)) {
            routeMessage(from, stanza);
        } else if ("presence".equals(stanza.name)) {
            routePresence(from, stanza);
        }
    }

    private boolean isServer(String to) {
        return to == null || to.isEmpty() || to.equals(domain);
    }

    private boolean isRoomDomain(String jidDomain) {
        return jidDomain.equals("conference." + domain);
    }

    private Room findRoom(String jid) {
        return isRoomDomain(domainOf(jid)) ? rooms.get(localOf(jid)) : null;
    }

    // ---- iq

    private void routeIq(XmppSession from, XmlElement iq) {
        String type = iq.attr("type");
        String to = iq.attr("to");
        boolean request = "get".equals(type) || "set".equals(type);
        boolean toOwnAccount = to != null && bare(to).equals(bare(from.getJid())) && resourceOf(to).isEmpty();
        if (isServer(to) || toOwnAccount || (to != null && isRoomDomain(to))) {
            if (request) {
                serveIq(from, iq);
            }
            return;
        }
        XmppSession target = sessions.get(to);
        if (target != null) {
            XmlElement copy = iq.copy();
            copy.attr("from", from.getJid());
            target.send(copy);
        } else if (request) {
            from.send(error(iq, "cancel", "service-unavailable"));
        }
    }

    private void serveIq(XmppSession from, XmlElement iq) {
        XmlElement query = iq.firstChild();
        String ns = query == null ? "" : query.namespace;
        boolean get = "get".equals(iq.attr("type"));
        if (NS_ROSTER.equals(ns)) {
            if (get) {
                sendRoster(from, iq);
            } else {
                setRoster(from, iq, query);
            }
        } else if (XmppSession.NS_SESSION.equals(ns) || NS_PING.equals(ns)) {
            from.send(result(iq));
        } else if (NS_ROOMS.equals(ns) && get) {
            sendRoomList(from, iq);
        } else if (NS_HISTORY.equals(ns) && get) {
            sendShortHistory(from, iq, query.attr("with"));
        } else {
            from.send(error(iq, "cancel", "service-unavailable"));
        }
    }

    /**
     * Both room list forms in one item: {@code name} for the app's RoomsProvider,
     * {@code title}/{@code count}/{@code available} for the older app's RoomsIQProvider.
     */
    private void sendRoomList(XmppSession from, XmlElement iq) {
        XmlElement result = result(iq);
        XmlElement query = result.add(new XmlElement("query", NS_ROOMS));
        for (Room room : rooms.values()) {
            query.add(new XmlElement("room", NS_ROOMS)
                    .attr("jid", roomJid(room))
                    .attr("name", room.title)
                    .attr("title", room.title)
                    .attr("count", String.valueOf(room.occupants.size()))
                    .attr("available", "true"));
        }
        from.send(result);
    }

    /** The last messages with one member: {@code <item outgoing='..' time='seconds'>body</item>}. */
    private void sendShortHistory(XmppSession from, XmlElement iq, String with) {
        XmlElement result = result(iq);
        XmlElement query = result.add(new XmlElement("query", NS_HISTORY));
        if (with != null) {
            query.attr("with", with);
            String withId = with.contains("@") ? localOf(with) : with;
            List<HistoryEntry> entries = history.get(conversationKey(from.getUserId(), withId));
            if (entries != null) {
                for (HistoryEntry entry : entries.subList(Math.max(0, entries.size() - SHORT_HISTORY_SIZE), entries.size())) {
                    query.add(new XmlElement("item", NS_HISTORY)
                            .attr("outgoing", String.valueOf(entry.fromId.equals(from.getUserId())))
                            .attr("time", String.valueOf(entry.time / 1000L))).text(entry.body);
                }
            }
        }
        from.send(result);
    }

    // ---- roster

    private Map<String, RosterItem> rosterOf(String userId) {
        Map<String, RosterItem> roster = rosters.get(userId);
        if (roster == null) {
            roster = new LinkedHashMap<String, RosterItem>();
            rosters.put(userId, roster);
        }
        return roster;
    }

    private XmlElement rosterItem(String contactId, RosterItem item) {
        XmlElement element = new XmlElement("item", NS_ROSTER)
                .attr("jid", contactId + "@" + domain)
                .attr("name", item == null ? null : item.name)
                .attr("subscription", item == null ? "remove" : item.subscription);
        if (item != null) {
            for (String group : item.groups) {
                element.add(new XmlElement("group", NS_ROSTER)).text(group);
            }
        }
        return element;
    }

    private void sendRoster(XmppSession from, XmlElement iq) {
        XmlElement result = result(iq);
        XmlElement query = result.add(new XmlElement("query", NS_ROSTER));
        for (Map.Entry<String, RosterItem> entry : rosterOf(from.getUserId()).entrySet()) {
            query.add(rosterItem(entry.getKey(), entry.getValue()));
        }
        from.send(result);
    }

    private void setRoster(XmppSession from, XmlElement iq, XmlElement query) {
        XmlElement itemElement = query.child("item", NS_ROSTER);
        String jid = itemElement == null ? null : itemElement.attr("jid");
        if (jid == null || localOf(jid).isEmpty()) {
            from.send(error(iq, "modify", "bad-request"));
            return;
        }
        String contactId = localOf(jid);
        Map<String, RosterItem> roster = rosterOf(from.getUserId());
        RosterItem item = null;
        if (!"remove".equals(itemElement.attr("subscription"))) {
            item = roster.get(contactId);
            if (item == null) {
                item = new RosterItem();
                roster.put(contactId, item);
            }
            item.name = itemElement.attr("name");
            item.groups.clear();
            for (XmlElement group : itemElement.children) {
                if ("group".equals(group.name)) {
                    item.groups.add(group.getText());
                }
            }
        } else {
            roster.remove(contactId);
        }
        from.send(result(iq));
        pushRoster(from.getUserId(), contactId, item);
    }

    /** Sends the changed item to every bound session of the owner. */
    private void pushRoster(String ownerId, String contactId, RosterItem item) {
        for (XmppSession session : sessionsOf(ownerId)) {
            XmlElement push = new XmlElement("iq", XmppSession.NS_CLIENT)
                    .attr("type", "set").attr("id", "push" + (nextPushId++)).attr("to", session.getJid());
            push.add(new XmlElement("query", NS_ROSTER)).add(rosterItem(contactId, item));
            session.send(push);
        }
    }

    private boolean sees(String ownerId, String contactId) {
        Map<String, RosterItem> roster = rosters.get(ownerId);
        RosterItem item = roster == null ? null : roster.get(contactId);
        return item != null && ("to".equals(item.subscription) || "both".equals(item.subscription));
    }

    // ---- presence

    private void routePresence(XmppSession from, XmlElement presence) {
        String to = presence.attr("to");
        String type = presence.attr("type");
        if (isServer(to)) {
            if (type == null || "unavailable".equals(type)) {
                broadcastPresence(from, presence, type == null);
            }
            return;
        }
        Room room = findRoom(to);
        if (room != null || isRoomDomain(domainOf(to))) {
            roomPresence(from, presence, room, to);
            return;
        }
        if (!domain.equals(domainOf(to)) || localOf(to).isEmpty()) {
            return;
        }
        String contactId = localOf(to);
        if ("subscribe".equals(type) || "unsubscribe".equals(type)) {
            subscription(from, contactId, "subscribe".equals(type));
        } else if ("subscribed".equals(type) || "unsubscribed".equals(type) || "probe".equals(type) || "error".equals(type)) {
            // subscriptions are approved by the server itself
        } else {
            // directed presence (available, unavailable, the older app's type "location")
            XmlElement copy = presence.copy();
            copy.attr("from", from.getJid());
            for (XmppSession target : targets(to)) {
                copy.attr("to", target.getJid());
                target.send(copy.copy());
            }
        }
    }

    /** A presence to everyone; the first available one also starts the session's delivery. */
    private void broadcastPresence(XmppSession from, XmlElement presence, boolean available) {
        boolean initial = available && !from.available;
        XmlElement copy = presence.copy();
        copy.attr("to", null);
        from.available = available;
        from.presence = available ? copy : null;
        if (initial) {
            // the client learns its own JID from this echo (from == to)
            from.send(new XmlElement("presence", XmppSession.NS_CLIENT).attr("from", from.getJid()).attr("to", from.getJid()));
            for (XmppSession other : sessions.values()) {
                if (other != from && other.available && sees(from.getUserId(), other.getUserId())) {
                    XmlElement theirs = presenceFrom(other, other.presence);
                    theirs.attr("to", from.getJid());
                    from.send(theirs);
                }
            }
        }
        broadcast(from, copy);
        if (!available) {
            for (Room room : rooms.values()) {
                if (room.occupants.get(from.getUserId()) == from) {
                    leave(room, from, false);
                }
            }
        }
        if (initial) {
            List<XmlElement> waiting = offline.remove(from.getUserId());
            if (waiting != null) {
                for (XmlElement message : waiting) {
                    message.attr("to", from.getJid());
                    from.send(message);
                }
            }
        }
    }

    /** Sends this member's presence to the other members who see him (and to his other resources). */
    private void broadcast(XmppSession from, XmlElement presence) {
        for (XmppSession other : sessions.values()) {
            if (other == from || !other.available) {
                continue;
            }
            if (other.getUserId().equals(from.getUserId()) || sees(other.getUserId(), from.getUserId())) {
                XmlElement copy = presenceFrom(from, presence);
                copy.attr("to", other.getJid());
                other.send(copy);
            }
        }
    }

    /** A copy of the presence from this session, with the member's muc#user item when he has a name. */
    private XmlElement presenceFrom(XmppSession session, XmlElement presence) {
        XmlElement copy = presence == null ? new XmlElement("presence", XmppSession.NS_CLIENT) : presence.copy();
        copy.attr("from", session.getJid());
        if (copy.child("x", NS_MUC_USER) == null && session.getAccount().name != null) {
            copy.add(mucUser(session, "participant"));
        }
        return copy;
    }

    private void subscription(XmppSession from, String contactId, boolean subscribe) {
        Map<String, RosterItem> roster = rosterOf(from.getUserId());
        RosterItem item = roster.get(contactId);
        if (item == null) {
            if (!subscribe) {
                return;
            }
            item = new RosterItem();
            roster.put(contactId, item);
        }
        boolean from_ = "from".equals(item.subscription) || "both".equals(item.subscription);
        item.subscription = subscribe ? (from_ ? "both" : "to") : (from_ ? "from" : "none");
        pushRoster(from.getUserId(), contactId, item);
        XmlElement answer = new XmlElement("presence", XmppSession.NS_CLIENT)
                .attr("from", contactId + "@" + domain).attr("type", subscribe ? "subscribed" : "unsubscribed");
        for (XmppSession session : sessionsOf(from.getUserId())) {
            XmlElement copy = answer.copy();
            copy.attr("to", session.getJid());
            session.send(copy);
        }
        if (subscribe) {
            for (XmppSession contact : sessionsOf(contactId)) {
                if (contact.available) {
                    XmlElement theirs = presenceFrom(contact, contact.presence);
                    theirs.attr("to", from.getJid());
                    from.send(theirs);
                }
            }
        }
    }

    // ---- rooms

    private void roomPresence(XmppSession from, XmlElement presence, Room room, String to) {
        String type = presence.attr("type");
        if (room == null) {
            if (type == null) {
                XmlElement error = new XmlElement("presence", XmppSession.NS_CLIENT)
                        .attr("from", to).attr("to", from.getJid()).attr("type", "error").attr("id", presence.attr("id"));
                error.add(errorElement("cancel", "item-not-found"));
                from.send(error);
            }
            return;
        }
        if (type == null) {
            join(room, from, presence.attr("id"));
        } else if ("unavailable".equals(type) && room.occupants.get(from.getUserId()) == from) {
            leave(room, from, true);
        }
    }

    /**
     * Sends the joiner the occupants, tells the occupants about the joiner, then echoes the
     * joiner's own room presence without extension (the app takes that as "room opened"). A join
     * while already inside repeats the occupants and the echo only.
     */
    private void join(Room room, XmppSession session, String id) {
        String nick = session.getUserId();
        String roomJid = roomJid(room);
        XmppSession previous = room.occupants.get(nick);
        boolean already = previous == session;
        if (previous != null && !already) {
            leave(room, previous, false);
        }
        for (Map.Entry<String, XmppSession> occupant : room.occupants.entrySet()) {
            if (occupant.getValue() == session) {
                continue;
            }
            XmlElement presence = new XmlElement("presence", XmppSession.NS_CLIENT)
                    .attr("from", roomJid + "/" + occupant.getKey()).attr("to", session.getJid());
            presence.add(mucUser(occupant.getValue(), "participant"));
            session.send(presence);
        }
        if (!already) {
            room.occupants.put(nick, session);
            for (XmppSession occupant : room.occupants.values()) {
                if (occupant == session) {
                    continue;
                }
                XmlElement presence = new XmlElement("presence", XmppSession.NS_CLIENT)
                        .attr("from", roomJid + "/" + nick).attr("to", occupant.getJid());
                presence.add(mucUser(session, "participant"));
                occupant.send(presence);
            }
        }
        session.send(new XmlElement("presence", XmppSession.NS_CLIENT)
                .attr("from", roomJid + "/" + nick).attr("to", session.getJid()).attr("id", id));
    }

    private void leave(Room room, XmppSession session, boolean echo) {
        String nick = session.getUserId();
        room.occupants.remove(nick);
        String roomJid = roomJid(room);
        for (XmppSession occupant : room.occupants.values()) {
            XmlElement presence = new XmlElement("presence", XmppSession.NS_CLIENT)
                    .attr("from", roomJid + "/" + nick).attr("to", occupant.getJid()).attr("type", "unavailable");
            presence.add(mucUser(session, "none"));
            occupant.send(presence);
        }
        if (echo) {
            session.send(new XmlElement("presence", XmppSession.NS_CLIENT)
                    .attr("from", roomJid + "/" + nick).attr("to", session.getJid()).attr("type", "unavailable"));
        }
    }

    /** {@code <x xmlns='muc#user'><item name sex jid role affiliation/></x>}: the older app reads name and sex. */
    private XmlElement mucUser(XmppSession session, String role) {
        Account account = session.getAccount();
        XmlElement x = new XmlElement("x", NS_MUC_USER);
        x.add(new XmlElement("item", NS_MUC_USER)
                .attr("affiliation", "none").attr("role", role).attr("jid", session.getJid())
                .attr("name", account.displayName()).attr("sex", account.sex));
        return x;
    }

    // ---- messages

    private void routeMessage(XmppSession from, XmlElement message) {
        String to = message.attr("to");
        String type = message.attr("type");
        if (isServer(to)) {
            return;
        }
        Room room = findRoom(to);
        if (room != null && resourceOf(to).isEmpty()) {
            if ("groupchat".equals(type)) {
                groupMessage(from, message, room);
            }
            return;
        }
        if ("groupchat".equals(type)) {
            from.send(errorMessage(message, "modify", "bad-request"));
            return;
        }
        String toId;
        String toResource;
        if (room != null) {
            // a private message to an occupant (room/nick) goes to that member directly
            toId = resourceOf(to);
            toResource = null;
        } else if (domain.equals(domainOf(to)) && !localOf(to).isEmpty()) {
            toId = localOf(to);
            toResource = resourceOf(to).isEmpty() ? null : resourceOf(to);
        } else {
            from.send(errorMessage(message, "cancel", "item-not-found"));
            return;
        }
        deliverPrivate(from.getUserId(), from.getJid(), from, toId + (toResource == null ? "" : "/" + toResource), message);
    }

    /**
     * Stamps the message with {@code <bookmark xmlns='jabber:client' time='seconds'/>}, hands it to
     * the addressed resource (or every resource, or the offline store), keeps it in the history
     * and confirms it to the sending session with a presence from itself carrying
     * {@code <x xmlns='muc#user'><body/><servertime/></x>} (the app dispatches its pending message
     * on that echo).
     */
    private void deliverPrivate(String fromId, String fromJid, XmppSession sender, String to, XmlElement message) {
        String toId = to.contains("/") ? to.substring(0, to.indexOf('/')) : to;
        String toResource = to.contains("/") ? to.substring(to.indexOf('/') + 1) : null;
        long now = System.currentTimeMillis();
        String body = message.childText("body");
        XmlElement copy = message.copy();
        copy.attr("from", fromJid);
        if (copy.child("bookmark", XmppSession.NS_CLIENT) == null) {
            copy.add(new XmlElement("bookmark", XmppSession.NS_CLIENT).attr("time", String.valueOf(now / 1000L)));
        }
        List<XmppSession> targets = new ArrayList<XmppSession>();
        XmppSession addressed = toResource == null ? null : sessions.get(toId + "@" + domain + "/" + toResource);
        if (addressed != null) {
            targets.add(addressed);
        } else {
            for (XmppSession session : sessionsOf(toId)) {
                if (session.available) {
                    targets.add(session);
                }
            }
        }
        for (XmppSession target : targets) {
            XmlElement delivered = copy.copy();
            delivered.attr("to", target.getJid());
            target.send(delivered);
        }
        boolean chat = !"headline".equals(message.attr("type")) && !"error".equals(message.attr("type"));
        if (body == null || !chat) {
            return;
        }
        if (targets.isEmpty()) {
            XmlElement stored = copy.copy();
            stored.attr("to", toId + "@" + domain);
            stored.add(new XmlElement("delay", NS_DELAY).attr("from", domain).attr("stamp", isoTime(now)));
            List<XmlElement> queue = offline.get(toId);
            if (queue == null) {
                queue = new ArrayList<XmlElement>();
                offline.put(toId, queue);
            }
            queue.add(stored);
        }
        String key = conversationKey(fromId, toId);
        List<HistoryEntry> entries = history.get(key);
        if (entries == null) {
            entries = new ArrayList<HistoryEntry>();
            history.put(key, entries);
        }
        entries.add(new HistoryEntry(fromId, toId, body, now));
        if (entries.size() > HISTORY_KEPT) {
            entries.remove(0);
        }
        if (sender != null) {
            XmlElement echo = new XmlElement("presence", XmppSession.NS_CLIENT)
                    .attr("from", sender.getJid()).attr("to", sender.getJid());
            XmlElement x = echo.add(new XmlElement("x", NS_MUC_USER));
            x.add(new XmlElement("body", NS_MUC_USER)).text(body);
            x.add(new XmlElement("servertime", NS_MUC_USER)).text(String.valueOf(now / 1000L));
            // the older app reads the sender's own name from this item
            x.add(mucUser(sender, "participant").firstChild());
            sender.send(echo);
        }
    }

    /** Fans a group message out to every occupant, the sender included, from room/senderId. */
    private void groupMessage(XmppSession from, XmlElement message, Room room) {
        if (room.occupants.get(from.getUserId()) != from) {
            from.send(errorMessage(message, "cancel", "not-acceptable"));
            return;
        }
        String roomJid = roomJid(room);
        XmlElement copy = message.copy();
        copy.attr("from", roomJid + "/" + from.getUserId());
        for (XmppSession occupant : room.occupants.values()) {
            XmlElement delivered = copy.copy();
            delivered.attr("to", occupant.getJid());
            occupant.send(delivered);
        }
    }

    private List<XmppSession> targets(String to) {
        List<XmppSession> list = new ArrayList<XmppSession>();
        if (!resourceOf(to).isEmpty()) {
            XmppSession session = sessions.get(to);
            if (session != null) {
                list.add(session);
            }
        } else {
            for (XmppSession session : sessionsOf(localOf(to))) {
                if (session.available) {
                    list.add(session);
                }
            }
        }
        return list;
    }

    // ---- stanza helpers

    static XmlElement result(XmlElement iq) {
        XmlElement result = new XmlElement("iq", XmppSession.NS_CLIENT).attr("type", "result").attr("id", iq.attr("id"));
        result.attr("to", iq.attr("from"));
        if (iq.attr("to") != null) {
            result.attr("from", iq.attr("to"));
        }
        return result;
    }

    /** An error answer without the request's child (the older app's photo IQs expect none). */
    static XmlElement error(XmlElement iq, String type, String condition) {
        XmlElement error = result(iq).attr("type", "error");
        error.add(errorElement(type, condition));
        return error;
    }

    private static XmlElement errorElement(String type, String condition) {
        XmlElement error = new XmlElement("error", XmppSession.NS_CLIENT).attr("type", type);
        error.add(new XmlElement(condition, XmppSession.NS_STANZAS));
        return error;
    }

    private XmlElement errorMessage(XmlElement message, String type, String condition) {
        XmlElement error = new XmlElement("message", XmppSession.NS_CLIENT)
                .attr("type", "error").attr("id", message.attr("id")).attr("from", message.attr("to"));
        error.add(errorElement(type, condition));
        return error;
    }

    static String localOf(String jid) {
        int at = jid.indexOf('@');
        int slash = jid.indexOf('/');
        if (at < 0 || (slash >= 0 && slash < at)) {
            return "";
        }
        return jid.substring(0, at);
    }

    static String domainOf(String jid) {
        int at = jid.indexOf('@');
        int slash = jid.indexOf('/', at + 1);
        int start = at < 0 ? 0 : at + 1;
        return slash < 0 ? jid.substring(start) : jid.substring(start, slash);
    }

    static String resourceOf(String jid) {
        int at = jid.indexOf('@');
        int slash = jid.indexOf('/', at + 1);
        return slash < 0 ? "" : jid.substring(slash + 1);
    }

    static String bare(String jid) {
        int at = jid.indexOf('@');
        int slash = jid.indexOf('/', at + 1);
        return slash < 0 ? jid : jid.substring(0, slash);
    }

    private static String conversationKey(String a, String b) {
        return a.compareTo(b) <= 0 ? a + "|" + b : b + "|" + a;
    }

    private static String isoTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    // ---- main

    /**
     * {@code XmppServer [port] [id:password | id:login:password ...]}: listens on 127.0.0.1 (port
     * 5222 by default) with these accounts and keeps running.
     */
    public static void main(String[] args) throws Exception {
        int port = DEFAULT_PORT;
        XmppServer server = new XmppServer();
        for (String arg : args) {
            if (arg.matches("\\d+")) {
                port = Integer.parseInt(arg);
            } else {
                String[] parts = arg.split(":", 3);
                if (parts.length == 2) {
                    server.registerUser(parts[0], parts[1]);
                } else if (parts.length == 3) {
                    server.registerUser(parts[0], parts[1], parts[2]);
                } else {
                    System.err.println("ignored argument " + arg + " (expected id:password or id:login:password)");
                }
            }
        }
        server.start(port);
        System.out.println("Chat (XMPP) server replacement listening on 127.0.0.1:" + server.getPort()
                + ", domain " + server.getDomain());
        Object forever = new Object();
        synchronized (forever) {
            forever.wait();
        }
    }
}

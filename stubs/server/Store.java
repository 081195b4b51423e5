// Stand-in for the app's API server (the maker's server can't be had), written from the app's calls:
// the in-memory state that server keeps. Every change goes through one lock (the Store itself).
package server;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Calendar;

/**
 * Members, sessions, photos, GIF media, likes, winks, visits, favourites, blocks, mail, reports, quiz answers
 * and invites. Member ids are decimal numbers ("1", "2", ...), as the app parses them with
 * Integer.valueOf. Times are epoch milliseconds here; the answers convert where the wire wants
 * seconds.
 */
public class Store {

    /** A member counts as online while one of his sessions was used within this time. */
    public static final long ONLINE_WINDOW_MS = 10 * 60 * 1000L;
    /** ... and as recently online within this time. */
    public static final long RECENTLY_ONLINE_WINDOW_MS = 24 * 60 * 60 * 1000L;
    /** Members registered within this time are "new" for the search. */
    public static final long NEW_MEMBER_WINDOW_MS = 7 * 24 * 60 * 60 * 1000L;

    private final SecureRandom random = new SecureRandom();
    private int nextMemberId = 1;
    private int nextPhotoId = 1;
    private int nextMailId = 1;
    private int nextOrderId = 1;

    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<Integer, Photo> photos = new HashMap<>();
    /** The chat's GIF media by id (video/mp4), as "[GIF:<id>]" in a message names it. */
    private final Map<String, byte[]> gifs = new HashMap<>();
    final List<Mail> mails = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();
    final List<QuizInvite> quizInvites = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    /** Password reminders the server "sent": one line per request, e-mail or phone and time. */
    final List<String> passwordReminders = new ArrayList<>();
    /** App runs and installs tracked (device params as sent). */
    final List<Map<String, String>> trackedRuns = new ArrayList<>();

    public static class Member {
        public final String id;
        public String email;
        public String phone;
        public String password;
        public String screenName;
        public String gender;
        public String targetGender;
        public long birthday;
        public String description;
        public String countryCode;
        public String country;
        public String city;
        public double latitude;
        public double longitude;
        public int agePrMin;
        public int agePrMax;
        /** UserMs property field name (build, children, drinker, ...) to value id. */
        public final Map<String, String> properties = new LinkedHashMap<>();
        /** Photo ids, the primary one first. */
        public final List<Integer> photoIds = new ArrayList<>();
        public final long registered;
        public long lastActivity;
        public String userKey;
        public String language;
        public String referrer;
        public boolean incognito;
        public String safeMode = "OFF";
        /** Push setting id to enabled. */
        public final Map<Integer, Boolean> pushSettings = new LinkedHashMap<>();
        public String pushToken;
        public long lastFlirtcast;
        public String fbUserId;
        /** Set by ApplyDiscount: the packages then list the discounted memberships too. */
        public boolean discount;
        /** The A/B splits the member is in (UserMs.splits; the app turns features on by them). */
        public final List<String> splits = new ArrayList<>();
        /** True once the member has a place (city and coordinates). */
        public boolean located;
        /** Nothing of this server sets it (no payment completes here); a test may. */
        public boolean paid;

        /** Member id to time of the like / dislike / wink / favourite / block given by this member. */
        public final Map<String, Long> likes = new LinkedHashMap<>();
        public final Map<String, Long> dislikes = new LinkedHashMap<>();
        public final Map<String, Long> winksSent = new LinkedHashMap<>();
        public final Map<String, Long> favourites = new LinkedHashMap<>();
        public final Map<String, Long> blocked = new LinkedHashMap<>();
        /** Visits of this member's profile by others, oldest first. */
        public final List<Visit> visitors = new ArrayList<>();
        /** Quiz id to (question id to answer 1 yes / 0 no). */
        public final Map<Integer, Map<Integer, Integer>> quizAnswers = new LinkedHashMap<>();
        /** Mail ids this member deleted from his view. */
        public final Set<Integer> deletedMails = new LinkedHashSet<>();

        Member(String id, long registered) {
            this.id = id;
            this.registered = registered;
            this.lastActivity = registered;
        }

        public int getAge(long now) {
            if (birthday == 0) {
                return 0;
            }
            Calendar birth = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
            birth.setTimeInMillis(birthday);
            Calendar today = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
            today.setTimeInMillis(now);
            int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (today.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }
            return age;
        }

        public boolean hasLocation() {
            return located;
        }

        public boolean hasPhotos() {
            return !photoIds.isEmpty();
        }
    }

    public static class Session {
        public final String token;
        public final String memberId;
        public long lastUsed;

        Session(String token, String memberId, long lastUsed) {
            this.token = token;
            this.memberId = memberId;
            this.lastUsed = lastUsed;
        }
    }

    public static class Photo {
        public final int id;
        public final String ownerId;
        public final byte[] bytes;
        public final String contentType;
        public final String sha256;
        public final long uploaded;

        Photo(int id, String ownerId, byte[] bytes, String contentType, String sha256, long uploaded) {
            this.id = id;
            this.ownerId = ownerId;
            this.bytes = bytes;
            this.contentType = contentType;
            this.sha256 = sha256;
            this.uploaded = uploaded;
        }
    }

    public static class Visit {
        public final String visitorId;
        public final long time;
        public final boolean incognito;

        Visit(String visitorId, long time, boolean incognito) {
            this.visitorId = visitorId;
            this.time = time;
            this.incognito = incognito;
        }
    }

    public static class Mail {
        public final int id;
        public final String senderId;
        public final String recipientId;
        public final long time;
        public final String subject;
        public final String body;
        /** MailMessageMs.MailType name: DEFAULT, FLIRTCAST, WINK, ... */
        public final String type;
        public final String replyId;
        public boolean unread = true;
        /** The photo of a photo message (type IMB_IMAGE), null for others. */
        public Photo photo;

        Mail(int id, String senderId, String recipientId, long time, String subject, String body, String type,
             String replyId) {
            this.id = id;
            this.senderId = senderId;
            this.recipientId = recipientId;
            this.time = time;
            this.subject = subject;
            this.body = body;
            this.type = type;
            this.replyId = replyId;
        }
    }

    public static class Report {
        public final String reporterId;
        public final String reportedId;
        public final String reasonId;
        public final long time;

        Report(String reporterId, String reportedId, String reasonId, long time) {
            this.reporterId = reporterId;
            this.reportedId = reportedId;
            this.reasonId = reasonId;
            this.time = time;
        }
    }

    public static class QuizInvite {
        public final String senderId;
        public final String recipientId;
        public final int quizId;
        public final long time;

        QuizInvite(String senderId, String recipientId, int quizId, long time) {
            this.senderId = senderId;
            this.recipientId = recipientId;
            this.quizId = quizId;
            this.time = time;
        }
    }

    /** A purchase begun by the app. It stays unpaid: this server completes no payment. */
    public static class Order {
        public final String id;
        public final String memberId;
        public final String packageId;
        public final long created;
        public String state = "initiated";

        Order(String id, String memberId, String packageId, long created) {
            this.id = id;
            this.memberId = memberId;
            this.packageId = packageId;
            this.created = created;
        }
    }

    // ---- members

    synchronized Member addMember(long now) {
        Member member = new Member(String.valueOf(nextMemberId++), now);
        member.userKey = newToken();
        member.splits.addAll(Dictionaries.DEFAULT_SPLITS);
        for (int id : Dictionaries.PUSH_SETTING_IDS) {
            member.pushSettings.put(id, true);
        }
        members.put(member.id, member);
        return member;
    }

    public synchronized Member getMember(String id) {
        return id == null ? null : members.get(id.trim());
    }

    /** The member whose e-mail or phone (case-insensitive) is this; null if none. */
    public synchronized Member findByLogin(String login) {
        if (login == null) {
            return null;
        }
        String wanted = login.trim();
        for (Member member : members.values()) {
            if ((member.email != null && member.email.equalsIgnoreCase(wanted))
                    || (member.phone != null && member.phone.equals(wanted))) {
                return member;
            }
        }
        return null;
    }

    public synchronized Member findByScreenName(String screenName) {
        if (screenName == null) {
            return null;
        }
        for (Member member : members.values()) {
            if (screenName.trim().equalsIgnoreCase(member.screenName)) {
                return member;
            }
        }
        return null;
    }

    /**
     * The member that this login (e-mail, phone or screen name) and password name; null if the
     * login is unknown or the password is wrong. For the chat server replacement as well.
     */
    public synchronized Member authenticate(String login, String password) {
        Member member = findByLogin(login);
        if (member == null) {
            member = findByScreenName(login);
        }
        if (member == null || password == null || !password.equals(member.password)) {
            return null;
        }
        return member;
    }

    public synchronized List<Member> allMembers() {
        return new ArrayList<>(members.values());
    }

    // ---- sessions

    synchronized Session openSession(Member member, long now) {
        Session session = new Session(newToken(), member.id, now);
        sessions.put(session.token, session);
        member.lastActivity = now;
        return session;
    }

    /** The member of this session token, marking the session as used now; null if unknown. */
    synchronized Member useSession(String token, long now) {
        if (token == null) {
            return null;
        }
        Session session = sessions.get(token);
        if (session == null) {
            return null;
        }
        session.lastUsed = now;
        Member member = members.get(session.memberId);
        if (member != null) {
            member.lastActivity = now;
        }
        return member;
    }

    synchronized void closeSession(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    /** Ends every session of the member (password change keeps the session that made it). */
    synchronized void closeSessionsOf(String memberId, String keepToken) {
        List<String> tokens = new ArrayList<>();
        for (Session session : sessions.values()) {
            if (session.memberId.equals(memberId) && !session.token.equals(keepToken)) {
                tokens.add(session.token);
            }
        }
        for (String token : tokens) {
            sessions.remove(token);
        }
    }

    public synchronized boolean isOnline(Member member, long now) {
        for (Session session : sessions.values()) {
            if (session.memberId.equals(member.id) && now - session.lastUsed <= ONLINE_WINDOW_MS) {
                return true;
            }
        }
        return false;
    }

    // ---- photos

    synchronized Photo addPhoto(Member owner, byte[] bytes, String contentType, boolean primary, long now) {
        Photo photo = addMessagePhoto(owner, bytes, contentType, now);
        if (primary) {
            owner.photoIds.add(0, photo.id);
        } else {
            owner.photoIds.add(photo.id);
        }
        return photo;
    }

    /** A photo served as the others are, kept with a message rather than among the owner's photos. */
    synchronized Photo addMessagePhoto(Member owner, byte[] bytes, String contentType, long now) {
        Photo photo = new Photo(nextPhotoId++, owner.id, bytes, contentType, sha256(bytes), now);
        photos.put(photo.id, photo);
        return photo;
    }

    public synchronized Photo getPhoto(int id) {
        return photos.get(id);
    }

    /** The photo with these bytes, if a member already has it; null if none. */
    synchronized Photo findPhotoByHash(String sha256) {
        for (Member member : members.values()) {
            for (Integer id : member.photoIds) {
                Photo photo = photos.get(id);
                if (photo != null && photo.sha256.equals(sha256)) {
                    return photo;
                }
            }
        }
        return null;
    }

    synchronized void removePhoto(Member owner, int photoId) {
        owner.photoIds.remove(Integer.valueOf(photoId));
        photos.remove(photoId);
    }

    public synchronized void addGif(String id, byte[] mp4) {
        gifs.put(id, mp4);
    }

    synchronized byte[] getGif(String id) {
        return gifs.get(id);
    }

    // ---- mail

    synchronized Mail addMail(String senderId, String recipientId, long now, String subject, String body, String type,
                              String replyId) {
        Mail mail = new Mail(nextMailId++, senderId, recipientId, now, subject, body, type, replyId);
        mails.add(mail);
        return mail;
    }

    synchronized Mail getMail(int id) {
        for (Mail mail : mails) {
            if (mail.id == id) {
                return mail;
            }
        }
        return null;
    }

    // ---- orders

    synchronized Order addOrder(Member member, String packageId, long now) {
        Order order = new Order("ord" + (nextOrderId++), member.id, packageId, now);
        orders.add(order);
        return order;
    }

    synchronized Order getOrder(String id) {
        for (Order order : orders) {
            if (order.id.equals(id)) {
                return order;
            }
        }
        return null;
    }

    // ---- read access for the tests and the chat server replacement

    public synchronized List<Order> getOrders() {
        return new ArrayList<>(orders);
    }

    public synchronized List<Report> getReports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<Mail> getMails() {
        return new ArrayList<>(mails);
    }

    public synchronized List<String> getPasswordReminders() {
        return new ArrayList<>(passwordReminders);
    }

    // ---- helpers

    synchronized String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    static String sha256(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest(bytes)) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

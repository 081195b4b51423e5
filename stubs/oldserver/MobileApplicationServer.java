// Stand-in for the older app's server (com.lanteria.DatingApplication talks to
// <serverUrl>/mobile_application.php?action=<name>). A small HTTP server on a loopback port that keeps
// real state in memory: members with passwords, sessions by cookie (PHPSESSID, UKEY), mail, winks,
// blocks, photos, languages. It answers the JSON that the app's parsers read and the error codes
// its ExceptionManager maps (details/params -> LoginException, invalid_email_or_mobile /
// invalid_user_data -> UpdateProfileException, not_auth -> NotLoggedInException, unknown_recipient,
// unknown_user, restricted). Payment and billing answer unpaid. JDK only (com.sun.net.httpserver).
// Start: new MobileApplicationServer(port).start(), or java oldserver.MobileApplicationServer [port].
package oldserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class MobileApplicationServer {

    public static final int DEFAULT_PORT = 18081;
    static final String PATH = "/mobile_application.php";
    static final int SITE_ID = 2;
    static final int APP_VERSION = 1;
    static final int PER_PAGE = 24;
    static final double DEFAULT_LAT = -33.8688, DEFAULT_LON = 151.2093;

    private static final Pattern EMAIL = Pattern.compile("[a-zA-Z0-9+._%-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+");
    private static final Pattern MOBILE = Pattern.compile("\\+?[0-9]{7,15}");

    /** A member of the site. */
    public static class Member {
        public final int oid;
        public String screenname;
        public String password;
        public String email = "";
        public String mobile = "";
        public String gender = "m";
        public int targetGender = 2;
        public String birthDate;
        public String country = "Australia";
        public String countryCode = "au";
        public String city = "Sydney";
        public String desc = "";
        public String language = "en";
        public double lat = DEFAULT_LAT, lon = DEFAULT_LON;
        public boolean paid;
        public boolean confirmed;
        public boolean online;
        public String ukey;
        public String deviceId;
        public final List<Integer> photoIds = new ArrayList<Integer>();
        public final List<Integer> winkedBy = new ArrayList<Integer>();
        public final List<Integer> blocked = new ArrayList<Integer>();
        public final List<Integer> askedForPhotoBy = new ArrayList<Integer>();
        /** Order id of a premium-SMS payment waiting for the member's confirmation (never charged here). */
        public String pendingPayment;
        /** The app answered that market billing is not supported on the member's phone (no Google Play link then). */
        public boolean inAppPurchaseDisallowed;
        /** Icebreakers received: "<sender oid>: <text>". */
        public final List<String> icebreakers = new ArrayList<String>();
        public final Map<String, String> profile = new LinkedHashMap<String, String>();

        Member(int oid) {
            this.oid = oid;
        }

        public int age() {
            if (birthDate == null) {
                return 0;
            }
            Calendar now = Calendar.getInstance();
            String[] p = birthDate.split("-");
            int y = Integer.parseInt(p[0]), m = Integer.parseInt(p[1]), d = Integer.parseInt(p[2]);
            int age = now.get(Calendar.YEAR) - y;
            int nm = now.get(Calendar.MONTH) + 1, nd = now.get(Calendar.DAY_OF_MONTH);
            if (nm < m || (nm == m && nd < d)) {
                age--;
            }
            return age;
        }
    }

    static class Mail {
        long id;
        int owner;
        int fromId;
        int toId;
        String subject;
        String body;
        long time;
        boolean unread;
        String folder;
    }

    static class ApiError extends Exception {
        final String code;
        final Object errors;

        ApiError(String code, Object errors) {
            super(code);
            this.code = code;
            this.errors = errors;
        }
    }

    private final int requestedPort;
    private HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Member> members = new LinkedHashMap<Integer, Member>();
    private final Map<String, Integer> sessions = new HashMap<String, Integer>();
    private final List<Mail> mails = new ArrayList<Mail>();
    private final Map<Integer, byte[]> photos = new HashMap<Integer, byte[]>();
    private final Map<Integer, Integer> photoOwner = new HashMap<Integer, Integer>();
    private final Map<String, String> sadRecords = new LinkedHashMap<String, String>();
    private final Map<String, String> pushTokens = new LinkedHashMap<String, String>();
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Integer> applicationRuns = new HashMap<String, Integer>();
    private String securityToken;
    /** The site's Facebook application id that init hands out; "null" (the app's "none") by default. */
    public volatile String facebookAppId = "null";
    private int nextOid = 1001;
    private long nextMailId = 1;
    private int nextPhotoId = 1;

    public MobileApplicationServer(int port) {
        this(port, true);
    }

    /**
     * @param seedMembers adds a few members (with photos) around the default location, so that
     *        searches of a newly registered user find somebody.
     */
    public MobileApplicationServer(int port, boolean seedMembers) {
        this.requestedPort = port;
        if (seedMembers) {
            seed();
        }
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        MobileApplicationServer s = new MobileApplicationServer(port).start();
        System.out.println("older app's server replacement on http://127.0.0.1:" + s.getPort() + PATH);
    }

    public synchronized MobileApplicationServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    // ------------------------------------------------------------------ state queries (tests)

    public synchronized Member findMember(String loginOrEmail) {
        for (Member m : members.values()) {
            if (m.screenname.equalsIgnoreCase(loginOrEmail) || m.email.equalsIgnoreCase(loginOrEmail)
                    || (m.mobile.length() > 0 && m.mobile.equals(loginOrEmail))) {
                return m;
            }
        }
        return null;
    }

    public synchronized List<Member> getMembers() {
        return new ArrayList<Member>(members.values());
    }

    /** Actions in the order they arrived, e.g. "init", "login". */
    public List<String> getRequestedActions() {
        synchronized (requestLog) {
            return new ArrayList<String>(requestLog);
        }
    }

    public synchronized Map<String, String> getSadRecords() {
        return new LinkedHashMap<String, String>(sadRecords);
    }

    // ------------------------------------------------------------------ HTTP

    private void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, List<String>> params = parseQuery(ex.getRequestURI().getRawQuery());
        if (PATH.equals(path)) {
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                params.putAll(parseBody(ex));
            }
            api(ex, params);
        } else if ("/page.php".equals(path)) {
            String html = "<html><head><title>Terms</title></head><body><h1>Terms and conditions</h1>"
                    + "<p>Members must be 18 or older. Be kind, be honest, and keep your password to yourself.</p>"
                    + "<p>Membership payments are handled on the payment page.</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
        } else if ("/photo.php".equals(path)) {
            byte[] photo;
            synchronized (this) {
                photo = photos.get(parseInt(first(params, "id"), -1));
            }
            if (photo == null) {
                send(ex, 404, "text/plain", "no such photo".getBytes(StandardCharsets.UTF_8), null);
            } else {
                send(ex, 200, "image/png", photo, null);
            }
        } else if ("/upgrade_form.php".equals(path) || "/psms.php".equals(path) || "/static.php".equals(path)) {
            String html;
            synchronized (this) {
                String sid = cookie(ex.getRequestHeaders(), "PHPSESSID");
                html = paymentPage(path, sid == null ? null : members.get(sessions.get(sid)), params);
            }
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
        }
    }

    private void api(HttpExchange ex, Map<String, List<String>> params) throws IOException {
        String action = first(params, "action");
        if (action == null) {
            action = "";
        }
        requestLog.add(action);
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + getPort();
        }
        String sid = cookie(ex.getRequestHeaders(), "PHPSESSID");
        List<String> setCookies = new ArrayList<String>();
        Object body;
        try {
            Object data;
            synchronized (this) {
                currentHost = host;
                data = dispatch(action, params, host, sid, setCookies);
            }
            body = data == NO_DATA ? Json.obj("result", true) : Json.obj("result", true, "data", data);
        } catch (ApiError e) {
            Map<String, Object> error = Json.obj("code", e.code, "errors", e.errors);
            body = Json.obj("result", false, "action", action, "error", error);
        } catch (RuntimeException e) {
            Map<String, Object> error = Json.obj("code", "params", "errors", list("Bad request: " + e));
            body = Json.obj("result", false, "action", action, "error", error);
        }
        send(ex, 200, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8), setCookies);
    }

    private static final Object NO_DATA = new Object();

    private Object dispatch(String action, Map<String, List<String>> p, String host, String sid, List<String> cookies)
            throws ApiError {
        // actions open without a session
        if ("get_sites_domains".equals(action)) {
            String siteId = first(p, "siteID");
            return Json.obj(siteId == null ? String.valueOf(SITE_ID) : siteId, host);
        } else if ("init".equals(action)) {
            if (securityToken == null) {
                securityToken = randomString(16);
            }
            return Json.obj("version", APP_VERSION, "min_version", APP_VERSION, "widget_app_id", facebookAppId,
                    "security_token", securityToken);
        } else if ("sad".equals(action)) {
            sadRecords.put(first(p, "device_id"), decryptSad(first(p, "data")));
            return NO_DATA;
        } else if ("track_application_run".equals(action)) {
            String device = first(p, "device_id");
            Integer runs = applicationRuns.get(device);
            applicationRuns.put(device, runs == null ? 1 : runs + 1);
            return NO_DATA;
        } else if ("register".equals(action)) {
            return register(p);
        } else if ("login".equals(action)) {
            return login(p, host, cookies);
        } else if ("autologin".equals(action)) {
            return autologin(p, host, cookies);
        } else if ("is_facebook_registered".equals(action)) {
            throw new ApiError("unknown_user", list("This Facebook account is not registered"));
        } else if ("logout".equals(action)) {
            if (sid != null) {
                sessions.remove(sid);
            }
            return NO_DATA;
        }

        Member me = sid == null ? null : members.get(sessions.get(sid));
        if (me == null) {
            throw new ApiError("not_auth", list("Please log in"));
        }
        me.online = true;
        if ("get_current_user_info".equals(action)) {
            Map<String, Object> user = userJson(me, me);
            user.put("user_confirmed", me.confirmed);
            return user;
        } else if ("get_user_info".equals(action)) {
            List<Object> result = new ArrayList<Object>();
            for (String oid : all(p, "oid[]")) {
                Member m = members.get(parseInt(oid, -1));
                if (m != null) {
                    result.add(userJson(m, me));
                }
            }
            return result;
        } else if ("get_user_info_texts".equals(action)) {
            return userInfoTexts();
        } else if ("get_ice_breakers".equals(action)) {
            return Json.obj("messages", ICEBREAKERS);
        } else if ("get_available_languages".equals(action)) {
            return Json.obj("available_languages", list("en", "fr", "es", "pt", "it", "de"), "current_language", me.language);
        } else if ("set_users_language".equals(action)) {
            String lang = first(p, "preferred_language");
            if (lang != null && lang.length() > 0) {
                me.language = lang;
            }
            return NO_DATA;
        } else if ("get_internal_mail_folders".equals(action)) {
            return Json.obj("folders", list("Inbox", "Sent", "Trash"), "default_folder", "Inbox", "outgoing_mail", "Sent");
        } else if ("get_internal_mail_messages".equals(action)) {
            return mailMessages(me, p);
        } else if ("send_internal_mail_message".equals(action)) {
            return sendMail(me, p);
        } else if ("mark_internal_mail_message_as_read".equals(action)) {
            long id = parseLong(first(p, "message"), -1);
            for (Mail m : mails) {
                if (m.owner == me.oid && m.id == id) {
                    m.unread = false;
                }
            }
            return NO_DATA;
        } else if ("empty_internal_mail_folder".equals(action)) {
            String folder = first(p, "folder");
            for (int i = mails.size() - 1; i >= 0; i--) {
                if (mails.get(i).owner == me.oid && mails.get(i).folder.equals(folder)) {
                    mails.remove(i);
                }
            }
            return NO_DATA;
        } else if ("move_internal_mail_messages".equals(action)) {
            String to = first(p, "to_folder");
            List<String> ids = all(p, "message[]");
            for (Mail m : mails) {
                if (m.owner == me.oid && ids.contains(String.valueOf(m.id))) {
                    m.folder = to;
                }
            }
            return NO_DATA;
        } else if ("show_block_list".equals(action)) {
            return usersJson(me, me.blocked);
        } else if ("block_user".equals(action)) {
            int oid = parseInt(first(p, "block_user_oid"), -1);
            if (members.containsKey(oid) && !me.blocked.contains(oid)) {
                me.blocked.add(oid);
            }
            return NO_DATA;
        } else if ("unblock_user".equals(action)) {
            me.blocked.remove(Integer.valueOf(parseInt(first(p, "unblock_user_oid"), -1)));
            return NO_DATA;
        } else if ("get_membership_payment_status".equals(action)) {
            // the app takes any successful answer for a pending mobile payment
            if (me.pendingPayment == null) {
                throw new ApiError("no_pending_payment", list("No payment is pending"));
            }
            return Json.obj("status", "confirmation", "message", "Your SMS payment for order " + me.pendingPayment
                    + " is waiting for your confirmation. Your membership starts once it is charged.");
        } else if ("cancel_membership_premiumsms_payment".equals(action)) {
            me.pendingPayment = null;
            return NO_DATA;
        } else if ("disallow_android_in_app_purchase".equals(action)) {
            me.inAppPurchaseDisallowed = "true".equals(first(p, "disabled"));
            return NO_DATA;
        } else if ("push_notification_receive_click".equals(action)
                || "push_notification_receive_process".equals(action)
                || "track_user_path".equals(action)) {
            return NO_DATA;
        } else if ("push_notification_receive_token".equals(action)) {
            pushTokens.put(String.valueOf(me.oid), first(p, "push_token"));
            return NO_DATA;
        } else if ("verify_android_in_app_purchase".equals(action)) {
            throw new ApiError("restricted", list("In-app purchases are not verified here"));
        } else if ("get_zong_payment".equals(action)) {
            throw new ApiError("restricted", list("Mobile payments are not available"));
        } else if ("get_starmembers".equals(action)) {
            List<Object> result = new ArrayList<Object>();
            for (Member m : members.values()) {
                if (m != me && !m.photoIds.isEmpty() && !me.blocked.contains(m.oid)) {
                    result.add(userJson(m, me));
                }
            }
            return result;
        } else if ("get_countries".equals(action)) {
            List<Object> result = new ArrayList<Object>();
            for (String[] c : COUNTRIES) {
                result.add(Json.obj("code", c[0], "name", c[1]));
            }
            return result;
        } else if ("get_locations".equals(action)) {
            String country = first(p, "country");
            for (String[] c : COUNTRIES) {
                if (country == null || c[0].equals(country) || c[1].equals(country)) {
                    List<Object> cities = new ArrayList<Object>();
                    for (int i = 2; i < c.length; i++) {
                        cities.add(c[i]);
                    }
                    return cities;
                }
            }
            return new ArrayList<Object>();
        } else if ("set_country".equals(action)) {
            String code = first(p, "country_code");
            for (String[] c : COUNTRIES) {
                if (c[0].equals(code)) {
                    me.countryCode = c[0];
                    me.country = c[1];
                    me.city = c[2];
                    return NO_DATA;
                }
            }
            throw new ApiError("params", list("Unknown country"));
        } else if ("set_location".equals(action)) {
            me.lat = parseDouble(first(p, "latitude"), me.lat);
            me.lon = parseDouble(first(p, "longitude"), me.lon);
            return NO_DATA;
        } else if ("get_homepage_members".equals(action) || "search".equals(action)) {
            return search(me, p, "search".equals(action));
        } else if ("get_user_winks_list".equals(action)) {
            return usersJson(me, me.winkedBy);
        } else if ("send_wink".equals(action)) {
            Member m = members.get(parseInt(first(p, "oid"), -1));
            if (m == null) {
                throw new ApiError("unknown_recipient", list("There is no such member"));
            }
            if (!m.winkedBy.contains(me.oid)) {
                m.winkedBy.add(me.oid);
            }
            return NO_DATA;
        } else if ("ask_for_a_photo".equals(action)) {
            Member m = members.get(parseInt(first(p, "oid"), -1));
            if (m == null) {
                throw new ApiError("unknown_recipient", list("There is no such member"));
            }
            if (!m.askedForPhotoBy.contains(me.oid)) {
                m.askedForPhotoBy.add(me.oid);
            }
            return NO_DATA;
        } else if ("get_ask_for_a_photo_requests".equals(action)) {
            return usersJson(me, me.askedForPhotoBy);
        } else if ("send_ice_breaker".equals(action)) {
            Member m = members.get(parseInt(first(p, "target_oid"), -1));
            if (m == null) {
                throw new ApiError("unknown_recipient", list("There is no such member"));
            }
            String text = (String) ICEBREAKERS.get(first(p, "message_id"));
            if (text == null) {
                throw new ApiError("params", list("Unknown icebreaker"));
            }
            m.icebreakers.add(me.oid + ": " + text);
            return NO_DATA;
        } else if ("get_photos".equals(action)) {
            Member m = members.get(parseInt(first(p, "oid"), -1));
            if (m == null) {
                throw new ApiError("unknown_recipient", list("There is no such member"));
            }
            List<Object> result = new ArrayList<Object>();
            for (int id : m.photoIds) {
                String url = photoUrl(host, id);
                result.add(Json.obj("thumbnail_url", url, "fullsize_url", url, "photo_id", id, "onlyfriend", false, "locked", false));
            }
            return result;
        } else if ("upload_photo".equals(action)) {
            String data = first(p, "photo");
            if (data == null || data.length() == 0) {
                throw new ApiError("photo_upload_error", Json.obj("error_count", 1));
            }
            byte[] bytes = Base64.getMimeDecoder().decode(data);
            int id = addPhoto(me, bytes);
            if ("true".equals(first(p, "set_primary"))) {
                me.photoIds.remove(Integer.valueOf(id));
                me.photoIds.add(0, id);
            }
            return NO_DATA;
        } else if ("update_profile".equals(action)) {
            return updateProfile(me, p);
        } else if ("upload_facebook_photos".equals(action)) {
            throw new ApiError("unknown_user", list("Facebook is not connected"));
        } else if ("coregister".equals(action)) {
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            for (String site : all(p, "to_sites[]")) {
                result.put(site, Json.obj("is_success", false, "screenname", "", "password", ""));
            }
            return result;
        }
        throw new ApiError("unknown_action", list("Unknown action " + action));
    }

    // ------------------------------------------------------------------ actions

    private Object register(Map<String, List<String>> p) throws ApiError {
        String login = first(p, "email_or_mobile");
        login = login == null ? "" : login.trim();
        boolean isEmail = EMAIL.matcher(login).matches();
        boolean isMobile = !isEmail && MOBILE.matcher(login).matches();
        if (!isEmail && !isMobile) {
            throw new ApiError("invalid_email_or_mobile", Json.obj("email", "invalid"));
        }
        if (findMember(login) != null) {
            throw new ApiError("invalid_user_data", Json.obj("email", "email_exists"));
        }
        int gender = parseInt(first(p, "gender"), 1);
        int targetGender = parseInt(first(p, "target_gender"), 3 - gender);
        String birthday = first(p, "birthday");
        int age;
        if (birthday != null && birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            age = -1;
        } else {
            // birthday_date: position in the app's age list, 1 = 18 years
            age = 17 + parseInt(first(p, "birthday_date"), 1);
            Calendar c = Calendar.getInstance();
            c.add(Calendar.YEAR, -age);
            c.add(Calendar.DAY_OF_MONTH, -1);
            birthday = String.format(Locale.US, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        }
        Member m = new Member(nextOid++);
        m.email = isEmail ? login : m.oid + "@noexists.mob_app";
        m.mobile = isMobile ? login : "";
        m.confirmed = "1".equals(first(p, "mob_num_autoconfirm"));
        m.screenname = uniqueScreenname(isEmail ? login.substring(0, login.indexOf('@')) : "member" + m.oid);
        m.password = randomString(8);
        m.gender = gender == 2 ? "f" : "m";
        m.targetGender = targetGender;
        m.birthDate = birthday;
        m.deviceId = first(p, "device_id");
        // the user key travels in install links (referrer "ukey=") for autologin
        m.ukey = randomString(32);
        if (m.age() < 18) {
            throw new ApiError("invalid_user_data", list("You must be at least 18 years old"));
        }
        members.put(m.oid, m);
        return Json.obj("screenname", m.screenname, "password", m.password, "used_default_location", true);
    }

    private Object login(Map<String, List<String>> p, String host, List<String> cookies) throws ApiError {
        String login = first(p, "login");
        String pass = first(p, "pass");
        if (login == null || login.trim().length() == 0 || pass == null || pass.length() == 0) {
            throw new ApiError("params", list("Please enter your screen name and password"));
        }
        Member m = findMember(login.trim());
        if (m == null || !m.password.equals(pass)) {
            throw new ApiError("details", list("Wrong screen name or password"));
        }
        return startSession(m, host, cookies);
    }

    private Object autologin(Map<String, List<String>> p, String host, List<String> cookies) throws ApiError {
        String key = first(p, "user_key");
        for (Member m : members.values()) {
            if (m.ukey != null && m.ukey.equals(key)) {
                return startSession(m, host, cookies);
            }
        }
        throw new ApiError("details", list("This login link is not valid any more"));
    }

    private Object startSession(Member m, String host, List<String> cookies) {
        String sid = randomString(26);
        sessions.put(sid, m.oid);
        if (m.ukey == null) {
            m.ukey = randomString(32);
        }
        m.online = true;
        cookies.add("PHPSESSID=" + sid + "; Path=/");
        cookies.add("UKEY=" + m.ukey + "; Path=/");
        Map<String, Object> user = userJson(m, m);
        user.put("payment_url", "http://" + host + "/upgrade_form.php");
        user.put("user_confirmed", m.confirmed);
        user.put("country_code", m.countryCode);
        user.put("available_chat_coords_resources", list("mob_app"));
        return Json.obj("user_info", user, "data_center_domain", host);
    }

    private Object search(Member me, Map<String, List<String>> p, boolean alwaysPaged) {
        String gender = first(p, "_gender");
        int ageFrom = parseInt(first(p, "_age_from"), 0);
        int ageTo = parseInt(first(p, "_age_to"), 200);
        boolean withPhoto = "1".equals(first(p, "_with_photo"));
        boolean onlineNow = "1".equals(first(p, "_online_now"));
        String location = first(p, "_location");
        String country = first(p, "_country");
        int page = Math.max(1, parseInt(first(p, "page"), 1));
        int perPage = parseInt(first(p, "per_page"), PER_PAGE);
        if (gender == null) {
            gender = me.targetGender == 1 ? "m" : me.targetGender == 2 ? "f" : null;
        }
        List<Member> found = new ArrayList<Member>();
        for (Member m : members.values()) {
            if (m == me || me.blocked.contains(m.oid)) {
                continue;
            }
            if (gender != null && !gender.equals(m.gender)) {
                continue;
            }
            int age = m.age();
            if (age < ageFrom || age > ageTo || (withPhoto && m.photoIds.isEmpty()) || (onlineNow && !m.online)) {
                continue;
            }
            if (location != null && location.length() > 0 && !"Any".equals(location) && !location.equalsIgnoreCase(m.city)) {
                continue;
            }
            if (country != null && country.length() > 0 && !country.equals(m.countryCode)) {
                continue;
            }
            found.add(m);
        }
        final Member from = me;
        Collections.sort(found, new java.util.Comparator<Member>() {
            public int compare(Member a, Member b) {
                return Integer.compare(distance(from, a), distance(from, b));
            }
        });
        List<Object> result = new ArrayList<Object>();
        for (int i = (page - 1) * perPage; i < found.size() && i < page * perPage; i++) {
            result.add(userJson(found.get(i), me));
        }
        return result;
    }

    private Object mailMessages(Member me, Map<String, List<String>> p) {
        String folder = first(p, "folder");
        int page = parseInt(first(p, "page"), 0);
        int limit = parseInt(first(p, "limit"), 25);
        long period = parseLong(first(p, "period"), -1);
        long now = System.currentTimeMillis() / 1000;
        List<Mail> selected = new ArrayList<Mail>();
        for (int i = mails.size() - 1; i >= 0; i--) {
            Mail m = mails.get(i);
            if (m.owner != me.oid || (folder != null && !folder.equals(m.folder))) {
                continue;
            }
            if (period >= 0 && m.time < now - period) {
                continue;
            }
            if (folder == null && !m.unread) {
                continue;
            }
            selected.add(m);
        }
        if (folder != null && period < 0) {
            int from = Math.min(selected.size(), page * limit);
            selected = selected.subList(from, Math.min(selected.size(), from + limit));
        }
        List<Object> messages = new ArrayList<Object>();
        List<Integer> userIds = new ArrayList<Integer>();
        for (Mail m : selected) {
            messages.add(Json.obj("id", m.id, "from_id", m.fromId, "to_id", m.toId, "subject", m.subject,
                    "message", m.body, "time", m.time, "unread", m.unread, "folder", m.folder, "from_admin", false));
            int other = m.fromId == me.oid ? m.toId : m.fromId;
            if (!userIds.contains(other)) {
                userIds.add(other);
            }
        }
        return Json.obj("users", usersJson(me, userIds), "messages", messages);
    }

    private Object sendMail(Member me, Map<String, List<String>> p) throws ApiError {
        Member to = findMember(nonNull(first(p, "screenname")));
        if (to == null || to.blocked.contains(me.oid)) {
            throw new ApiError("unknown_recipient", list("There is no member with this screen name"));
        }
        long time = System.currentTimeMillis() / 1000;
        String subject = nonNull(first(p, "subject"));
        String body = nonNull(first(p, "message"));
        Mail sent = mail(me.oid, me.oid, to.oid, subject, body, time, false, "Sent");
        mail(to.oid, me.oid, to.oid, subject, body, time, true, "Inbox");
        return Json.obj("message_id", sent.id, "to_user_oid", to.oid);
    }

    private Mail mail(int owner, int from, int to, String subject, String body, long time, boolean unread, String folder) {
        Mail m = new Mail();
        m.id = nextMailId++;
        m.owner = owner;
        m.fromId = from;
        m.toId = to;
        m.subject = subject;
        m.body = body;
        m.time = time;
        m.unread = unread;
        m.folder = folder;
        mails.add(m);
        return m;
    }

    private Object updateProfile(Member me, Map<String, List<String>> p) throws ApiError {
        String password = first(p, "password");
        if (password != null && password.length() > 0) {
            if (!me.password.equals(first(p, "old_password"))) {
                throw new ApiError("invalid_user_data", list("The current password is wrong"));
            }
            if (!password.equals(first(p, "check_password"))) {
                throw new ApiError("invalid_user_data", list("The passwords do not match"));
            }
            me.password = password;
        }
        String screenname = first(p, "screenname");
        if (screenname != null && screenname.length() > 0 && !screenname.equalsIgnoreCase(me.screenname)) {
            if (findMember(screenname) != null) {
                throw new ApiError("invalid_user_data", list("This screen name is already taken"));
            }
            me.screenname = screenname;
        }
        String desc = first(p, "desc");
        if (desc != null) {
            me.desc = desc;
        }
        String y = first(p, "birthday_year"), mo = first(p, "birthday_month"), d = first(p, "birthday_day");
        if (y != null && mo != null && d != null && y.length() > 0) {
            me.birthDate = String.format(Locale.US, "%04d-%02d-%02d", parseInt(y, 1980), parseInt(mo, 1), parseInt(d, 1));
        }
        String avatar = first(p, "id_photo_avatar");
        if (avatar != null && me.photoIds.remove(Integer.valueOf(parseInt(avatar, -1)))) {
            me.photoIds.add(0, parseInt(avatar, -1));
        }
        String remove = first(p, "id_photo_remove");
        if (remove != null) {
            me.photoIds.remove(Integer.valueOf(parseInt(remove, -1)));
        }
        for (Map.Entry<String, List<String>> e : p.entrySet()) {
            String k = e.getKey();
            if (k.startsWith("lifestyle[") || k.startsWith("personality[") || PROFILE_KEYS.contains(k)) {
                me.profile.put(k, e.getValue().get(0));
            }
        }
        return userJson(me, me);
    }

    private static final Map<String, Object> ICEBREAKERS = Json.obj("1", "Hi! How are you?", "2", "You have a lovely smile!",
            "3", "What are you up to this weekend?", "4", "Fancy a chat?");

    private static final List<String> PROFILE_KEYS = java.util.Arrays.asList("body_type", "eye_color", "hair_color", "interests", "sexuality_");
    private static final List<String> MULTIPLE_KEYS = java.util.Arrays.asList("interests");
    private static final List<String> LIFESTYLE_KEYS = java.util.Arrays.asList("evening", "sports", "music");
    private static final List<String> PERSONALITY_KEYS = java.util.Arrays.asList("outgoing", "romantic", "adventurous");

    private Object userInfoTexts() {
        List<Object> lifestyle = list(
                Json.obj("name", "Evening out", "key", "evening", "values", Json.obj("1", "Cinema", "2", "Dancing", "3", "Restaurant", "4", "Staying in")),
                Json.obj("name", "Sports", "key", "sports", "values", Json.obj("1", "Running", "2", "Swimming", "3", "Cycling", "4", "Yoga")),
                Json.obj("name", "Music", "key", "music", "values", Json.obj("1", "Pop", "2", "Rock", "3", "Jazz", "4", "Classical")));
        List<Object> personality = list(Json.obj("key", "outgoing", "name", "Outgoing"), Json.obj("key", "romantic", "name", "Romantic"),
                Json.obj("key", "adventurous", "name", "Adventurous"));
        List<Object> profile = list(
                Json.obj("key", "body_type", "name", "Body type", "values", Json.obj("1", "Slim", "2", "Average", "3", "Athletic", "4", "Curvy")),
                Json.obj("key", "eye_color", "name", "Eye colour", "values", Json.obj("1", "Blue", "2", "Brown", "3", "Green", "4", "Grey")),
                Json.obj("key", "hair_color", "name", "Hair colour", "values", Json.obj("1", "Blond", "2", "Brown", "3", "Black", "4", "Red")),
                Json.obj("key", "interests", "name", "Interests", "multiple", true, "values", Json.obj("1", "Travel", "2", "Books", "3", "Cooking", "4", "Art")));
        return Json.obj("lifestyle", lifestyle, "personality", personality, "profile", profile);
    }

    // ------------------------------------------------------------------ payment page

    static final String PRICE = "9.99", CURRENCY = "AUD", PRODUCT = "membership_1m";

    /**
     * The payment page the app shows in its WebView (the login's payment_url), on the session
     * cookie the app copies into the WebView. It speaks the app's contract: a paid member is sent
     * to "#done"; the payment links (to /static.php) carry "#action=zong_payment|paypal_payment|in_app_purchase"
     * with order_id, bill_phone, order_total, product, currency_code and country (the app reads
     * them after turning '#' into '?'); the premium-SMS page ends at "#done=pending_payment". No
     * payment is ever taken here: the card form is declined and the SMS payment stays unconfirmed.
     */
    private String paymentPage(String path, Member me, Map<String, List<String>> p) {
        StringBuilder html = new StringBuilder("<html><head><title>Membership</title></head><body>");
        if (me == null) {
            html.append("<h1>Membership</h1><p>Please log in first.</p>");
        } else if (me.paid) {
            html.append("<h1>Membership</h1><p>Your membership is active.</p><a id=\"done\" href=\"/static.php#done\">Continue</a>");
        } else if ("/psms.php".equals(path)) {
            me.pendingPayment = nonNull(first(p, "order_id"));
            html.append("<h1>Pay by SMS</h1><p>We have sent an SMS to your phone. Reply to it to confirm the payment of ")
                    .append(PRICE).append(' ').append(CURRENCY).append(".</p>")
                    .append("<a id=\"sent\" href=\"/static.php#done=pending_payment\">OK</a>");
        } else if ("/static.php".equals(path)) {
            // where the payment links lead when the app leaves them to the WebView
            html.append("<h1>Membership</h1><p id=\"unavailable\">This payment method is not available on this site.</p>")
                    .append("<a id=\"back\" href=\"/upgrade_form.php\">Back</a>");
        } else if ("card".equals(first(p, "pay"))) {
            html.append("<h1>Card payment</h1><p id=\"declined\">Your card was not charged: card payments are not taken here.")
                    .append(" Your membership is unchanged.</p><a id=\"back\" href=\"/upgrade_form.php\">Back</a>");
        } else {
            String order = me.oid + "-" + randomString(6);
            String params = "order_id=" + order + "&bill_phone=" + nonNull(me.mobile) + "&order_total=" + PRICE + "&product=" + PRODUCT
                    + "&currency_code=" + CURRENCY + "&country=" + me.countryCode.toUpperCase(Locale.US);
            html.append("<h1>Upgrade your membership</h1><p>1 month: ").append(PRICE).append(' ').append(CURRENCY).append("</p>")
                    .append("<a id=\"card\" href=\"/upgrade_form.php?pay=card\">Pay by card</a><br/>")
                    .append("<a id=\"sms\" href=\"/psms.php?order_id=").append(order).append("\">Pay by SMS</a><br/>")
                    .append("<a id=\"zong\" href=\"/static.php#action=zong_payment&").append(params).append("\">Pay with your phone bill</a><br/>")
                    .append("<a id=\"paypal\" href=\"/static.php#action=paypal_payment&").append(params).append("\">PayPal</a><br/>");
            if (!me.inAppPurchaseDisallowed) {
                html.append("<a id=\"market\" href=\"/static.php#action=in_app_purchase&product=").append(PRODUCT).append("\">Google Play</a>");
            }
        }
        return html.append("</body></html>").toString();
    }

    // ------------------------------------------------------------------ JSON of members

    private Map<String, Object> userJson(Member m, Member viewer) {
        Map<String, Object> u = new LinkedHashMap<String, Object>();
        u.put("oid", m.oid);
        u.put("screenname", m.screenname);
        if (m == viewer) {
            u.put("email", m.email);
            u.put("mobile_number", m.mobile);
        }
        u.put("age", m.age());
        u.put("birth_date", m.birthDate);
        u.put("country", m.country);
        u.put("city", m.city);
        u.put("gender_abbr", m.gender);
        u.put("is_paid", m.paid);
        String host = currentHost;
        u.put("photo", m.photoIds.isEmpty() ? "" : photoUrl(host, m.photoIds.get(0)));
        u.put("online", m.online);
        u.put("recently_online", !m.online);
        u.put("online_from", m.online ? 2 : 0);
        u.put("photo_count", m.photoIds.size());
        u.put("target_gender", m.targetGender);
        u.put("winked", m.winkedBy.contains(viewer.oid));
        u.put("distance", m == viewer ? 0 : Math.max(1, distance(viewer, m)));
        u.put("desc", m.desc);
        u.put("coordinates", Json.obj("latitude", m.lat, "longitude", m.lon));
        putProfile(m, u);
        return u;
    }

    /**
     * The member's profile answers as the app's parser reads them (UserManager.parseUserInfo):
     * one field per profile property (a number, or a list for the multiple-choice one), "lifestyle"
     * as the groups' three option slots ("1,3,0 0,0,0 2,0,0", 0 = empty) and "personality" as the
     * scale values in the order of get_user_info_texts.
     */
    private static void putProfile(Member m, Map<String, Object> u) {
        for (String key : PROFILE_KEYS) {
            String value = m.profile.get(key);
            if (MULTIPLE_KEYS.contains(key)) {
                // a multiple-choice answer is always a list, empty when nothing is chosen
                List<Object> values = new ArrayList<Object>();
                for (String v : value == null ? new String[0] : value.split(",")) {
                    if (v.trim().length() > 0) {
                        values.add(v.trim());
                    }
                }
                u.put(key, values);
            } else if (value == null || value.length() == 0) {
                continue;
            } else {
                u.put(key, parseInt(value, 0));
            }
        }
        StringBuilder lifestyle = new StringBuilder();
        for (String group : LIFESTYLE_KEYS) {
            lifestyle.append(lifestyle.length() == 0 ? "" : " ");
            for (int pos = 0; pos < 3; pos++) {
                String v = m.profile.get("lifestyle[" + group + pos + "]");
                lifestyle.append(pos == 0 ? "" : ",").append(v == null ? "0" : v);
            }
        }
        u.put("lifestyle", lifestyle.toString());
        StringBuilder personality = new StringBuilder();
        for (String key : PERSONALITY_KEYS) {
            String v = m.profile.get("personality[" + key + "]");
            personality.append(personality.length() == 0 ? "" : " ").append(v == null ? "0" : v);
        }
        u.put("personality", personality.toString());
    }

    private List<Object> usersJson(Member viewer, List<Integer> ids) {
        List<Object> result = new ArrayList<Object>();
        for (int id : ids) {
            Member m = members.get(id);
            if (m != null) {
                result.add(userJson(m, viewer));
            }
        }
        return result;
    }

    private volatile String currentHost = "127.0.0.1:" + DEFAULT_PORT;

    private static String photoUrl(String host, int id) {
        return "http://" + host + "/photo.php?id=" + id;
    }

    static int distance(Member a, Member b) {
        double dLat = Math.toRadians(b.lat - a.lat), dLon = Math.toRadians(b.lon - a.lon);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)));
    }

    // ------------------------------------------------------------------ seed data

    private static final String[][] COUNTRIES = {
            { "au", "Australia", "Sydney", "Melbourne", "Brisbane", "Perth" },
            { "gb", "United Kingdom", "London", "Manchester", "Edinburgh" },
            { "us", "United States", "New York", "Los Angeles", "Chicago" },
            { "de", "Germany", "Berlin", "Hamburg", "Munich" },
            { "fr", "France", "Paris", "Lyon", "Marseille" } };

    private void seed() {
        String[][] seed = { { "anna", "f", "1994-03-12", "-33.87", "151.21", "Sunny days and good coffee." },
                { "sophie", "f", "1990-07-25", "-33.80", "151.18", "Looking for someone to explore the coast with." },
                { "mia", "f", "1997-11-02", "-33.92", "151.25", "Bookworm, cyclist, terrible cook." },
                { "chloe", "f", "1988-01-30", "-33.75", "151.10", "Let's talk music." },
                { "tom", "m", "1991-05-17", "-33.88", "151.20", "Runner and film buff." },
                { "jack", "m", "1986-09-09", "-33.95", "151.15", "Sailing on weekends." } };
        Color[] colors = { new Color(0xE91E63), new Color(0x9C27B0), new Color(0x3F51B5), new Color(0x009688),
                new Color(0xFF9800), new Color(0x795548) };
        for (int i = 0; i < seed.length; i++) {
            Member m = new Member(nextOid++);
            m.screenname = seed[i][0];
            m.password = seed[i][0] + "123";
            m.email = seed[i][0] + "@members.example";
            m.gender = seed[i][1];
            m.targetGender = "f".equals(m.gender) ? 1 : 2;
            m.birthDate = seed[i][2];
            m.lat = Double.parseDouble(seed[i][3]);
            m.lon = Double.parseDouble(seed[i][4]);
            m.desc = seed[i][5];
            m.confirmed = true;
            m.online = i % 2 == 0;
            // a few profile answers (see get_user_info_texts)
            m.profile.put("body_type", String.valueOf(1 + i % 4));
            m.profile.put("eye_color", String.valueOf(1 + (i + 1) % 4));
            m.profile.put("interests", (1 + i % 4) + "," + (1 + (i + 2) % 4));
            m.profile.put("lifestyle[evening0]", String.valueOf(1 + i % 4));
            m.profile.put("lifestyle[music0]", String.valueOf(1 + (i + 1) % 4));
            m.profile.put("personality[outgoing]", String.valueOf(20 + 10 * i));
            m.profile.put("personality[romantic]", String.valueOf(80 - 10 * i));
            members.put(m.oid, m);
            byte[] png = avatar(colors[i], Character.toUpperCase(m.screenname.charAt(0)));
            if (png != null) {
                addPhoto(m, png);
                if ("sophie".equals(m.screenname)) {
                    // a second photo: her photos open as a grid
                    addPhoto(m, avatar(colors[i].darker(), 'S'));
                }
            }
        }
    }

    private int addPhoto(Member m, byte[] bytes) {
        int id = nextPhotoId++;
        photos.put(id, bytes);
        photoOwner.put(id, m.oid);
        m.photoIds.add(id);
        return id;
    }

    private static byte[] avatar(Color color, char letter) {
        try {
            BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(color);
            g.fillRect(0, 0, 160, 160);
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 96));
            g.drawString(String.valueOf(letter), 48, 114);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Throwable e) {
            // no image support in this JVM: members stay without photos
            return null;
        }
    }

    // ------------------------------------------------------------------ helpers

    private String decryptSad(String data) {
        if (data == null || securityToken == null) {
            return data;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(securityToken.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(data));
            return new String(plain, StandardCharsets.UTF_8).replace("\u0000", "");
        } catch (Exception e) {
            return data;
        }
    }

    private String uniqueScreenname(String base) {
        String clean = base.replaceAll("[^A-Za-z0-9_]", "");
        if (clean.length() == 0) {
            clean = "member";
        }
        if (clean.length() > 16) {
            clean = clean.substring(0, 16);
        }
        String name = clean;
        for (int i = 2; findMember(name) != null; i++) {
            name = clean + i;
        }
        return name;
    }

    private String randomString(int length) {
        String chars = "abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private void send(HttpExchange ex, int status, String type, byte[] body, List<String> cookies) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", type);
        if (cookies != null) {
            for (String c : cookies) {
                h.add("Set-Cookie", c);
            }
        }
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String cookie(Headers headers, String name) {
        List<String> values = headers.get("Cookie");
        if (values == null) {
            return null;
        }
        for (String header : values) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            add(params, decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        return params;
    }

    private Map<String, List<String>> parseBody(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        if (type != null && type.startsWith("multipart/form-data")) {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (!bm.find()) {
                return params;
            }
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + Pattern.quote(bm.group(1)))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0) {
                    continue;
                }
                Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, headerEnd));
                if (!nm.find()) {
                    continue;
                }
                String value = part.substring(headerEnd + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                add(params, nm.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else {
            params.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void add(Map<String, List<String>> params, String key, String value) {
        List<String> values = params.get(key);
        if (values == null) {
            values = new ArrayList<String>();
            params.put(key, values);
        }
        values.add(value);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String first(Map<String, List<String>> p, String key) {
        List<String> values = p.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static List<String> all(Map<String, List<String>> p, String key) {
        List<String> values = p.get(key);
        return values == null ? new ArrayList<String>() : values;
    }

    private static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<Object>();
        Collections.addAll(l, items);
        return l;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static long parseLong(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static double parseDouble(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}

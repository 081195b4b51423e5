// Stand-in for the app's API server (the maker's server can't be had), written from the app's calls
// (MultisiteNetworkManager's Phoenix and RPC calls): the actions of POST /phoenix/<Action> and
// POST /rpc/<Action>. Field names follow the SDK stand-in's classes under stubs/tn/phoenix/api.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.AppServer.Action;
import server.AppServer.Call;
import server.AppServer.Failure;
import server.Store.Member;

class PhoenixActions {

    static final String[] STICKERS = {"heart", "kiss", "rose", "wink"};

    private final AppServer server;
    private final Store store;
    private final MultisiteActions multisite;

    PhoenixActions(AppServer server, MultisiteActions multisite) {
        this.server = server;
        this.store = server.getStore();
        this.multisite = multisite;
    }

    void register(Map<String, Action> phoenix, Map<String, Action> rpc) {
        phoenix.put("UploadPhotosByUrlsAction", this::uploadPhotosByUrls);
        phoenix.put("RefreshTokenAction", this::refreshToken);
        phoenix.put("LogoutAction", this::logout);
        phoenix.put("VersionCheckAction", this::versionCheck);
        phoenix.put("ImbDownloadApplicationAction", this::downloadApplication);
        phoenix.put("WinksActivityAction", this::winksActivity);
        phoenix.put("ViewsActivityAction", this::viewsActivity);
        phoenix.put("GetStickersAction", this::stickers);

        rpc.put("SendStickerMessageAction", this::sendSticker);
        rpc.put("SendPhotoMessageAction", this::sendPhoto);
        rpc.put("SendMailAction", this::sendMail);
        rpc.put("DeleteConversationAction", this::deleteConversation);
        rpc.put("QuitChatRoomsAction", this::quitChatRooms);
    }

    /** Fetches each address (Instagram, Facebook or any http/file address) as a photo of the member. */
    private Object uploadPhotosByUrls(Call c) throws Failure {
        Member me = c.requireMember();
        List<String> urls = MultisiteActions.strings(c.array("urls"));
        int added = 0;
        for (String url : urls) {
            try {
                multisite.addPhoto(me, MultisiteActions.fetch(url), false, c.now);
                added++;
            } catch (Failure e) {
                // a photo refused is left out; the others are kept
            }
        }
        if (added == 0) {
            throw new Failure("upload_error", java.util.Collections.singletonMap("urls", "No photo could be added"));
        }
        return null;
    }

    /** The session goes on: answers AuthData for the member of the session. */
    private Object refreshToken(Call c) throws Failure {
        c.requireMember();
        JsonObject data = new JsonObject();
        data.addProperty("funnelCompleted", true);
        return data;
    }

    private Object logout(Call c) {
        store.closeSession(c.token);
        return null;
    }

    private Object versionCheck(Call c) {
        JsonObject data = new JsonObject();
        data.addProperty("minAppVersion", 1);
        return data;
    }

    /** Where to get a promoted application: its store page. */
    private Object downloadApplication(Call c) throws Failure {
        String packageName = c.string("packageName");
        if (packageName == null || packageName.isEmpty()) {
            throw new Failure("package_not_found");
        }
        JsonObject data = new JsonObject();
        data.addProperty("marketUrl", "market://details?id=" + packageName);
        data.addProperty("referrer", "utm_source=" + packageName);
        data.addProperty("bundle", packageName);
        return data;
    }

    /** The winks the member got as Phoenix profiles with an incoming WINK activity (time in ms), newest first. */
    private Object winksActivity(Call c) throws Failure {
        Member me = c.requireMember();
        List<Object[]> items = new ArrayList<>();
        for (Member member : store.allMembers()) {
            Long time = member.winksSent.get(me.id);
            if (time != null && !me.blocked.containsKey(member.id)) {
                items.add(new Object[]{member, time, false});
            }
        }
        return activities(items, "WINK", c);
    }

    /** The latest visit of each visitor as Phoenix profiles with an incoming VIEW activity, newest first. */
    private Object viewsActivity(Call c) throws Failure {
        Member me = c.requireMember();
        List<Object[]> items = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (int i = me.visitors.size() - 1; i >= 0; i--) {
            Store.Visit visit = me.visitors.get(i);
            Member member = store.getMember(visit.visitorId);
            if (member != null && !seen.contains(member.id) && !me.blocked.containsKey(member.id)) {
                seen.add(member.id);
                items.add(new Object[]{member, visit.time, visit.incognito});
            }
        }
        return activities(items, "VIEW", c);
    }

    private JsonObject activities(List<Object[]> items, String action, Call c) {
        Collections.sort(items, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Long.compare((Long) b[1], (Long) a[1]);
            }
        });
        JsonArray users = new JsonArray();
        for (Object[] item : items) {
            JsonObject profile = profile((Member) item[0], c);
            JsonObject activity = new JsonObject();
            activity.addProperty("action", action);
            activity.addProperty("type", "INCOMING");
            activity.addProperty("isNew", true);
            activity.addProperty("time", String.valueOf(item[1]));
            activity.addProperty("incognito", (Boolean) item[2] ? 1 : 0);
            profile.add("activity", activity);
            users.add(profile);
        }
        JsonObject data = new JsonObject();
        data.add("users", users);
        return data;
    }

    /** A member as the Phoenix Profile (tn.network.core.models.data.profile.Profile). */
    private JsonObject profile(Member m, Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("login", m.screenName);
        o.addProperty("gender", m.gender);
        if (m.birthday != 0) {
            o.addProperty("birthday", m.birthday);
        }
        o.addProperty("age", m.getAge(c.now));
        o.addProperty("description", m.description);
        JsonObject geo = new JsonObject();
        geo.addProperty("city", m.city);
        geo.addProperty("country", m.country);
        geo.addProperty("countryCode", m.countryCode);
        geo.addProperty("latitude", m.latitude);
        geo.addProperty("longitude", m.longitude);
        o.add("geo", geo);
        JsonObject status = new JsonObject();
        boolean online = store.isOnline(m, c.now);
        status.addProperty("online", online);
        status.addProperty("recentlyOnline", online || c.now - m.lastActivity <= Store.RECENTLY_ONLINE_WINDOW_MS);
        o.add("status", status);
        o.addProperty("photoCount", m.photoIds.size());
        JsonArray photos = new JsonArray();
        for (int i = 0; i < m.photoIds.size(); i++) {
            int id = m.photoIds.get(i);
            JsonObject photo = new JsonObject();
            photo.addProperty("photoId", String.valueOf(id));
            photo.addProperty("previewUrl", MultisiteActions.thumbnailUrl(c, id));
            photo.addProperty("avatarUrl", MultisiteActions.photoUrl(c, id));
            photo.addProperty("fullSizeUrl", MultisiteActions.photoUrl(c, id));
            photo.addProperty("primary", i == 0);
            photos.add(photo);
            if (i == 0) {
                o.add("primaryPhoto", photo);
            }
        }
        o.add("photos", photos);
        o.addProperty("paid", MultisiteActions.isPaid(m));
        o.addProperty("stickersAvailable", true);
        o.addProperty("lastVisit", m.lastActivity / 1000);
        o.addProperty("inited", true);
        return o;
    }

    /** The stickers on offer: name to picture address. */
    private Object stickers(Call c) {
        JsonObject data = new JsonObject();
        for (String name : STICKERS) {
            data.addProperty(name, c.baseUrl + "/stickers/" + name + ".png");
        }
        return data;
    }

    // ---- RPC

    /** A sticker is a message whose body names the sticker; it joins the mail of the two members. */
    private Object sendSticker(Call c) throws Failure {
        return send(c, "STICKER");
    }

    private Object sendMail(Call c) throws Failure {
        return send(c, "DEFAULT");
    }

    /**
     * A photo message: the photo (base64 "photo") is kept with the message, the body may be empty.
     * The recipient's chat connections and the sender's own are told of it at once.
     */
    private Object sendPhoto(Call c) throws Failure {
        Member me = c.requireMember();
        Member recipient = recipientOf(c, me);
        byte[] bytes = Base64.getMimeDecoder().decode(c.string("photo") == null ? "" : c.string("photo"));
        if (bytes.length == 0) {
            throw new Failure("upload_error");
        }
        String body = c.string("body") == null ? "" : c.string("body");
        Store.Mail mail;
        synchronized (store) {
            mail = store.addMail(me.id, recipient.id, c.now, null, body, "IMB_IMAGE", null);
            mail.photo = store.addMessagePhoto(me, bytes, MultisiteActions.contentType(bytes), c.now);
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("id", String.valueOf(mail.id));
        fields.put("from", me.id);
        fields.put("to", recipient.id);
        fields.put("time", String.valueOf(mail.time));
        fields.put("message", body);
        fields.put("messageType", mail.type);
        fields.put("read", "false");
        fields.put("smallSize", MultisiteActions.thumbnailUrl(c, mail.photo.id));
        fields.put("fullSize", MultisiteActions.photoUrl(c, mail.photo.id));
        server.getChat().sendMailNotice(me.id, recipient.id, fields);
        server.getChat().sendMailNotice(me.id, me.id, fields);
        JsonObject image = new JsonObject();
        image.addProperty("smallSize", fields.get("smallSize"));
        image.addProperty("fullSize", fields.get("fullSize"));
        JsonObject data = new JsonObject();
        data.addProperty("id", String.valueOf(mail.id));
        data.addProperty("antiScamBlockError", false);
        data.add("imbImage", image);
        return data;
    }

    private Member recipientOf(Call c, Member me) throws Failure {
        Member recipient = store.getMember(c.string("recipientId"));
        if (recipient == null || recipient == me) {
            throw new Failure("user_not_found");
        }
        if (recipient.blocked.containsKey(me.id)) {
            throw new Failure("user_blocked");
        }
        return recipient;
    }

    private Object send(Call c, String type) throws Failure {
        Member me = c.requireMember();
        Member recipient = recipientOf(c, me);
        String body = c.string("body");
        if (body == null || body.trim().isEmpty()) {
            throw new Failure("empty_message");
        }
        Store.Mail mail = store.addMail(me.id, recipient.id, c.now, null, body, type, null);
        JsonObject data = new JsonObject();
        data.addProperty("id", String.valueOf(mail.id));
        data.addProperty("antiScamBlockError", false);
        return data;
    }

    /** Hides the mail with these members from the member's own view (theirs stays). */
    private Object deleteConversation(Call c) throws Failure {
        Member me = c.requireMember();
        List<String> users = MultisiteActions.strings(c.array("userList"));
        for (Store.Mail mail : store.mails) {
            if ((mail.senderId.equals(me.id) && users.contains(mail.recipientId))
                    || (mail.recipientId.equals(me.id) && users.contains(mail.senderId))) {
                me.deletedMails.add(mail.id);
            }
        }
        return null;
    }

    private Object quitChatRooms(Call c) throws Failure {
        c.requireMember();
        return null;
    }
}

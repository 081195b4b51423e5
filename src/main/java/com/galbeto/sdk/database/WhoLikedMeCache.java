/*
 * Caches the users who liked the signed-in user. Each row holds the liker's id, the time and an
 * unread flag. The recipient is never taken from the item; it is always the current user id, read
 * fresh from the user manager on every call. Rows are read back as WhoLikedMeUser objects whose
 * profile carries only the sender id. The table has no deleted column, so it supports only hard
 * removal and marking as read.
 */
package com.galbeto.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.callback.ResultCallback;

import java.util.Date;
import java.util.List;

import tn.network.core.models.data.WhoLikedMeUser;
import tn.network.core.models.data.profile.Profile;

public class WhoLikedMeCache extends ContentCache {

    private DatingApplication app;

    /**
     * This table spells the column "recipient_id", unlike the "recepient_id" used by the visitor
     * and wink caches.
     */
    private static final String[] primaryKeyColumns = new String[]{"sender_id", "recipient_id"};

    public static final String TABLE_NAME = "who_liked_me_cache";
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            " ( " +
            "sender_id TEXT not null," +
            "recipient_id TEXT not null," +
            "time INTEGER," +
            "unread INTEGER" + ", " +
            "PRIMARY KEY (" + primaryKeyColumns[0] + ", " + primaryKeyColumns[1] + ") )";

    @Override
    protected ContentValues toContentValues(Object object) {
        return toContentValues((WhoLikedMeUser) object);
    }

    @Override
    protected Object fromContentValues(ContentValues values) {
        return toWhoLikedMeUser(values);
    }

    @Override
    protected void deleteItem(Object item) {
        removeUser((WhoLikedMeUser) item);
    }

    /**
     * Note the argument order, database first and then context, which is the reverse of
     * VisitorCache.
     */
    public WhoLikedMeCache(SQLiteDatabase database, Context context) {
        super(database, TABLE_NAME);
        app = (DatingApplication) context.getApplicationContext();
    }

    /**
     * If the signed-in user changes between a write and a later delete or update, the later call
     * targets the new user's rows.
     */
    private String getRecipientId() {
        return app.getUserManager().getCurrentUserId();
    }

    protected ContentValues toContentValues(WhoLikedMeUser user) {
        ContentValues values = null;
        // Returns null when the user is null or no current user id is set, whether it is null or
        // empty.
        if (user != null && !TextUtils.isEmpty(getRecipientId())) {
            values = new ContentValues(4);
            values.put("sender_id", user.getId());
            values.put("recipient_id", getRecipientId());
            // The Date is stored as epoch milliseconds, so user.getTime() must be non-null.
            values.put("time", user.getTime().getTime());
            values.put("unread", user.isUnread());
        }
        return values;
    }

    protected WhoLikedMeUser toWhoLikedMeUser(ContentValues values) {
        long time = values.getAsLong("time");
        // Only exactly 1 reads as unread. A NULL time or unread value throws NullPointerException
        // when unboxed.
        boolean unread = values.getAsInteger("unread") == 1;

        WhoLikedMeUser user = new WhoLikedMeUser();
        // The profile comes from the user manager with only its id set. Any other profile data has
        // to be loaded separately.
        Profile profileWork = app.getUserManager().createProfile();
        profileWork.setId(values.getAsString("sender_id"));
        user.setProfile(profileWork);
        user.setTime(new Date(time));
        user.setUnread(unread);

        return user;
    }

    public void loadForRecipient(ResultCallback<List<WhoLikedMeUser>> callback) {
        final String whereArgs[] = new String[]{ getRecipientId() };
        query("recipient_id=?", whereArgs, null, null, null, callback);
    }

    protected void removeUser(WhoLikedMeUser user) {
        // The time is matched as a millisecond string. For example, a Date of 1500 ms binds
        // "1500", and that must equal the stored value exactly.
        final String whereArgs[] = new String[]{String.valueOf(user.getTime().getTime()),
                getRecipientId(), user.getId()};
        delete("time=? and " +
                "recipient_id=? and " +
                "sender_id=?", whereArgs);
    }

    public void markRead(WhoLikedMeUser user) {
        ContentValues values = new ContentValues(1);
        values.put("unread", false);
        updateUser(user, values);
    }

    private void updateUser(WhoLikedMeUser user, ContentValues values) {
        // Matches the pair regardless of time.
        final String whereArgs[] = new String[]{getRecipientId(), user.getId()};
        update(values, "recipient_id=? and " +
                "sender_id=?", whereArgs);
    }
}

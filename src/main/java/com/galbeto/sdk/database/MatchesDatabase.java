/*
 * Caches the signed-in account's matches in matches_cache, one row per match user and recipient
 * with an unread flag. The ContentCache hooks convert MatchesUser objects to rows and back and
 * route removal to deleteMatch. Every load, update and delete is narrowed by recipient_id to the
 * current user's id, so each account sees only its own rows. A row holds just the id and unread
 * flag, so rebuilt users carry a bare profile with only that id.
 */
package com.galbeto.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.callback.ResultCallback;

import java.util.List;

import tn.network.core.models.data.MatchesUser;
import tn.network.core.models.data.profile.Profile;

public class MatchesDatabase extends ContentCache {
    public static final String TABLE_NAME;

    /**
     * Both columns form the primary key, so a sender appears at most once per recipient.
     */
    private static final String[] KEY_COLUMNS = new String[]{"sender_id", "recipient_id"};

    static {
        TABLE_NAME = "matches_cache";
    }

    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
            + "sender_id TEXT not null,"
            + "recipient_id TEXT not null,"
            + "unread INTEGER, "
            + "PRIMARY KEY (" + KEY_COLUMNS[0] + ", " + KEY_COLUMNS[1] + ") )";
    private DatingApplication app;


    @Override
    protected ContentValues toContentValues(Object data) {
        return toValues((MatchesUser) data);
    }

    @Override
    protected Object fromContentValues(ContentValues cv) {
        return toMatchesUser(cv);
    }

    @Override
    protected void remove(Object data) {
        deleteMatch((MatchesUser) data);
    }

    public MatchesDatabase(SQLiteDatabase database, Context context) {
        super(database, TABLE_NAME);
        app = (DatingApplication) context.getApplicationContext();
    }

    private String currentUserId() {
        return app.getUserManager().getCurrentUserId();
    }

    protected ContentValues toValues(MatchesUser m) {
        ContentValues cv = null;
        // Returns null when the match or its id is missing or nobody is signed in; the recipient
        // is always the current user, never a field of the match.
        if (m != null && m.getId() != null && !TextUtils.isEmpty(currentUserId())) {
            cv = new ContentValues(4);
            cv.put("sender_id", m.getId());
            cv.put("recipient_id", currentUserId());
            cv.put("unread", m.isUnread());
        }
        return cv;
    }

    protected MatchesUser toMatchesUser(ContentValues cv) {
        // Only a stored 1 counts as unread.
        boolean unread = cv.getAsInteger("unread") == 1;
        MatchesUser user = new MatchesUser();
        // The profile comes from the user manager's factory, so it has the app's Profile type;
        // only its id is set.
        Profile p = app.getUserManager().createProfile();
        p.setId(cv.getAsString("sender_id"));
        user.setProfile(p);
        user.setUnread(unread);
        return user;
    }

    public void loadMatches(ResultCallback<List<MatchesUser>> callback) {
        String where = "recipient_id" + "=?";
        String[] whereArgs = { currentUserId() };
        // Returns every match row of the current account, unordered.
        query(where, whereArgs, null, null, null, callback);
    }
    protected void deleteMatch(MatchesUser user) {
        String where = "recipient_id" + "=? and " + "sender_id" + "=?";
        String[] whereArgs = { currentUserId(), user.getId() };
        delete(where, whereArgs);
    }

    public void markRead(MatchesUser user) {
        final ContentValues cv = new ContentValues(1);
        // Only the unread column changes; the row is found by current user and the match's id.
        cv.put("unread", false);
        updateMatch(user, cv);
    }

    private void updateMatch(MatchesUser user, ContentValues cv) {
        String where = "recipient_id" + "=? and " + "sender_id" + "=?";
        String[] whereArgs = { currentUserId(), user.getId() };
        update(cv, where, whereArgs);
    }
}

/*
 * Caches winks sent to the signed-in user. It follows the same pattern as VisitorCache: convert
 * each Wink to ContentValues and back, load rows for the current user id, and use flag updates for
 * read and soft delete. The table has no primary key and no not-null constraints, so one sender
 * and recipient pair can have several rows. Boolean flags are read as true for any positive value.
 */
package com.galbeto.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.model.Wink;

import java.util.List;

/**
 * Cache for winks
 */
public class WinkCache extends ContentCache {

    private DatingApplication app;

    static final String TABLE_NAME = "winks_cache";
    /**
     * With no primary key, the same sender can appear many times, for example once per wink time.
     * Updates keyed on the pair then change all of those rows.
     */
    static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            " ( " +
            "sender_id TEXT," +
            "recepient_id TEXT," +
            "time INTEGER," +
            "unread INTEGER," +
            "deleted INTEGER DEFAULT 0 )";

    @Override
    protected ContentValues toContentValues(Object object) {
        return toContentValues((Wink) object);
    }

    @Override
    protected Object fromContentValues(ContentValues values) {
        return toWink(values);
    }

    @Override
    protected void deleteItem(Object item) {
        removeWink((Wink) item);
    }

    public WinkCache(SQLiteDatabase database, Context context) {
        super(database, TABLE_NAME);
        app = (DatingApplication) context.getApplicationContext();
    }

    protected ContentValues toContentValues(Wink wink) {
        ContentValues values = null;
        // Returns null if the wink or either id is null.
        if (wink != null && wink.getSenderId() != null && wink.getRecipientId() != null) {
            values = new ContentValues(4);
            values.put("sender_id", wink.getSenderId());
            values.put("recepient_id", wink.getRecipientId());
            values.put("time", wink.getTime());
            values.put("unread", wink.isUnread());
            values.put("deleted", wink.isDeleted());
        }
        return values;
    }

    protected Wink toWink(ContentValues values) {
        Wink wink = new Wink();
        long time = values.getAsLong("time");
        // Any positive value counts as true, so 2 reads as unread here. A NULL value throws
        // NullPointerException on unboxing.
        boolean unread = values.getAsInteger("unread") > 0;
        boolean deleted = values.getAsInteger("deleted") > 0;

        wink.setSenderId(values.getAsString("sender_id"));
        wink.setRecipientId(values.getAsString("recepient_id"));
        wink.setTime(time);
        wink.setUnread(unread);
        wink.setDeleted(deleted);

        return wink;
    }

    public void loadForRecipient(ResultCallback<List<Wink>> callback) {
        final String whereArgs[] = new String[] { app.getUserManager().getCurrentUserId() };
        query("recepient_id=?", whereArgs , null, null, null, callback);
    }

    public void loadActive(ResultCallback<List<Wink>> callback) {
        // The text "0" matches the INTEGER column through SQLite's numeric affinity on comparison.
        final String whereArgs[] = new String[] { app.getUserManager().getCurrentUserId(), String.valueOf(0)};
        query("recepient_id=? and deleted=?", whereArgs,
                null, null, null, callback);
    }

    protected void removeWink(Wink wink) {
        // Only the row whose time also matches is removed, which leaves other winks from the same
        // sender in place.
        final String whereArgs[] = new String[]{String.valueOf(wink.getTime()),
                wink.getRecipientId(), wink.getSenderId()};
        delete("time=? and " +
                "recepient_id=? and " +
                "sender_id=?", whereArgs);
    }

    public void markRead(Wink wink) {
        ContentValues values = new ContentValues(1);
        values.put("unread", false);
        updateWink(wink, values);
    }

    /**
     * This is a soft delete: the wink stays visible to loadForRecipient but is excluded from
     * loadActive.
     */
    public void markDeleted(Wink wink) {
        ContentValues values = new ContentValues(1);
        values.put("deleted", true);
        updateWink(wink, values);
    }

    private void updateWink(Wink wink, ContentValues values) {
        // Affects every row for this sender and recipient, whatever its time.
        final String whereArgs[] = new String[]{wink.getRecipientId(), wink.getSenderId()};
        update(values, "recepient_id=? and " +
                "sender_id=?", whereArgs);
    }
}

/*
 * Keeps the current user's profile visitors in a SQLite table with one row per sender and
 * recipient pair. It turns each Visitor into ContentValues and back, and these overrides are the
 * hooks ContentCache uses for that. Loads are always scoped to the signed-in user's id, read from
 * the application's user manager at call time. Marking a visitor read or deleted rewrites flags on
 * the row that matches the sender and recipient ids. Removing a row also requires the stored time
 * to match.
 */
package com.galbeto.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.model.Visitor;

import java.util.List;

/**
 * Cache for who visited my profile
 */
public class VisitorCache extends ContentCache {

    /**
     * Set from the application context in the constructor and used only to look up the current
     * user id when a query runs.
     */
    private DatingApplication app;

    /**
     * Composite key, so the table holds at most one row per sender and recipient pair. The column
     * is spelled "recepient_id", and every where-clause in this class must use that same spelling.
     */
    private static final String[] primaryKeyColumns = new String[]{"sender_id", "recepient_id"};

    public static final String TABLE_NAME = "visitors_cache";
    /**
     * The deleted column defaults to 0, so a row written without a deleted value counts as active
     * for loadActive.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            " ( " +
            "sender_id TEXT not null," +
            "recepient_id TEXT not null," +
            "time INTEGER," +
            "unread INTEGER," +
            "incognito INTEGER," +
            "deleted INTEGER DEFAULT 0, PRIMARY KEY (" + primaryKeyColumns[0] + ", " + primaryKeyColumns[1] + ") )";

    @Override
    protected ContentValues toContentValues(Object object) {
        // The cast throws ClassCastException if anything other than a Visitor reaches this cache.
        return toContentValues((Visitor) object);
    }

    @Override
    protected Object fromContentValues(ContentValues values) {
        return toVisitor(values);
    }

    @Override
    protected void deleteItem(Object item) {
        // The row is deleted outright. For a flag change that keeps the row, use markDeleted.
        removeVisitor((Visitor) item);
    }

    public VisitorCache(Context context, SQLiteDatabase database) {
        super(database, TABLE_NAME);
        app = (DatingApplication) context.getApplicationContext();
    }

    /**
     * Returns null when the visitor or either id is null. Boolean flags are bound by SQLite as 1
     * or 0, which toVisitor relies on.
     */
    protected ContentValues toContentValues(Visitor visitor) {
        ContentValues values = null;
        if (visitor != null && visitor.getSenderId() != null && visitor.getRecipientId() != null) {
            values = new ContentValues(5);
            values.put("sender_id", visitor.getSenderId());
            values.put("recepient_id", visitor.getRecipientId());
            values.put("time", visitor.getTime());
            values.put("unread", visitor.isUnread());
            values.put("deleted", visitor.isDeleted());
            values.put("incognito", visitor.isIncognito());
        }
        return values;
    }

    protected Visitor toVisitor(ContentValues values) {
        Visitor visitor = new Visitor();
        // time, unread, deleted and incognito are unboxed from nullable columns, so a row with any
        // of them NULL throws NullPointerException here.
        long time = values.getAsLong("time");
        // Only the stored value 1 reads as true. A stored 2 would come back false, unlike
        // WinkCache, which treats any value above 0 as true.
        boolean unread = values.getAsInteger("unread") == 1;
        boolean deleted = values.getAsInteger("deleted") == 1;
        boolean incognito = values.getAsInteger("incognito") == 1;

        visitor.setSenderId(values.getAsString("sender_id"));
        visitor.setRecipientId(values.getAsString("recepient_id"));
        visitor.setTime(time);
        visitor.setUnread(unread);
        visitor.setDeleted(deleted);
        visitor.setIncognito(incognito);

        return visitor;
    }

    public void loadForRecipient(ResultCallback<List<Visitor>> callback) {
        // The user id is read on each call, so the results always follow whoever is signed in at
        // that moment.
        final String whereArgs[] = new String[] { app.getUserManager().getCurrentUserId() };
        query("recepient_id=?", whereArgs , null, null, null, callback);
    }

    public void loadActive(ResultCallback<List<Visitor>> callback) {
        // The text "0" still matches the INTEGER deleted column, because SQLite applies the
        // column's numeric affinity to the bound argument.
        final String whereArgs[] = new String[] { app.getUserManager().getCurrentUserId(), String.valueOf(0)};
        query("recepient_id=? and deleted=?", whereArgs,
                null, null, null, callback);
    }

    protected void removeVisitor(Visitor visitor) {
        // The stored time must match too. If a Visitor's time is 5000 but the row holds 4000,
        // nothing is removed.
        final String whereArgs[] = new String[]{String.valueOf(visitor.getTime()),
                visitor.getRecipientId(), visitor.getSenderId()};
        delete("time=? and " +
                "recepient_id=? and " +
                "sender_id=?", whereArgs);
    }

    /**
     * Matches on sender and recipient only, so the row is cleared whatever its time.
     */
    public void markRead(Visitor visitor) {
        ContentValues values = new ContentValues(1);
        values.put("unread", false);
        updateVisitor(visitor, values);
    }

    /**
     * This is a soft delete. The row stays in loadForRecipient results and only drops out of
     * loadActive.
     */
    public void markDeleted(Visitor visitor) {
        ContentValues values = new ContentValues(1);
        values.put("deleted", true);
        updateVisitor(visitor, values);
    }

    /**
     * There is no time condition, unlike removeVisitor.
     */
    private void updateVisitor(Visitor visitor, ContentValues values) {
        final String whereArgs[] = new String[]{visitor.getRecipientId(), visitor.getSenderId()};
        update(values, "recepient_id=? and " +
                    "sender_id=?", whereArgs);
    }
}

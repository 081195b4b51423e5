/*
 * Stores, per signed-in account, which users appear in the messenger list and whether each entry
 * is incoming or outgoing. Rows are keyed by the other user's id plus the current user's id, and
 * each lookup and delete filters on both, so accounts sharing the device see only their own
 * entries. Adding an entry first runs isListed and leaves the write to InsertEntryCallback with
 * the chosen direction. ListedCallback and LoadUserIdsTask turn query results into the answers
 * handed to callers.
 */
package com.galbeto.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.model.ActivityDbItem;

import java.util.List;

public class MessengerListTable extends ContentCache {
    static final String TABLE_NAME = "messenger_list";
    /**
     * The other user's _id and the account's current_user_id together are the primary key.
     */
    static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " + "_id TEXT, " + "current_user_id TEXT, " + "direction TEXT, PRIMARY KEY (_id, current_user_id))";
    private DatingApplication app;

    @Override
    protected ContentValues toContentValues(Object data) {
        return toValues((ActivityDbItem) data);
    }

    @Override
    protected Object fromContentValues(ContentValues cv) {
        return toItem(cv);
    }

    @Override
    protected void remove(Object data) {
        deleteItem((ActivityDbItem) data);
    }

    public MessengerListTable(SQLiteDatabase database, Context context) {
        super(database, TABLE_NAME);
        app = (DatingApplication) context.getApplicationContext();
    }

    protected ContentValues toValues(ActivityDbItem item) {
        // current_user_id is taken from the user manager at write time, not from the item.
        ContentValues cv = new ContentValues();
        cv.put("_id", item.getUserId());
        cv.put("current_user_id", currentUserId());
        cv.put("direction", item.getDirection());
        return cv;
    }

    protected ActivityDbItem toItem(ContentValues cv) {
        ActivityDbItem item = new ActivityDbItem();
        item.setUserId(cv.getAsString("_id"));
        // The item's current user is set from the signed-in account rather than read from the row.
        item.setCurrentUserId(currentUserId());
        item.setDirection(cv.getAsString("direction"));
        return item;
    }

    protected void deleteItem(ActivityDbItem data) {
        final String where = "_id" + "=? AND " + "current_user_id" + "=?";
        final String[] whereArgs = { data.getUserId(), currentUserId() };
        delete(where, whereArgs);
    }

    public void addIncoming(String userId) {
        // The direction is stored as the plain string incoming or outgoing.
        insertEntry(userId, "incoming");
    }

    public void addOutgoing(String userId) {
        insertEntry(userId, "outgoing");
    }

    private void insertEntry(String userId, String direction) {
        // Whether anything is written is decided in InsertEntryCallback from the isListed answer.
        isListed(userId, new InsertEntryCallback(this, userId, direction));
    }

    public void loadUserIds(ResultCallback<List<String>> cb) {
        execute(new LoadUserIdsTask(this, cb));
    }

    public void isListed(String userId, ResultCallback<Boolean> cb) {
        final String where = "_id" + "=? AND " + "current_user_id" + "=?";
        final String[] whereArgs = { userId, currentUserId() };
        // ListedCallback turns the matching rows into the boolean for the caller.
        query(where, whereArgs, null, null, null, new ListedCallback(this, cb));
    }

    final String currentUserId() {
        return app.getUserManager().getCurrentUserId();
    }

    public void removeEntry(String userId) {
        final String where = "_id" + "=? AND " + "current_user_id" + "=?";
        final String[] whereArgs = { userId, currentUserId() };
        // Removes only the current account's entry for this user.
        delete(where, whereArgs);
    }
}

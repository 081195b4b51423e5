/*
 * Keeps per-conversation messenger permissions for the signed-in account: whether the other user's
 * messages can be read and whether all photos may be opened. Rows are keyed by the other user's id
 * plus the current user's id. Each setter first queries the row, then hands the result together
 * with the user id, the new value and the same key arguments to a callback. Each loader wraps the
 * caller's callback in one that turns the row into a boolean, so no method here writes a
 * permission directly.
 */
package com.galbeto.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.model.MessengerRestrictionDBItem;

public class MessengerRestrictionsTable extends ContentCache {
    static final String TABLE_NAME = "messenger_restrictions_list";

    /**
     * Rows inserted without these columns default to readable (can_be_read 1) and photos closed
     * (open_all_photos 0).
     */
    static final String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                    "_id TEXT, " +
                    "current_user_id TEXT, " +
                    "can_be_read INTEGER DEFAULT 1, " +
                    "open_all_photos INTEGER DEFAULT 0, " +
                    "PRIMARY KEY (_id, current_user_id))";
    private final int version = 0;
    private DatingApplication app;

    @Override
    protected ContentValues toContentValues(Object data) {
        return toValues((MessengerRestrictionDBItem) data);
    }

    @Override
    protected Object fromContentValues(ContentValues cv) {
        return toItem(cv);
    }

    @Override
    protected void remove(Object data) {
        deleteItem((MessengerRestrictionDBItem) data);
    }

    public MessengerRestrictionsTable(SQLiteDatabase database, Context context) {
        super(database, TABLE_NAME);
        app = (DatingApplication) context.getApplicationContext();
    }

    protected ContentValues toValues(MessengerRestrictionDBItem item) {
        ContentValues cv = new ContentValues();
        cv.put("_id", item.getUserId());
        cv.put("current_user_id", currentUserId());
        // Booleans go in as Boolean values and come back as integers, read as true when positive.
        cv.put("can_be_read", item.isCanBeRead());
        cv.put("open_all_photos", item.isOpenAllPhotosAllowed());
        return cv;
    }

    protected MessengerRestrictionDBItem toItem(ContentValues cv) {
        MessengerRestrictionDBItem item = new MessengerRestrictionDBItem();
        item.setUserId(cv.getAsString("_id"));
        // The current user is filled from the signed-in account, not from the row.
        item.setCurrentUserId(currentUserId());
        item.setCanBeRead(cv.getAsInteger("can_be_read") > 0);
        item.setOpenAllPhotosAllowed(cv.getAsInteger("open_all_photos") > 0);
        return item;
    }

    protected void deleteItem(MessengerRestrictionDBItem data) {
        final String where = "_id" + "=? AND " + "current_user_id" + "=?";
        final String[] whereArgs = {data.getUserId(), currentUserId()};
        delete(where, whereArgs);
    }

    public void loadCanBeRead(String userId, ResultCallback<Boolean> cb) {
        String where = "_id" + "=? AND " + "current_user_id" + "=?";
        String[] whereArgs = {userId, currentUserId()};
        // CanBeReadCallback receives the matching rows and answers the caller's callback.
        query(where, whereArgs, null, null, null, new CanBeReadCallback(this, cb));
    }

    public void setCanBeRead(final String userId, final boolean can) {
        String where = "_id" + "=? AND " + "current_user_id" + "=?";
        final String[] whereArgs = {userId, currentUserId()};
        // SetCanBeReadCallback gets the query result, the user id, the new value and the query's
        // key arguments.
        query(where, whereArgs, null, null, null, new SetCanBeReadCallback(this, userId, can, whereArgs));
    }

    private String currentUserId() {
        return app.getUserManager().getCurrentUserId();
    }

    public void deleteEntry(String userId) {
        String where = "_id" + "=? AND " + "current_user_id" + "=?";
        String[] whereArgs = {userId, currentUserId()};
        // Removes both permissions of this user for the current account only.
        delete(where, whereArgs);
    }

    public void loadOpenAllPhotos(String userId, ResultCallback<Boolean> cb) {
        String where = "_id" + "=? AND " + "current_user_id" + "=?";
        String[] whereArgs = {userId, currentUserId()};
        // OpenAllPhotosCallback receives the matching rows and answers the caller's callback.
        query(where, whereArgs, null, null, null, new OpenAllPhotosCallback(this, cb));
    }

    public void setOpenAllPhotos(final String userId, final boolean allowed) {
        final String where = "_id" + "=? AND " + "current_user_id" + "=?";
        final String[] whereArgs = {userId, currentUserId()};
        // SetOpenAllPhotosCallback gets the query result, the user id, the new value and the
        // query's key arguments.
        query(where, whereArgs, null, null, null, new SetOpenAllPhotosCallback(this, userId, allowed, whereArgs));
    }
}

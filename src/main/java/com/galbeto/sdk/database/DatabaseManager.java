package com.galbeto.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app database and its tables. Every table is created when the database is first opened; an
 * upgrade drops the cached tables and creates them anew.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "dating_cache.db";

    private static final int DATABASE_VERSION = 2;

    private static final String[] TABLES = {
            MatchesDatabase.TABLE_NAME,
            VisitorCache.TABLE_NAME,
            WhoLikedMeCache.TABLE_NAME,
            WinkCache.TABLE_NAME,
            MessagesTable.TABLE_NAME,
            MessengerListTable.TABLE_NAME,
            MessengerRestrictionsTable.TABLE_NAME
    };

    private final MatchesDatabase matchesDatabase;
    private final VisitorCache visitorCache;
    private final WhoLikedMeCache whoLikedMeCache;
    private final WinkCache winkCache;
    private final MessagesTable messagesTable;
    private final MessengerListTable messengerListTable;
    private final MessengerRestrictionsTable messengerRestrictionsTable;

    public DatabaseManager(Context context) {
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
        SQLiteDatabase database = getWritableDatabase();
        matchesDatabase = new MatchesDatabase(database, context);
        visitorCache = new VisitorCache(context, database);
        whoLikedMeCache = new WhoLikedMeCache(database, context);
        winkCache = new WinkCache(database, context);
        messagesTable = new MessagesTable(database, context);
        messengerListTable = new MessengerListTable(database, context);
        messengerRestrictionsTable = new MessengerRestrictionsTable(database, context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(MatchesDatabase.CREATE_TABLE_SQL);
        db.execSQL(VisitorCache.CREATE_TABLE_SQL);
        db.execSQL(WhoLikedMeCache.CREATE_TABLE_SQL);
        db.execSQL(WinkCache.CREATE_TABLE_SQL);
        db.execSQL(MessagesTable.CREATE_TABLE_SQL);
        db.execSQL(MessengerListTable.CREATE_TABLE_SQL);
        db.execSQL(MessengerRestrictionsTable.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    public MatchesDatabase getMatchesDatabase() {
        return matchesDatabase;
    }

    public VisitorCache getVisitorCache() {
        return visitorCache;
    }

    public WhoLikedMeCache getWhoLikedMeCache() {
        return whoLikedMeCache;
    }

    public WinkCache getWinkCache() {
        return winkCache;
    }

    public MessagesTable getMessagesTable() {
        return messagesTable;
    }

    public MessengerListTable getMessengerListTable() {
        return messengerListTable;
    }

    public MessengerRestrictionsTable getMessengerRestrictionsTable() {
        return messengerRestrictionsTable;
    }
}

package com.galbeto.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One table of the app database. Reads and writes run one after another on a background thread;
 * query results are handed to their callback on the main thread. Subclasses convert their items to
 * and from rows, and remove one item through {@link #remove(Object)} or {@link #deleteItem(Object)}.
 */
public abstract class ContentCache {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected final SQLiteDatabase database;

    protected final String tableName;

    public ContentCache(SQLiteDatabase database, String tableName) {
        this.database = database;
        this.tableName = tableName;
    }

    protected abstract ContentValues toContentValues(Object item);

    protected abstract Object fromContentValues(ContentValues values);

    /**
     * Removes the row of one item. Subclasses override this one or {@link #deleteItem(Object)}.
     */
    protected void remove(Object item) {
    }

    /**
     * Removes the row of one item; by default through {@link #remove(Object)}.
     */
    protected void deleteItem(Object item) {
        remove(item);
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * Reads the rows that match and hands the items they convert to to the callback.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void query(final String where, final String[] whereArgs, final String groupBy, final String having,
                      final String orderBy, final ResultCallback callback) {
        execute(new Runnable() {
            @Override
            public void run() {
                final List<Object> items = new ArrayList<>();
                Cursor cursor = database.query(tableName, null, where, whereArgs, groupBy, having, orderBy);
                try {
                    while (cursor.moveToNext()) {
                        ContentValues values = new ContentValues();
                        DatabaseUtils.cursorRowToContentValues(cursor, values);
                        items.add(fromContentValues(values));
                    }
                } finally {
                    cursor.close();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(new ResultHolder(items));
                    }
                });
            }
        });
    }

    /**
     * Inserts a row, or replaces the row with the same key. Null values write nothing.
     */
    public void insert(final ContentValues values) {
        if (values == null) {
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                database.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        });
    }

    /**
     * Updates the rows that match. Null values write nothing.
     */
    public void update(final ContentValues values, final String where, final String[] whereArgs) {
        if (values == null) {
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                int count = database.update(tableName, values, where, whereArgs);
                Logger.d(tableName, "updated " + count);
            }
        });
    }

    public void delete(final String where, final String[] whereArgs) {
        execute(new Runnable() {
            @Override
            public void run() {
                database.delete(tableName, where, whereArgs);
            }
        });
    }

    public void insertItem(Object item) {
        insert(toContentValues(item));
    }

    public void insertItems(List<?> items) {
        for (Object item : items) {
            insertItem(item);
        }
    }

    public void removeItems(List<?> items) {
        for (Object item : items) {
            deleteItem(item);
        }
    }
}

/*
 * Run through MessagesTable.execute, it queries messages_cache for the highest session_id among
 * messages sent either way between the current user and otherUserId, then hands that number to the
 * callback wrapped in a ResultHolder.
 */
package com.galbeto.sdk.database;

import android.database.Cursor;

import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.callback.ResultHolder;

// Looks up the latest session id of the conversation with the other user
class LastSessionTask implements Runnable {
  final MessagesTable owner;
  final String otherUserId;
  final ResultCallback callback;

  LastSessionTask(MessagesTable owner, String otherUserId, ResultCallback callback) {
    this.owner = owner;
    this.otherUserId = otherUserId;
    this.callback = callback;
  }

  @Override
  public void run() {
    int session = 0;
    String currentUserId = owner.app.getUserManager().getCurrentUserId();
    // Four arguments cover both directions: other to current, then current to other.
    String args[] = new String[] { otherUserId, currentUserId, currentUserId, otherUserId };
    String sql = "SELECT MAX(session_id) FROM " + MessagesTable.TABLE_NAME + " WHERE ( ( from_id=? AND to_id=? ) or ( from_id=? and to_id=? ))";
    Cursor c = owner.database.rawQuery(sql, args);
    // Without a cursor the result stays 0; the callback is reached in every case with a non-null
    // value.
    if (c != null) {
        c.moveToFirst();
        session = c.getInt(0);
        c.close();
    }
    callback.onResult(new ResultHolder<>(session));
  }
}

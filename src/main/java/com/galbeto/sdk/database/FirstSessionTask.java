package com.galbeto.sdk.database;

import android.database.Cursor;
import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.callback.ResultHolder;

// Looks up the oldest session id still stored for the conversation with the other user (null when
// nothing is stored)
class FirstSessionTask implements Runnable {
  final MessagesTable owner;
  final String otherUserId;
  final ResultCallback<Integer> callback;

  FirstSessionTask(MessagesTable owner, String otherUserId, ResultCallback<Integer> callback) {
    this.owner = owner;
    this.otherUserId = otherUserId;
    this.callback = callback;
  }

  @Override
  public void run() {
    Integer session = null;
    String currentUserId = owner.app.getUserManager().getCurrentUserId();
    String args[] = new String[] { otherUserId, currentUserId, currentUserId, otherUserId };
    String sql = "SELECT MIN(session_id) FROM " + MessagesTable.TABLE_NAME + " WHERE ( ( from_id=? AND to_id=? ) or ( from_id=? and to_id=? ))";
    Cursor c = owner.database.rawQuery(sql, args);
    if (c != null) {
        if (c.moveToFirst() && !c.isNull(0)) {
            session = c.getInt(0);
        }
        c.close();
    }
    callback.onResult(new ResultHolder<>(session));
  }
}

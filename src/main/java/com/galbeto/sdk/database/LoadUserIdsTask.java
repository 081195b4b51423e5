package com.galbeto.sdk.database;

import android.database.Cursor;

import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.callback.ResultHolder;

import java.util.ArrayList;
import java.util.List;

// Reads the ids of the users in the messenger list of the current user
class LoadUserIdsTask implements Runnable {
    final MessengerListTable owner;
    final ResultCallback<List<String>> callback;

    LoadUserIdsTask(MessengerListTable owner, ResultCallback<List<String>> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<String> ids = new ArrayList<>();
        String[] args = new String[] { owner.currentUserId() };
        Cursor c = owner.database.rawQuery("SELECT _id FROM " + MessengerListTable.TABLE_NAME + " WHERE current_user_id=?", args);
        if (c != null) {
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
            c.close();
        }
        // Reported on the thread that runs this task.
        callback.onResult(new ResultHolder<>(ids));
    }
}

package com.galbeto.sdk.database;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.model.MessengerRestrictionDBItem;

import java.util.List;

// Writes the flag: updates the user's row when there is one, otherwise inserts a row
class SetCanBeReadCallback implements ResultCallback<List<MessengerRestrictionDBItem>> {
    final MessengerRestrictionsTable owner;
    final String userId;
    final boolean value;
    final String[] whereArgs;

    SetCanBeReadCallback(MessengerRestrictionsTable owner, String userId, boolean value, String[] whereArgs) {
        this.owner = owner;
        this.userId = userId;
        this.value = value;
        this.whereArgs = whereArgs;
    }

    @Override
    public void onResult(@NonNull ResultHolder<List<MessengerRestrictionDBItem>> result) {
        if (result.value != null && !result.value.isEmpty()) {
            ContentValues cv = new ContentValues();
            cv.put("can_be_read", value);
            owner.update(cv, "_id=? AND current_user_id=?", whereArgs);
        } else {
            MessengerRestrictionDBItem item = new MessengerRestrictionDBItem();
            item.setUserId(userId);
            item.setCanBeRead(value);
            owner.insert(owner.toValues(item));
        }
    }
}

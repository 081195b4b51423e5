package com.galbeto.sdk.database;

import android.support.annotation.NonNull;

import com.galbeto.sdk.callback.ResultCallback;
import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.model.MessengerRestrictionDBItem;

import java.util.List;

// Tells whether the user's messages may open all photos (by default no)
class OpenAllPhotosCallback implements ResultCallback<List<MessengerRestrictionDBItem>> {
    final MessengerRestrictionsTable owner;
    final ResultCallback<Boolean> callback;

    OpenAllPhotosCallback(MessengerRestrictionsTable owner, ResultCallback<Boolean> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(@NonNull ResultHolder<List<MessengerRestrictionDBItem>> result) {
        boolean value = false;
        if (result.value != null && !result.value.isEmpty()) {
            value = result.value.get(0).isOpenAllPhotosAllowed();
        }
        callback.onResult(new ResultHolder<>(value));
    }
}

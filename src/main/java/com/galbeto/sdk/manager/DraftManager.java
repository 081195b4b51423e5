package com.galbeto.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;

/**
 * Keeps the unsent text of each chat input, by the input's draft id, in the app's preferences.
 */
public class DraftManager {

    private final SharedPreferences drafts;

    public DraftManager(Context context) {
        drafts = context.getSharedPreferences("chat_drafts", Context.MODE_PRIVATE);
    }

    public CharSequence getDraft(String id) {
        return drafts.getString(String.valueOf(id), null);
    }

    public void saveDraft(String id, Editable text) {
        drafts.edit().putString(String.valueOf(id), text != null ? text.toString() : null).apply();
    }
}

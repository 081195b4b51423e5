package com.galbeto.multisite.ui.fragment.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes a property picked in the property dialog into the edited profile and redraws the list.
 */
class PropertyResultReceiver extends BroadcastReceiver {

    final OwnPropertiesFragment fragment;

    PropertyResultReceiver(OwnPropertiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.applyPropertyResult(intent);
        fragment.changed = true;
        fragment.refreshAdapter();
    }
}

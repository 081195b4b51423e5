package com.galbeto.multisite.ui.adapter;

import android.content.Context;

import com.galbeto.sdk.model.NotificationData;

import java.util.List;

/**
 * The notification list adapter of apps that prepare the list once it is attached: initialize
 * clears marks left on positions that no longer exist and redraws.
 */
public class NotificationAdapter extends NotificationListAdapter {

    public NotificationAdapter(Context context, List<NotificationData> notifications, List<Integer> selectedPositions) {
        super(context, notifications, selectedPositions);
    }

    public void initialize() {
        for (int i = selectedPositions.size() - 1; i >= 0; i--) {
            if (selectedPositions.get(i) >= notifications.size()) {
                selectedPositions.remove(i);
            }
        }
        notifyDataSetChanged();
    }
}

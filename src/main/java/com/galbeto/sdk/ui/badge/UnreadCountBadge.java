package com.galbeto.sdk.ui.badge;

import android.view.View;
import android.widget.TextView;

/**
 * Count of unread messages in a text view, hidden while there are none. Tapping it runs the given
 * listener.
 */
public class UnreadCountBadge {

    private final TextView countView;

    public UnreadCountBadge(TextView countView, View.OnClickListener clickListener) {
        this.countView = countView;
        countView.setOnClickListener(clickListener);
        setCount(0);
    }

    public void setCount(int count) {
        countView.setText(String.valueOf(count));
        countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}

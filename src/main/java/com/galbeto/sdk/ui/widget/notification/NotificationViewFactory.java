package com.galbeto.sdk.ui.widget.notification;

import android.content.Context;

import com.galbeto.sdk.model.NotificationData;

/**
 * Builds the in-app notification banners. Apps subclass it for their own banner views.
 */
public class NotificationViewFactory {

    protected final Context context;

    public NotificationViewFactory(Context context) {
        this.context = context;
    }

    public NotificationView createView(NotificationData data) {
        NotificationView view = new NotificationView(context);
        view.bind(data);
        return view;
    }
}

package com.galbeto.multisite.gcm;

import android.content.Context;
import android.content.Intent;

import com.galbeto.sdk.gcm.HomePushHandler;
import com.galbeto.sdk.gcm.MailPushHandler;
import com.galbeto.sdk.gcm.NotificationConfig;
import com.galbeto.sdk.gcm.NotificationReceiver;
import com.galbeto.sdk.gcm.PushNotificationDataFactory;
import com.galbeto.sdk.gcm.UserProfilePushHandler;

/**
 * The push handlers of the multisite app, one per push action. The action's ordinal is the
 * request code of the notification's intent.
 */
public class PushNotificationDataFactoryMS extends PushNotificationDataFactory {

    private static final int INTENT_FLAGS = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;

    public PushNotificationDataFactoryMS(Context context) {
        super(context);
    }

    @Override
    public NotificationReceiver createReceiver(NotificationConfig type) {
        int code = type.ordinal();
        String action = type.getAction();
        switch (type) {
            case ACTION_TYPE_MATCHES:
                return new HomePushHandler(code, INTENT_FLAGS, action);
            case ACTION_TYPE_MAIL:
                return new MailPushHandler(code, INTENT_FLAGS, action);
            case ACTION_TYPE_VIEW:
                return new UserProfilePushHandler(type, code, INTENT_FLAGS, action);
            case ACTION_TYPE_PLAY:
                return new PlayStorePushHandler(code, INTENT_FLAGS, action);
            case ACTION_TYPE_UPLOAD:
                return new PhotoUploadPushHandler(code, INTENT_FLAGS, action);
            case ACTION_TYPE_PAY:
                return new PaymentPushHandler(code, INTENT_FLAGS, action);
            case ACTION_TYPE_ACTIVITY:
            default:
                return new ActivityPushHandler(code, INTENT_FLAGS, action);
        }
    }
}

package com.galbeto.sdk.gcm;

/**
 * The actions a push message can carry.
 */
public enum NotificationConfig {
    ACTION_TYPE_MATCHES("matches"),
    ACTION_TYPE_MAIL("mail"),
    ACTION_TYPE_VIEW("view"),
    ACTION_TYPE_PLAY("play"),
    ACTION_TYPE_UPLOAD("upload"),
    ACTION_TYPE_ACTIVITY("activity"),
    ACTION_TYPE_PAY("pay");

    private final String action;

    NotificationConfig(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    /**
     * The config of the action; an unknown action shows the activities.
     */
    public static NotificationConfig fromAction(String action) {
        for (NotificationConfig config : values()) {
            if (config.action.equals(action)) {
                return config;
            }
        }
        return ACTION_TYPE_ACTIVITY;
    }
}

package com.galbeto.sdk.events;

/**
 * Progress event of the UI: tells the toolbar progress view to show (with the UI enabled or
 * disabled) or to hide its progress. Its factories name the moment it is posted at; each one
 * stands for one {@link Type}.
 */
public class AnalyticsEvents {

    public enum Type {
        SHOW_PROGRESS_DISABLED_UI,
        SHOW_PROGRESS_ENABLED_UI,
        HIDE_PROGRESS,
        CHAT_UPDATED,
        CHAT_READ,
        ROOMS_CHANGED
    }

    private final Type type;

    public AnalyticsEvents(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public static AnalyticsEvents showProgress() {
        return new AnalyticsEvents(Type.SHOW_PROGRESS_ENABLED_UI);
    }

    public static AnalyticsEvents showBlockingProgress() {
        return new AnalyticsEvents(Type.SHOW_PROGRESS_DISABLED_UI);
    }

    public static AnalyticsEvents hideProgress() {
        return new AnalyticsEvents(Type.HIDE_PROGRESS);
    }

    public static AnalyticsEvents loadingStarted() {
        return showProgress();
    }

    public static AnalyticsEvents loadingFinished() {
        return hideProgress();
    }

    public static AnalyticsEvents started() {
        return showProgress();
    }

    public static AnalyticsEvents finished() {
        return hideProgress();
    }

    public static AnalyticsEvents pageStarted() {
        return showProgress();
    }

    public static AnalyticsEvents pageFinished() {
        return hideProgress();
    }

    public static AnalyticsEvents progressStart() {
        return showProgress();
    }

    public static AnalyticsEvents progressStarted() {
        return showProgress();
    }

    public static AnalyticsEvents progressStop() {
        return hideProgress();
    }

    public static AnalyticsEvents progressFinished() {
        return hideProgress();
    }

    public static AnalyticsEvents createStartEvent() {
        return showProgress();
    }

    public static AnalyticsEvents createFinishEvent() {
        return hideProgress();
    }

    public static AnalyticsEvents createLoadingEvent() {
        return showProgress();
    }

    /** A server request that changes state: the UI is disabled until it finishes. */
    public static AnalyticsEvents requestStarted() {
        return showBlockingProgress();
    }

    public static AnalyticsEvents requestFinished() {
        return hideProgress();
    }

    public static AnalyticsEvents loginProgressStarted() {
        return showBlockingProgress();
    }

    public static AnalyticsEvents logoutStarted() {
        return showBlockingProgress();
    }

    public static AnalyticsEvents facebookLoginSucceeded() {
        return showBlockingProgress();
    }

    public static AnalyticsEvents success() {
        return hideProgress();
    }

    public static AnalyticsEvents failure() {
        return hideProgress();
    }

    public static AnalyticsEvents searchError() {
        return hideProgress();
    }

    public static AnalyticsEvents create() {
        return hideProgress();
    }

    public static AnalyticsEvents obtain() {
        return hideProgress();
    }

    public static AnalyticsEvents updateEvent() {
        return new AnalyticsEvents(Type.CHAT_UPDATED);
    }

    public static AnalyticsEvents readEvent() {
        return new AnalyticsEvents(Type.CHAT_READ);
    }

    public static AnalyticsEvents roomsChanged() {
        return new AnalyticsEvents(Type.ROOMS_CHANGED);
    }
}

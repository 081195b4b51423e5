package com.galbeto.sdk.ui;

/**
 * Base of the application's activity mediator; each app supplies its own subclass through
 * getActivityMediator().
 */
public abstract class ActivityMediator {
}

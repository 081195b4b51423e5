package com.galbeto.multisite.ui;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.sdk.ui.ActivityMediator;

/**
 * The multisite application's activity mediator.
 */
public class ActivityMediatorMS extends ActivityMediator {

    protected final DatingApplicationMS application;

    public ActivityMediatorMS(DatingApplicationMS application) {
        this.application = application;
    }
}

package com.galbeto.sdk.ui;

import com.galbeto.sdk.DatingApplication;

/**
 * Base of the app's list item factories; keeps the application the items are built from.
 */
public abstract class BaseListItemFactory implements ItemFactory {

    protected final DatingApplication application;

    public BaseListItemFactory(DatingApplication application) {
        this.application = application;
    }
}

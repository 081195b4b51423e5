package com.galbeto.multisite.ui.adapter;

/**
 * An adapter that prepares itself once its list is attached.
 */
public interface InitializableAdapter {

    void init();
}

package com.galbeto.multisite.ui.adapter.rv;

/**
 * An adapter that drops what it added on top of its items when its list is shown anew.
 */
public interface ResettableAdapter {

    void reset();
}

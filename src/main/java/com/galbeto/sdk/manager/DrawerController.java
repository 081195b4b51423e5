/*
 * Declares, without implementing, how a navigation drawer is controlled: attaching a DrawerLayout,
 * setting a BaseDrawerFragment as its listener, and opening, closing, toggling, querying or
 * resetting it.
 */
package com.galbeto.sdk.manager;

import android.support.v4.widget.DrawerLayout;

import com.galbeto.sdk.ui.fragments.BaseDrawerFragment;

public abstract class DrawerController {

    public abstract void attachDrawer(DrawerLayout drawer);

    public abstract void setDrawerListener(BaseDrawerFragment drawer);

    public abstract void open();

    public abstract boolean isOpen();

    public abstract void close();

    public abstract void toggle();

    public abstract void reset();

}

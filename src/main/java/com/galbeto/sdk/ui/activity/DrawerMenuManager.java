package com.galbeto.sdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.DrawerEvent;

/**
 * Drawer toggle of the main screen. Opening a drawer hides the keyboard of the presenter's screen;
 * opening or closing one rebuilds the options menu and is posted as a DrawerEvent.
 */
class DrawerMenuManager extends ActionBarDrawerToggle {
    final Activity activity;
    final BaseActivity screenActivity;

    DrawerMenuManager(final Activity activity, final BaseActivity screenActivity, final DrawerLayout drawerLayout,
                      final int openDrawerContentDescRes, final int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
        this.screenActivity = screenActivity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        hideKeyboard();
        activity.invalidateOptionsMenu();
        ((DatingApplication) activity.getApplication()).getEventBus().post(new DrawerEvent(drawerView, true));
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        activity.invalidateOptionsMenu();
        ((DatingApplication) activity.getApplication()).getEventBus().post(new DrawerEvent(drawerView, false));
    }

    private void hideKeyboard() {
        Activity focused = screenActivity != null ? screenActivity : activity;
        View focus = focused.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) focused.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}

package com.lanteria.profile;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lanteria.matches.MatchesTestSupport;

import java.util.concurrent.Callable;

/**
 * The own profile is opened from the drawer's header; its dialogs are the main screen's dialog
 * fragments.
 */
public abstract class ProfileTestSupport extends MatchesTestSupport {

    /** Opens the own profile with a tap on the side menu's header (the user's photo and name). */
    protected void openOwnProfile(final FragmentActivity main) throws Exception {
        openFromMenu(main, null, com.galbeto.multisite.ui.fragment.OwnProfileFragment.class);
    }

    protected Callable<Boolean> screenShown(final FragmentActivity main, final Class<?> screen) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return screen.isInstance(mainPage(main)) && mainPage(main).getView() != null;
            }
        };
    }

    protected DialogFragment waitForDialogFragment(final FragmentActivity main, final Class<?> type)
            throws Exception {
        final DialogFragment[] found = new DialogFragment[1];
        waitFor(type.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                    if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null
                            && ((DialogFragment) fragment).getDialog().isShowing()) {
                        found[0] = (DialogFragment) fragment;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    protected void waitForDialogText(final FragmentActivity main, final String text) throws Exception {
        waitFor("a dialog saying " + text, new Callable<Boolean>() {
            public Boolean call() {
                return dialogTexts(main).contains(text);
            }
        });
    }
}

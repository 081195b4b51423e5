package com.lanteria.settings;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.galbeto.multisite.ui.fragment.SettingsAction;
import com.galbeto.multisite.ui.fragment.SettingsFragment;
import com.lanteria.R;
import com.lanteria.matches.MatchesTestSupport;
import com.lanteria.ui.MainActivity;

import java.util.concurrent.Callable;

/**
 * The settings screen opened from the drawer, and its pages opened from its list.
 */
public abstract class SettingsTestSupport extends MatchesTestSupport {

    /** Opens SETTINGS from the drawer and taps the row of the action; returns the page shown. */
    protected <T extends Fragment> T openSetting(MainActivity main, SettingsAction action, final Class<T> page)
            throws Exception {
        final SettingsFragment settings = openFromMenu(main, "SETTINGS", SettingsFragment.class);
        ListView list = (ListView) settings.getView().findViewById(R.id.settings_list);
        list.performItemClick(list.getAdapter().getView(action.ordinal(), null, list), action.ordinal(), action.ordinal());
        waitFor(page.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                Fragment shown = settingsPage(settings);
                return page.isInstance(shown) && shown.getView() != null;
            }
        });
        return page.cast(settingsPage(settings));
    }

    protected static Fragment settingsPage(SettingsFragment settings) {
        return settings.getChildFragmentManager().findFragmentById(R.id.settings_list_container);
    }
}

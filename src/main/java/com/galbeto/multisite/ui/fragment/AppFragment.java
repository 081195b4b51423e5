/*
 * Base fragment that reaches app-wide services through the hosting activity's application object,
 * cast to the multisite application type. The cast result is cached on first use, so only that
 * first call needs an attached activity.
 */
package com.galbeto.multisite.ui.fragment;

import android.support.v4.app.Fragment;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.multisite.ui.FragmentMediator;

import de.greenrobot.event.EventBus;

public class AppFragment extends Fragment {

    private DatingApplicationMS app;

    public DatingApplicationMS getDatingApp() {
        if (app == null) {
            app = (DatingApplicationMS) getActivity().getApplication();
        }
        return app;
    }

    public DialogManager getDialogManager() {
        return getDatingApp().getUiMediatorPrimary();
    }

    public FragmentMediator getMediator() {
        return getDatingApp().getFragmentMediator();
    }

    public EventBus getEventBus() {
        return getDatingApp().getEventBus();
    }
}

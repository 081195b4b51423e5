/*
 * Gives fragments access to the application object and to the screen navigator, fragment presenter
 * and event bus it provides. The application is cast from the host activity and cached on first
 * use.
 */
package com.galbeto.sdk.ui.fragments;

import android.support.v4.app.Fragment;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.ui.ScreenNavigator;
import com.galbeto.sdk.ui.ScreenPresenter;

public class BaseFragment extends Fragment {

    private DatingApplication application;

    /**
     * The first call needs an attached activity; later calls return the cached instance even after
     * detach.
     */
    public DatingApplication getApp() {
        if (application == null) {
            application = (DatingApplication) getActivity().getApplication();
        }
        return application;
    }

    public ScreenNavigator getScreenNavigator() {
        return getApp().getUiMediatorPrimary();
    }


    public ScreenPresenter getNavigator() {
        return getApp().getFragmentMediator();
    }

    public de.greenrobot.event.EventBus getEventBus() {
        return getApp().getEventBus();
    }
}

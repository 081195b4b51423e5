/*
 * Base class for the app's activities. On creation it inflates the subclass's layout, sets up the
 * density and context helpers, and attaches the activity to the application's screen navigator and
 * fragment mediator, then attaches it again in each onStart. While resumed it listens on the
 * application event bus for connection changes and navigation-finish requests, and it drops those
 * registrations in onPause and onStop. Activity results go to the photo manager.
 */
package com.galbeto.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.ConnectionChangedEvent;
import com.galbeto.sdk.events.FinishNavigationEvent;
import com.galbeto.sdk.manager.UserPreferences;
import com.galbeto.sdk.ui.ScreenNavigator;
import com.galbeto.sdk.util.ContextUtils;
import com.galbeto.sdk.util.DensityUtils;

public abstract class BaseActivity extends AppCompatActivity{

    static{
        // Runs once when the class loads, so AppCompat can load vector drawables referenced from
        // resources for every activity that extends this class.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    protected UserPreferences sessionManager;
    private final String logTag = "BaseActivity";
    protected DatingApplication app;
    private ScreenNavigator notifier;
    /**
     * Starts true, so isActivityResumed reports true from construction until the first onPause;
     * after that, onResume and onPause keep it in step.
     */
    private boolean resumed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass's layout is inflated before anything else, so subclasses can find their
        // views right after super.onCreate.
        setContentView(getLayoutId());
        DensityUtils.init(this);
        DensityUtils.initWindow(this);
        ContextUtils.init(getApplicationContext());
        // Throws ClassCastException unless the application class is DatingApplication or a
        // subclass of it.
        app = (DatingApplication) getApplication();
        notifier = app.getUiMediatorPrimary();
        notifier.openActivity(this);
        app.getFragmentMediator().attachActivity(this);
        sessionManager = app.getVManager();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the photo manager, whatever its request code.
        app.getPhotoManager().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        registerEvents();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        unregisterEvents();
    }

    protected void unregisterEvents(){
        app.getEventBus().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterEvents();
    }
    protected void registerEvents(){
        // This runs on every onResume, so any earlier registration for both event types is cleared
        // before they are registered again.
        app.getEventBus().unregister(this, new Class[]{ConnectionChangedEvent.class, FinishNavigationEvent.class});
        app.getEventBus().register(this, ConnectionChangedEvent.class, new Class[]{FinishNavigationEvent.class});
    }

    @Override
    protected void onStart() {
        app.getEventBus().register(this, AnalyticsEvents.class, new Class[0]);
        super.onStart();
        app.getFragmentMediator().attachActivity(this);
        notifier.openActivity(this);
    }

    @SuppressWarnings("unused")
    public void onEvent(ConnectionChangedEvent event){
        // When the network is connected, the screen opens without the message argument and the callbacks
        // are restarted; otherwise it opens with the network-lost text.
        if (app.getNetworkManager().checkNetworkConnected()) {
            getNotifier().openScreen("connection_lost");
            app.getNetworkManager().connectChat();
        } else {
            getNotifier().openScreenWithArgs("connection_lost",
                    getString(StringIds.notification_network_connection_lost));
        }
    }
    
    public ScreenNavigator getNotifier() {
        return notifier;
    }

    @SuppressWarnings("unused")
    public void onEvent(FinishNavigationEvent launchEvent){
        notifier.finishNavigation();
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    protected abstract int getLayoutId();
}

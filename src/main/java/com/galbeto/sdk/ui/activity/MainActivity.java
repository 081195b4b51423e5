/*
 * Hosts the main screen: a drawer layout and a toolbar, with a content fragment chosen through the
 * application's fragment mediator. On creation it picks the start screen from the session's
 * premium status and any launch notification, restores the current fragment by tag, and sets up
 * the drawer. For non-premium sessions the drawer stays locked until a profile refresh unlocks it.
 * Push and notification intents become a single pending action, which runs only once the activity
 * is resumed and login data is valid. Unlike its base class, it registers its event handlers in
 * onStart and drops them in onStop.
 */
package com.galbeto.sdk.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.Drawable2;
import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.events.ActivityCountEvent;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.ChatChangedEvent;
import com.galbeto.sdk.events.ChatOpenEvent;
import com.galbeto.sdk.events.ChatRefreshEvent;
import com.galbeto.sdk.events.CloseDrawersEvent;
import com.galbeto.sdk.events.CloseRightDrawerEvent;
import com.galbeto.sdk.events.ContentChangedEvent;
import com.galbeto.sdk.events.DrawerStateEvent;
import com.galbeto.sdk.events.LogoutEvent;
import com.galbeto.sdk.events.MainScreenEvent;
import com.galbeto.sdk.events.NotificationDismissEvent;
import com.galbeto.sdk.events.NotificationEvent;
import com.galbeto.sdk.events.PhotosChangedEvent;
import com.galbeto.sdk.events.PrimaryPhotoChangedEvent;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.events.ScreenUpdateEvent;
import com.galbeto.sdk.events.TitleChangedEvent;
import com.galbeto.sdk.events.UpdateActionBarEvent;
import com.galbeto.sdk.events.screen.ClearErrorEvent;
import com.galbeto.sdk.events.screen.HideLoadingEvent;
import com.galbeto.sdk.events.screen.RefreshContentEvent;
import com.galbeto.sdk.events.screen.ShowActivitiesEvent;
import com.galbeto.sdk.manager.ActionBarManager;
import com.galbeto.sdk.manager.AppCallbacks;
import com.galbeto.sdk.manager.DrawerController;
import com.galbeto.sdk.manager.FeedbackTracker;
import com.galbeto.sdk.manager.PaymentManager;
import com.galbeto.sdk.manager.PushBaseManager;
import com.galbeto.sdk.manager.UserPreferences;
import com.galbeto.sdk.ui.ScreenListener;
import com.galbeto.sdk.ui.ScreenPresenter;
import com.galbeto.sdk.ui.actionbar.ActionBarConfig;
import com.galbeto.sdk.ui.fragments.BaseDrawerFragment;
import com.galbeto.sdk.util.ViewUtils;

import java.util.Arrays;
import java.util.List;

public class MainActivity extends BaseActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback {

    String tag = MainActivity.class.getSimpleName();

    /**
     * Bundle key under which onSaveInstanceState stores the current fragment's tag and onCreate
     * reads it back.
     */
    private final String fragmentTagKey = "current_content_fragment_tag";

    protected UserPreferences accountManager;
    protected DrawerController drawerManager;
    protected AppCallbacks networkManager;
    protected FeedbackTracker analyticsManager;
    protected ActionBarManager actionBarManager;
    protected ScreenPresenter presenter;
    private PaymentManager featureManager;
    protected DrawerLayout drawerLayout;
    /**
     * Set through setCurrentFragment or restored by tag in onCreate. It is null until a fragment
     * is shown, and several methods skip their work while it is null.
     */
    BaseDrawerFragment currentFragment;
    /**
     * Holds at most one deferred push or notification action; a newer one replaces an older one
     * that has not run yet.
     */
    private Runnable pendingAction;
    private Toolbar toolbar;
    /**
     * Either the main toolbar or, for a full-screen fragment, that fragment's own toolbar, which
     * may be null.
     */
    protected Toolbar activeToolbar;
    /**
     * Toolbar fade duration in milliseconds, used by animateToolbar.
     */
    private final int animationDuration = 500;
    private List<String> softwareLayerModels =
            Arrays.asList("GT-I9300", "Samsung Galaxy S3");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class inflates activity_main here, so the toolbar and drawer views exist for
        // the setup below.
        super.onCreate(savedInstanceState);
        setupToolbar();
        initManagers();
        // Must be set before the start screen is chosen, since showStartScreen and showMainContent
        // both call the presenter.
        presenter = app.getFragmentMediator();
        app.getNotificationOverlayManager().setActivity(this);

        if (savedInstanceState != null){
            if (savedInstanceState.containsKey(fragmentTagKey)){
                String fragmentTag = savedInstanceState.getString(fragmentTagKey);
                // The tag comes from onSaveInstanceState; if no fragment has that tag,
                // currentFragment stays null.
                currentFragment = (BaseDrawerFragment) getSupportFragmentManager()
                        .findFragmentByTag(fragmentTag);
            }
        } else if (currentFragment == null){
            // On a fresh start nothing has set currentFragment yet, so the start screen is chosen
            // here.
            showStartScreen();
        }
        setupDrawer();
        // Runs on fresh and restored starts alike whenever the session is premium.
        if (app.getNetworkManager().isPremium()) {
            showMainContent();
        }

        // Listed device models render the content container in software
        for (String model : softwareLayerModels) {
            // Models are matched by substring, so any model name that contains a listed entry
            // counts; the first match ends the loop.
            if (Build.MODEL.contains(model)) {
                findViewById(ViewIds.content_container)
                        .setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                break;
            }
        }
    }

    /**
     * True when the launch intent's extras hold either the notification action key or the push
     * manager's extra key; false when the intent or its extras are missing.
     */
    public boolean hasNotificationIntent() {
        Intent intent = getIntent();
        PushBaseManager pushManager = app.getPushManager();
        return intent != null && intent.getExtras() != null
                && (intent.getExtras().containsKey("notification_action")
                || intent.getExtras().containsKey(pushManager.getExtraKey()));
    }

    protected void showStartScreen(){
        // Example: a non-premium session opened from a notification still gets the main content.
        // Only a non-premium session with no such intent goes to presenter.onResume.
        if (!app.getNetworkManager().isPremium() && !hasNotificationIntent()) {
            presenter.onResume();
        } else {
            showMainContent();
        }
    }

    public void showMainContent(){
        // Both showStartScreen and onCreate route premium sessions here.
        presenter.onInit();
    }

    protected void initManagers(){
        accountManager = app.getVManager();
        drawerManager = app.getDrawerController();
        networkManager = app.getNetworkManager();
        analyticsManager = app.getAnalyticsManager();
        featureManager = app.getPaymentManager();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_main;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreContentState(savedInstanceState);
    }

    protected void restoreContentState(Bundle savedState){
        // On restore, an open drawer is toggled closed, so the screen comes back with the drawer
        // shut.
        if (drawerManager.isOpen()){
            drawerManager.toggle();
        }
    }

    protected void setupToolbar() {
        toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        app.getEventBus().post(AnalyticsEvents.create());
        // The activity keeps its own action bar manager; it titles the main toolbar.
        actionBarManager = new ActionBarManager();
        actionBarManager.setToolbar(toolbar);
        activeToolbar = toolbar;
    }

    @SuppressWarnings("unused")
    public void onEvent(ProfileRefreshEvent event) {
        // The menu button is wired only while the activity is resumed. Otherwise onResume can wire
        // it later, if menuAttached is still false and the session is premium.
        if (isActivityResumed()) {
            setupMenuButton();
            drawerManager.setDrawerListener(getCurrentFragment());
        }
        // The left drawer unlocks even while paused; LogoutEvent locks it closed again.
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(LogoutEvent event) {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
        }
    }

    public void handleIntent(final Intent newIntent) {
        final PushBaseManager pushManager = app.getPushManager();
        // Clearing the intent after queueing keeps onResume from queueing the same push a second
        // time.
        if (newIntent != null && newIntent.getExtras() != null
                && newIntent.getExtras().containsKey(pushManager.getExtraKey())) {
            pendingAction = new PushActionRunnable(this, newIntent, pushManager);
            processPendingAction();
            setIntent(null);
        }
        // Runs for every intent. If the push action could not run yet, a notification action on
        // the same intent takes its place in pendingAction.
        handleNotificationIntent(newIntent);
    }

    public void handleNotificationIntent(final Intent intent) {
        if (intent != null && intent.getExtras() != null
                && intent.getExtras().containsKey("notification_action")) {
            pendingAction = new NotificationActionRunnable(this, intent);
            processPendingAction();
            setIntent(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        app.setInForeground(true);
        presenter.attachActivity(this);
        // A session signed in before this screen existed had its ProfileRefreshEvent then.
        if (!menuAttached && app.getNetworkManager().isPremium()) {
            setupMenuButton();
        }
        if (currentFragment != null && drawerManager != null) {
            drawerManager.setDrawerListener(currentFragment);
        }
        final Intent intent = getIntent();
        // The launching intent (a push's or a notification's) is checked on every resume until
        // handleIntent clears it.
        if (intent != null) {
            handleIntent(intent);
        }
        // Retries an action queued earlier that could not run then, for example because login data
        // was not yet valid.
        processPendingAction();
    }

    private void processPendingAction() {
        // All three conditions must hold. Otherwise the action stays queued for the next attempt;
        // it is cleared only after it runs.
        if (isActivityResumed() && pendingAction != null && app.getNetworkManager().hasValidLoginData()) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (currentFragment != null) {
            // Read back in onCreate to find the same fragment after the activity is recreated.
            outState.putString(fragmentTagKey, currentFragment.getTag());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Created with the activity; setupMenuButton attaches it to the main toolbar's menu button.
     */
    protected View.OnClickListener menuClickListener = new MenuClickListener(this);

    protected View.OnClickListener getMenuClickListener(){
        return menuClickListener;
    }

    protected void animateToolbar(boolean shouldShow) {
        // Fades to fully opaque or fully transparent over animationDuration, and the listener is
        // told which direction was requested.
        final float alpha = shouldShow ? 1.0f : 0.0f;
        activeToolbar.animate()
                .setDuration(animationDuration)
                .alpha(alpha)
                .setListener(new ToolbarAnimationListener(this, shouldShow))
                .start();
    }

    private OnBackStackChangedListener backStackListener = new BackStackChangeListener(this);

    public void setupDrawer(){
        drawerLayout = (DrawerLayout) findViewById(ViewIds.activity_main_root);
        drawerLayout.setDrawerShadow(Drawable2.main_menu_shadow, Gravity.START);
        // Non-premium sessions start with the left drawer locked shut; ProfileRefreshEvent unlocks
        // it and LogoutEvent locks it again.
        if (!app.getNetworkManager().isPremium()) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
        }
        drawerLayout.setDrawerListener(new DrawerMenuManager(this,
                app.getFragmentMediator().getBaseActivity(), drawerLayout, StringIds.drawer_open,
                StringIds.drawer_close));
        drawerLayout.setFocusableInTouchMode(false);
    }

    private ScreenListener navigationListener = new MainScreenListener(this);

    /**
     * Refreshes the title and menu, then broadcasts the drawer layout and the clicked view.
     */
    protected void handleNavigationClick(View view){
        refreshActionBar();
        app.getEventBus().post(new DrawerStateEvent(drawerLayout, view));
    }

    protected void switchContentView(View view) {
        setDefaultTitle();
        supportInvalidateOptionsMenu();
        // Both runnables go onto the view's message queue, so they run after this method returns,
        // not during it.
        if (drawerLayout.isDrawerVisible(Gravity.LEFT)) {
            view.post(new DrawerOpenedRunnable(this));
        } else {
            // When the left drawer is not visible, the posted runnable toggles the drawer
            // controller.
            view.post(new DrawerRefreshRunnable(this));
        }
        app.getEventBus().post(new DrawerStateEvent(drawerLayout, view));
    }

    protected void setDefaultTitle() {
        showTitle(getString(StringIds.app_name));
    }

    protected void refreshActionBar() {
        if (currentFragment != null) {
            showFragmentTitle();
        }
        supportInvalidateOptionsMenu();
    }

    public void showTitle(final String text) {
        // With no current fragment the title is ignored; for example, setDefaultTitle before the
        // first screen does nothing.
        if (currentFragment != null) {
            ActionBarConfig titleData = new ActionBarConfig(text);
            actionBarManager.applyConfig(titleData);
        }
    }

    protected void showFragmentTitle() {
        ActionBarConfig titleData = null;
        // A fragment not yet added, or one that returns no config, leaves the toolbar as it was.
        if (currentFragment != null && currentFragment.isAdded()) {
            titleData = currentFragment.createActionBarConfig();
        }
        if (titleData != null) {
            actionBarManager.applyConfig(titleData);
        }
    }

    /**
     * Set once the menu button is wired; onResume wires the button for a premium session only
     * while this is still false.
     */
    private boolean menuAttached;

    protected void setupMenuButton() {
        menuAttached = true;
        drawerManager.attachDrawer(drawerLayout);
        // Uses the main toolbar even when a full-screen fragment's toolbar is active.
        toolbar.findViewById(ViewIds.menu_button)
                .setOnClickListener(getMenuClickListener());
        if (getCurrentFragment() != null) {
            drawerManager.setDrawerListener(getCurrentFragment());
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Non-premium sessions ignore new intents. The new intent is not passed to setIntent, so
        // getIntent in onResume still returns the earlier one unless handleIntent cleared it.
        if (app.getNetworkManager().isPremium()) {
            app.getNetworkManager().setBusy(false);
            handleIntent(intent);
        }
    }

    @Override
    protected void onStart() {
        // Calls the base registration directly, because this class's own registerEvents override
        // is empty.
        super.registerEvents();
        app.getEventBus().register(this, NotificationEvent.class,
                new Class[]{NotificationDismissEvent.class, HideLoadingEvent.class,
                    RefreshContentEvent.class, ShowActivitiesEvent.class, ClearErrorEvent.class,
                    PhotosChangedEvent.class, MainScreenEvent.class, CloseDrawersEvent.class,
                    ProfileRefreshEvent.class, LogoutEvent.class, ChatRefreshEvent.class,
                    PrimaryPhotoChangedEvent.class, UpdateActionBarEvent.class,
                    ChatChangedEvent.class, ContentChangedEvent.class, TitleChangedEvent.class,
                    CloseRightDrawerEvent.class, ScreenUpdateEvent.class, ChatOpenEvent.class});
        app.getEventBus().unregister(this, ActivityCountEvent.class);
        presenter.addListener(navigationListener);
        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
        // Registrations and listeners are set up before the base onStart, which registers
        // AnalyticsEvents and attaches the activity to the mediator and navigator again.
        super.onStart();
    }

    @Override
    protected void onStop() {
        app.getNetworkManager().postEvent(this);
        // Undoes the onStart setup step by step: bus registration, the navigation listener and the
        // back-stack listener, then clears the foreground flag set in onResume.
        app.getEventBus().unregister(this);
        presenter.removeListener(navigationListener);
        getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
        app.setInForeground(false);
        ((DatingApplication)getApplication()).getNotificationOverlayManager().clear();
        super.onStop();
    }

    public void setCurrentFragment(final BaseDrawerFragment fragment) {
        // fragment must be non-null, since isFullScreen is called on it below.
        currentFragment = fragment;
        // The menu checks the row of the screen shown, the one a closing menu compares its pick to.
        drawerManager.setDrawerListener(fragment);
        if (fragment.isFullScreen()) {
            activeToolbar = fragment.getToolbar();
            // INVISIBLE rather than GONE keeps the main toolbar's space in the layout.
            toolbar.setVisibility(View.INVISIBLE);
        } else {
            activeToolbar = toolbar;
            toolbar.setVisibility(View.VISIBLE);
        }

        // A full-screen fragment without a toolbar leaves activeToolbar null and the support
        // action bar unchanged.
        if (activeToolbar != null) {
            setSupportActionBar(activeToolbar);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int statusBarHeight = ViewUtils.getStatusBarHeight(this);
                // The height is recomputed from fixed values rather than added to, so repeated
                // calls do not grow it. For example, a 168 px action bar with a 72 px status bar
                // gives a 240 px toolbar with 72 px top padding, which places its content below
                // the status bar.
                activeToolbar.getLayoutParams().height = ViewUtils.getActionBarHeight(this) + statusBarHeight;
                activeToolbar.setPadding(0, statusBarHeight, 0, 0);
            }
        }
    }

    public BaseDrawerFragment getCurrentFragment() {
        return currentFragment;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(NotificationEvent notifyEvent) {
        // The application start hook runs before the payload is shown on the notification overlay.
        app.onAppStart();
        ((DatingApplication)getApplication()).getNotificationOverlayManager().show(notifyEvent.getPayload());
    }

    @SuppressWarnings("unused")
    public void onEvent(CloseDrawersEvent event){
        drawerLayout.closeDrawers();
    }

    @SuppressWarnings("unused")
    public void onEvent(PhotosChangedEvent event) {
        app.getNetworkManager().setBusy(false);
    }

    @SuppressWarnings("unused")
    public void onEvent(NotificationDismissEvent event) {
        presenter.showNotification(event.getNotification(), true);
        // Posted through the bus, so this activity's own CloseDrawersEvent handler closes the
        // drawers while it is registered.
        app.getEventBus().post(new CloseDrawersEvent());
    }

    @SuppressWarnings("unused")
    public void onEvent(HideLoadingEvent event) {
        presenter.hideLoading();
    }

    @SuppressWarnings("unused")
    public void onEvent(RefreshContentEvent event) {
        presenter.refreshContent();
    }

    @SuppressWarnings("unused")
    public void onEvent(ShowActivitiesEvent event) {
        presenter.showActivities();
    }

    @SuppressWarnings("unused")
    public void onEvent(ClearErrorEvent event) {
        presenter.clearError();
    }

    @SuppressWarnings("unused")
    public void onEvent(ChatChangedEvent event) {
        refreshActionBar();
    }

    @SuppressWarnings("unused")
    public void onEvent(TitleChangedEvent event) {
        showTitle(event.getTitle());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay manager lets go of this activity before the view tree is torn down.
        app.getNotificationOverlayManager().releaseActivity(this);
        releaseViews(findViewById(ViewIds.activity_main_root));
    }

    // Detaches background callbacks and removes child views recursively
    private void releaseViews(View contentView) {
        // Clearing drawable callbacks stops backgrounds from holding references to views being
        // torn down.
        if (contentView != null) {
            if (contentView.getBackground()!= null){
                contentView.getBackground().setCallback(null);
            }
            // AdapterView is skipped because its removeAllViews throws
            // UnsupportedOperationException, so its children are left in place.
            if (contentView instanceof ViewGroup && !(contentView instanceof AdapterView)) {
                for (int i = 0; i < ((ViewGroup) contentView).getChildCount(); i++) {
                    releaseViews(((ViewGroup) contentView).getChildAt(i));
                }
                ((ViewGroup) contentView).removeAllViews();
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(final CloseRightDrawerEvent event) {
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Default back handling runs only when there is no
        // fragment, or when an attached fragment does not consume the press; in every other case the
        // press does nothing.
        if (hasOpenDrawer()) {
            drawerManager.toggle();
        } else if (currentFragment == null
                || !currentFragment.onBackPressed() && currentFragment.isAdded()) {
            super.onBackPressed();
        }
    }

    /**
     * Back was pressed on a screen with nothing left on the back stack: the home screen is shown.
     */
    public void handleEmptyBackStack() {
        presenter.showHome();
    }

    protected boolean hasOpenDrawer() {
        // Asks the drawer controller rather than the layout, so onBackPressed sees the
        // controller's state.
        return drawerManager.isOpen();
    }

    // Events are registered in onStart and unregistered in onStop instead
    @Override
    protected void unregisterEvents() {}

    /**
     * BaseActivity's onResume and onPause still call these, but here they do nothing; onStart
     * reaches the base version through super.registerEvents().
     */
    @Override
    protected void registerEvents() {}

    @SuppressWarnings("unused")
    public void onEvent(final UpdateActionBarEvent event) {
        refreshActionBar();
    }

    /**
     * May return a full-screen fragment's toolbar, or null when that fragment has none.
     */
    public Toolbar getActiveToolbar() {
        return activeToolbar;
    }
}

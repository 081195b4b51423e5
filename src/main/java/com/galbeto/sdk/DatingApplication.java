/*
 * Declares the application object as abstract methods only: accessors for managers, factories,
 * navigators, the event bus, the database and settings, plus lifecycle, foreground and badge
 * hooks. A concrete subclass supplies every instance and decides when each one is built. This
 * class holds no state and runs no code of its own, so any order between its methods comes from
 * that subclass.
 */
package com.galbeto.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.support.multidex.MultiDexApplication;

import com.galbeto.sdk.database.DatabaseManager;
import com.galbeto.sdk.manager.AnalyticsManager;
import com.galbeto.sdk.manager.AppCallbacks;
import com.galbeto.sdk.manager.BaseSearchManager;
import com.galbeto.sdk.manager.BaseTrackingManager;
import com.galbeto.sdk.manager.BaseUserManager;
import com.galbeto.sdk.manager.DrawerController;
import com.galbeto.sdk.manager.EmojiImageLoader;
import com.galbeto.sdk.manager.FacebookManager;
import com.galbeto.sdk.manager.FlirtCastManager;
import com.galbeto.sdk.manager.BaseAnimationManager;
import com.galbeto.sdk.manager.BaseChatManager;
import com.galbeto.sdk.manager.MailManager;
import com.galbeto.sdk.manager.MatchesManager;
import com.galbeto.sdk.manager.NotificationManager;
import com.galbeto.sdk.manager.NotificationOverlayManager;
import com.galbeto.sdk.manager.PaymentManager;
import com.galbeto.sdk.manager.PhotoManager;
import com.galbeto.sdk.manager.PushBaseManager;
import com.galbeto.sdk.manager.StickersManager;
import com.galbeto.sdk.manager.UserPreferences;
import com.galbeto.sdk.manager.VisitorsManager;
import com.galbeto.sdk.manager.WhoLikedMeManager;
import com.galbeto.sdk.manager.WinkManager;
import com.galbeto.sdk.remarketing.RemarketingManager;
import com.galbeto.sdk.settings.BaseServerSettings;
import com.galbeto.sdk.ui.AdapterFactory;
import com.galbeto.sdk.ui.ItemFactory;
import com.galbeto.sdk.ui.ScreenNavigator;
import com.galbeto.sdk.ui.ScreenPresenter;
import com.galbeto.sdk.ui.widget.util.ScaleTypes;
import com.galbeto.sdk.util.AppUtils;

/**
 * Extending MultiDexApplication lets the app load classes from more than one dex file on platforms
 * without native multidex support.
 */
public abstract class DatingApplication extends MultiDexApplication {

    abstract public VisitorsManager getVisitorManager();

    abstract public MatchesManager getMatchesManager();

    abstract public WhoLikedMeManager getWhoLikedMeManager();

    abstract public BaseTrackingManager getTrackingManager();

    abstract public PushBaseManager getPushManager();

    abstract public AlarmManager getAlarmManager();

    abstract public BaseSearchManager getSearchManager();

    abstract public DrawerController getDrawerController();

    abstract public NotificationOverlayManager getNotificationOverlayManager();

    abstract public ScaleTypes getImageLoader();

    abstract public boolean isLiveServer();

    abstract public String getStoreUrl();

    abstract public StickersManager getStickersManager();

    /**
     * Protected factory, callable only from subclasses and this package. It sits next to the
     * public getTrackingManager, and the subclass decides whether that getter returns an instance
     * built here.
     */
    protected abstract BaseTrackingManager createTrackingManager();

    abstract public UserPreferences getVManager();

    /**
     * Setter half of the foreground state that isInForeground reads back; storing it is left to
     * the subclass.
     */
    abstract public void setInForeground(boolean foreground);

    /**
     * Protected, so only subclasses and this package can obtain this PendingIntent, which is
     * declared beside the public getAlarmManager.
     */
    protected abstract PendingIntent getPendingIntent();

    abstract public MailManager getMailManager();

    abstract public void updateAppBadge();

    abstract public PhotoManager getPhotoManager();

    abstract public AnalyticsManager getAnalyticsManager();

    abstract public RemarketingManager getRemarketingManager();

    abstract public ScreenPresenter getFragmentMediator();

    abstract public BaseUserManager getUserManager();

    /**
     * Like createTrackingManager, this factory and createPaymentManager are protected builders,
     * paired with the public getters getDrawerController and getPaymentManager.
     */
    protected abstract DrawerController createDrawerController();

    protected abstract PaymentManager createPaymentManager();

    abstract public AppCallbacks getNetworkManager();

    abstract public ScreenNavigator getUiMediatorPrimary();

    /**
     * onAppStart and onAppStop form a start and stop pair; nothing at this level enforces their
     * order or how often they are called.
     */
    abstract public void onAppStart();

    abstract public void onAppStop();

    abstract public boolean isInForeground();

    abstract public void clearAppBadge();

    /**
     * Uses the greenrobot EventBus by its fully qualified name. Objects registered on it receive
     * posted events through their public onEvent methods, and they should unregister when done so
     * the bus drops its reference to them.
     */
    abstract public de.greenrobot.event.EventBus getEventBus();

    abstract public AppUtils getAppUtils();

    abstract public DatabaseManager getDatabaseManager();

    abstract public EmojiImageLoader getEmojiImageLoader();

    abstract public PaymentManager getPaymentManager();

    abstract public NotificationManager getNotificationManager();

    abstract public WinkManager getWinkManager();

    abstract public ItemFactory getItemFactory();

    abstract public AdapterFactory getAdapterFactory();

    abstract public BaseAnimationManager getAnimationManager();

    abstract public FlirtCastManager getFlirtCastManager();

    abstract public FacebookManager getFacebookManager();

    abstract public BaseServerSettings getServerSettings();

    abstract public BaseChatManager getChatManager();
}

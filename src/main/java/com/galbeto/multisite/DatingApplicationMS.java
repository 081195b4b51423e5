/*
 * Acts as the app-wide Application that builds, caches and hands out the managers the rest of the
 * app reaches through the sdk base types. Most managers are created on first request with a null
 * check, a class-level lock and a second null check. Others forward to a singleton's getInstance,
 * and onCreate calls many getters in a fixed order so those objects exist at startup. Foreground
 * changes reschedule a repeating alarm that starts ActivityService, clear or refresh the launcher
 * badge and notify registered listeners. A logout event cancels that alarm. Subclasses must supply
 * createUiMediator and may override the factory methods for the fragment mediator, side menu,
 * settings provider and tracking manager.
 */
package com.galbeto.multisite;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.app.NotificationManagerCompat;

import com.crashlytics.android.Crashlytics;
import com.galbeto.multisite.manager.AnalyticsManagerMS;
import com.galbeto.multisite.manager.AnimationManager;
import com.galbeto.multisite.manager.FacebookManagerMs;
import com.galbeto.multisite.manager.FbAudienceNetworkManager;
import com.galbeto.multisite.manager.FlirtCastManagerMs;
import com.galbeto.multisite.manager.MP4DownloadManager;
import com.galbeto.multisite.manager.MailCacheManager;
import com.galbeto.multisite.manager.MsLoginHandler;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.multisite.manager.MutualLikeMessageManager;
import com.galbeto.multisite.manager.NotificationManagerMs;
import com.galbeto.multisite.manager.PhotoUploadManager;
import com.galbeto.multisite.manager.PreferencesManagerMs;
import com.galbeto.multisite.manager.ProfileConverter;
import com.galbeto.multisite.manager.PushMessageManager;
import com.galbeto.multisite.manager.PushNotificationSettingsManagerMs;
import com.galbeto.multisite.manager.RateTheAppPopupManager;
import com.galbeto.multisite.manager.RemarketingBannerManager;
import com.galbeto.multisite.manager.ResourceManagerMs;
import com.galbeto.multisite.manager.SearchManagerMs;
import com.galbeto.multisite.manager.TrackingManager;
import com.galbeto.multisite.manager.TutorialManager;
import com.galbeto.multisite.manager.UserManager;
import com.galbeto.multisite.manager.XMPPManagerMs;
import com.galbeto.multisite.payment.checkout.NotificationHelper;
import com.galbeto.multisite.quiz.QuizManager;
import com.galbeto.multisite.service.ActivityService;
import com.galbeto.multisite.settings.ServerSettings;
import com.galbeto.multisite.ui.ActivityMediatorMS;
import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.multisite.ui.FragmentMediator;
import com.galbeto.multisite.ui.ListItemFactory;
import com.galbeto.multisite.ui.MultisiteAdapterFactory;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.database.DatabaseManager;
import com.galbeto.sdk.events.LogoutEvent;
import com.galbeto.sdk.listener.ForegroundListener;
import com.galbeto.sdk.manager.AppCallbacks;
import com.galbeto.sdk.manager.BaseAnalyticsManager;
import com.galbeto.sdk.manager.BaseAnimationManager;
import com.galbeto.sdk.manager.BaseSearchManager;
import com.galbeto.sdk.manager.BaseTrackingManager;
import com.galbeto.sdk.manager.BaseUserManager;
import com.galbeto.sdk.manager.DrawerController;
import com.galbeto.sdk.manager.EmojiImageLoader;
import com.galbeto.sdk.manager.FacebookManager;
import com.galbeto.sdk.manager.FlirtCastManager;
import com.galbeto.sdk.manager.LoginHandler;
import com.galbeto.sdk.manager.MailManager;
import com.galbeto.sdk.manager.MatchesManager;
import com.galbeto.sdk.manager.NotificationManager;
import com.galbeto.sdk.manager.NotificationOverlayManager;
import com.galbeto.sdk.manager.PaymentManager;
import com.galbeto.sdk.manager.PushBaseManager;
import com.galbeto.sdk.manager.StickersManager;
import com.galbeto.sdk.manager.UserPreferences;
import com.galbeto.sdk.manager.VisitorsManager;
import com.galbeto.sdk.manager.WhoLikedMeManager;
import com.galbeto.sdk.manager.WinkManager;
import com.galbeto.sdk.receiver.ADBReceiver;
import com.galbeto.sdk.remarketing.RemarketingManager;
import com.galbeto.sdk.settings.BaseServerSettings;
import com.galbeto.sdk.ui.ActivityMediator;
import com.galbeto.sdk.ui.AdapterFactory;
import com.galbeto.sdk.ui.ItemFactory;
import com.galbeto.sdk.ui.ScreenNavigator;
import com.galbeto.sdk.ui.ScreenPresenter;
import com.galbeto.sdk.ui.widget.util.ScaleTypes;
import com.galbeto.sdk.util.AppUtils;
import com.galbeto.sdk.util.DensityUtils;
import com.galbeto.sdk.util.Logger;

import de.greenrobot.event.EventBus;

import io.fabric.sdk.android.Fabric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class DatingApplicationMS extends DatingApplication {
	/**
	 * Changed only through setInForeground; it starts false, so the first call with true runs the
	 * full start sequence.
	 */
	protected boolean inForeground = false;
	/**
	 * A copy-on-write list lets listeners be added or removed while setInForeground is looping
	 * over them, without a ConcurrentModificationException.
	 */
	protected List<ForegroundListener> listeners = new CopyOnWriteArrayList<ForegroundListener>();

	private MP4DownloadManager mp4DownloadManager;

	private XMPPManagerMs xmppManager;

	/**
	 * Returns the side menu mediator assigned in onCreate; before onCreate runs this is null.
	 */
	@Override
	public ListItemFactory getItemFactory() {
		return getSideMenuMediator();
	}

	/**
	 * This and the similar one-line getters below expose a concrete manager under the sdk base
	 * type that shared code asks for.
	 */
	public BaseAnalyticsManager getBaseAnalyticsManager() {
		return getAnalyticsManager();
	}

	public BaseAnimationManager getBaseAnimationManager() {
		return getAnimationManager();
	}

	@Override
	public RemarketingManager getRemarketingManager() {
		return getRemarketingBannerManager();
	}

	public LoginHandler getLoginHandler() {
		return getMsLoginHandler();
	}

	public ScreenPresenter getScreenPresenter() {
		return getFragmentMediator();
	}

	public BaseUserManager getBaseUserManager() {
		return getUserManager();
	}

	private AnalyticsManagerMS analyticsManager;
	private com.galbeto.multisite.manager.ChatManager chatManager;
	private FlirtCastManager flirtCastManager;
	private PushMessageManager pushMessageManager;
	private PushNotificationSettingsManagerMs pushSettingsManager;
	private QuizManager quizManager;
	private MutualLikeMessageManager mutualLikeMessageManager;

	/**
	 * Delegates to the lazily built mediator that the subclass supplies through createUiMediator.
	 */
	@Override
	public MultisiteAdapterFactory getAdapterFactory() {
		return getUiMediator();
	}

	public AppCallbacks getAppCallbacks() {
		return getNetworkManager();
	}

	public ScreenNavigator getScreenNavigator() {
		return getUiMediatorPrimary();
	}

	public NotificationHelper getNotificationHelper() {
		return NotificationHelper.getInstance(this);
	}


	@Override
	public void onAppStop() {
		// Replaces the one-minute schedule set by onAppStart with an inexact repeat of 14,400,000
		// ms, which is 4 hours. The first trigger is now, and it uses the same PendingIntent
		// recipe, so the same ActivityService alarm is targeted.
		getAlarmManager().setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), 14400000L, getPendingIntent());
	}

	@Override
	public boolean isInForeground() {
		return inForeground;
	}

	@Override
	public void setInForeground(boolean foreground) {
		// Acts only on a real change, so repeated calls with the same value neither reschedule
		// alarms nor notify listeners twice.
		if (inForeground != foreground) {
			inForeground = foreground;

			if (inForeground) {
				// The network foreground hook runs only for an authorized session. The alarm then
				// switches to the one-minute rate and the badge is cleared while the user is in
				// the app.
				if (getNetworkManager().isAuthorized()) getNetworkManager().onAppForeground();
				onAppStart();
				clearAppBadge();
			} else {
				onAppStop();
				// The badge is recomputed only for an authorized session, after the alarm has been
				// switched to the four-hour rate.
				if (getNetworkManager().isAuthorized()) updateAppBadge();
			}
			// Listeners hear about the change only after alarms and badge have been handled, and
			// they receive the new value.
			for (ForegroundListener listener : listeners) {
				listener.onForegroundChanged(foreground);
			}
		}

	}


	@Override
	public EventBus getEventBus() {
		return eventBus;
	}

	@Override
	public AppUtils getAppUtils() {
		return AppUtils.getInstance();
	}


	@Override
	public FlirtCastManager getFlirtCastManager() {
		// The null check, class lock and second null check build the manager once even if two
		// threads race on the first call. Later calls return the cached field without locking. The
		// other lazy getters here follow the same pattern.
		if (flirtCastManager == null) {
			synchronized (FlirtCastManager.class) {
				if (flirtCastManager == null) {
					flirtCastManager = new FlirtCastManagerMs(this);
				}
			}
		}
		return flirtCastManager;
	}

	public ListItemFactory getSideMenuMediator() {
		return sideMenuMediator;
	}

	private DatabaseManager databaseManager;

	@Override
	public DatabaseManager getDatabaseManager() {
		if (databaseManager == null) {
			synchronized (DatabaseManager.class) {
				if (databaseManager == null) {
					databaseManager = new DatabaseManager(this);
				}
			}
		}
		return databaseManager;
	}

	@Override
	public void clearAppBadge() {
		me.leolin.shortcutbadger.ShortcutBadger.removeCount(this);
	}

	private FacebookManager facebookManager;

	@Override
	public FacebookManager getFacebookManager() {
		if (facebookManager == null) {
			synchronized (FacebookManager.class) {
				if (facebookManager == null) {
					facebookManager = new FacebookManagerMs(this);
				}
			}
		}
		return facebookManager;
	}

	@Override
	public boolean isLiveServer() {
		// Compares the configured server URL with the live URL string. onCreate uses the result to
		// turn logging on only for non-live servers.
		return getServerSettings().getServerUrl().equals(getString(StringIds.server_url_live));
	}

	private EmojiImageLoader resourceManager;

	@Override
	public EmojiImageLoader getEmojiImageLoader() {
		if (resourceManager == null) {
			synchronized (EmojiImageLoader.class) {
				if (resourceManager == null) {
					resourceManager = new ResourceManagerMs(this);
				}
			}
		}
		return resourceManager;
	}

	private WinkManager winkManager;

	@Override
	public WinkManager getWinkManager() {
		if (winkManager == null) {
			synchronized (WinkManager.class) {
				if (winkManager == null) {
					winkManager = new WinkManager(this);
				}
			}
		}
		return winkManager;
	}

	private VisitorsManager visitorsManager;

	@Override
	public VisitorsManager getVisitorManager() {
		if (visitorsManager == null) {
			synchronized (VisitorsManager.class) {
				if (visitorsManager == null) {
					visitorsManager = new VisitorsManager(this);
				}
			}
		}
		return visitorsManager;
	}

	private MatchesManager matchesManager;

	@Override
	public MatchesManager getMatchesManager() {
		if (matchesManager == null) {
			synchronized (MatchesManager.class) {
				if (matchesManager == null) {
					matchesManager = new MatchesManager(this);
				}
			}
		}
		return matchesManager;
	}

	private WhoLikedMeManager whoLikedMeManager;

	@Override
	public WhoLikedMeManager getWhoLikedMeManager() {
		if (whoLikedMeManager == null) {
			synchronized (WhoLikedMeManager.class) {
				if (whoLikedMeManager == null) {
					whoLikedMeManager = new WhoLikedMeManager(this);
				}
			}
		}
		return whoLikedMeManager;
	}

	private NotificationManager notificationManager;

	@Override
	public NotificationManager getNotificationManager() {
		if (notificationManager == null) {
			synchronized (NotificationManager.class) {
				if (notificationManager == null) {
					notificationManager = new NotificationManagerMs(this);
				}
			}
		}
		return notificationManager;
	}

	private TrackingManager trackingManager;

	/**
	 * onCreate casts the result to TrackingManager, so an override must return that type or
	 * startup throws a ClassCastException.
	 */
	@Override
	protected BaseTrackingManager createTrackingManager() {
		return new TrackingManager(this);
	}

	@Override
	public TrackingManager getTrackingManager() {
		// Stays null until onCreate has stored the result of createTrackingManager.
		return trackingManager;
	}

	@Override
	public PushBaseManager getPushManager() {
		if (pushMessageManager == null) {
			synchronized (PushBaseManager.class) {
				if (pushMessageManager == null) {
					pushMessageManager = new PushMessageManager(this);
				}
			}
		}
		return pushMessageManager;
	}

	public MP4DownloadManager getMp4DownloadManager() {
		if (mp4DownloadManager == null) {
			synchronized (MP4DownloadManager.class) {
				if (mp4DownloadManager == null) {
					mp4DownloadManager = new MP4DownloadManager(this);
				}
			}
		}
		return mp4DownloadManager;
	}

	/**
	 * Called at most once, lazily, from getUiMediator rather than from onCreate.
	 */
	protected abstract MultisiteAdapterFactory createUiMediator();

	private EventBus eventBus;

	@Override
	public void onCreate() {
		super.onCreate();
		// The Facebook SDK is initialized before activateApp logs the app activation.
		com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());
		com.facebook.appevents.AppEventsLogger.activateApp(this);

		// Logging is enabled when the server is not the live one. Crashlytics is started only when
		// logging ends up disabled.
		Logger.init(this, !isLiveServer());
		if (!Logger.isEnabled()) {
			Fabric.with(this, new Crashlytics());
		}

		eventBus = EventBus.getDefault();
		// Registers this object for LogoutEvent only, which is delivered to onEvent(LogoutEvent).
		eventBus.register(this, LogoutEvent.class, new Class[0]);

		// The tracking manager is created before the mediators and managers that follow.
		trackingManager = (TrackingManager) createTrackingManager();

		// The fragment mediator is created only if still null. The default factory returns null,
		// so it stays null unless a subclass overrides createFragmentMediator.
		if (fragmentMediator == null) fragmentMediator = createFragmentMediator();

		paymentManager = createPaymentManager();

		sideMenuMediator = createSideMenuMediator();

		settingsProvider = createSettingsProvider();

		registerAdbReceiver();

		ProfileConverter.init(this);

		// These calls are made only for their side effect of building each lazy manager now, in
		// this order, instead of on first use.
		getAlarmManager();
		getDatabaseManager();
		getEmojiImageLoader();
		getWinkManager();
		getVisitorManager();
		getMatchesManager();
		getWhoLikedMeManager();
		getNotificationManager();
		getFlirtCastManager();
		getRateTheAppManager();
		getSearchManager();
		getPushManager();

		getPushSettingsManager();

		getQuizManager();
		getMutualLikeMessageManager();

		getAnalyticsManager();

		getMp4DownloadManager();

        // Runs last, after the managers above exist, and queues the notification reminder only
        // when notifications are off.
        scheduleNotificationTagReminder();

	}

	public UserManager getUserManager() {
		return UserManager.getInstance(this);
	}

	public com.galbeto.multisite.factory.ActionFactory getSettingsProvider() {
		return settingsProvider;
	}

	public FbAudienceNetworkManager getFbAudienceNetworkManager() {
		return FbAudienceNetworkManager.getInstance(this);
	}


	@Override
	public AlarmManager getAlarmManager() {
		if (alarmManager == null) {
			synchronized (AlarmManager.class) {
				if (alarmManager == null) {
					alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				}
			}
		}
		return alarmManager;
	}

	private AlarmManager alarmManager;
	private FragmentMediator fragmentMediator;
	private ListItemFactory sideMenuMediator;

	public FragmentMediator getFragmentMediator() {
		return fragmentMediator;
	}

	/**
	 * Default returns null, which also makes getFragmentMediator and getScreenPresenter return
	 * null unless a subclass overrides this.
	 */
	protected FragmentMediator createFragmentMediator() {
		return null;
	}

	protected ListItemFactory createSideMenuMediator() {
		return new ListItemFactory(this);
	}

	public void onEvent(LogoutEvent event) {
		// A freshly built PendingIntent with the same target, request code and extra matches the
		// scheduled one, so the repeating alarm is removed.
		getAlarmManager().cancel(getPendingIntent());
	}

	public DialogManager getUiMediatorPrimary() {
		return DialogManager.getInstance(this);
	}

	protected com.galbeto.multisite.factory.ActionFactory createSettingsProvider() {
		return new com.galbeto.multisite.factory.BaseLikeActionFactory(this);
	}

	@Override
	public void onAppStart() {
		// Repeats every 60,000 ms (one minute), with the first trigger at the current elapsed
		// time, so the service starts straight away.
		getAlarmManager().setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), 60000L, getPendingIntent());
	}


	private BaseSearchManager searchManager;

	private AnimationManager animationManager;
	private RateTheAppPopupManager rateTheAppManager;


	public AnimationManager getAnimationManager() {
		if (animationManager == null) {
			synchronized (AnimationManager.class) {
				if (animationManager == null) {
					animationManager = new AnimationManager(this);
				}
			}
		}
		return animationManager;
	}

	public RateTheAppPopupManager getRateTheAppManager() {
		if (rateTheAppManager == null) {
			synchronized (RateTheAppPopupManager.class) {
				if (rateTheAppManager == null) {
					rateTheAppManager = new RateTheAppPopupManager(this);
				}
			}
		}
		return rateTheAppManager;
	}

	public TutorialManager getTutorialManager() {
		return TutorialManager.getInstance(this);
	}

	private MultisiteAdapterFactory uiMediator;
	private DrawerController drawerController;

	private ScaleTypes imageLoader;
	private PaymentManager paymentManager;

	public MultisiteAdapterFactory getUiMediator() {
		if (uiMediator == null) {
			synchronized (MultisiteAdapterFactory.class) {
				if (uiMediator == null) {
					uiMediator = createUiMediator();
				}
			}
		}
		return uiMediator;
	}

	public AnalyticsManagerMS getAnalyticsManager() {
		if (analyticsManager == null) {
			synchronized (AnalyticsManagerMS.class) {
				if (analyticsManager == null) {
					analyticsManager = new AnalyticsManagerMS(this);
				}
			}
		}
		return analyticsManager;
	}

	@Override
	public DrawerController getDrawerController() {
		if (drawerController == null) {
			synchronized (DrawerController.class) {
				if (drawerController == null) {
					drawerController = createDrawerController();
				}
			}
		}
		return drawerController;
	}

	@Override
	public ScaleTypes getImageLoader() {
		if (imageLoader == null) {
			synchronized (AnalyticsManagerMS.class) {
				if (imageLoader == null) {
					imageLoader = new ScaleTypes();
				}
			}
		}
		return imageLoader;
	}

	private PhotoUploadManager photoUploadManager;

	public PhotoUploadManager getPhotoManager() {
		if (photoUploadManager == null) {
			synchronized (PhotoUploadManager.class) {
				if (photoUploadManager == null) {
					photoUploadManager = new PhotoUploadManager(this);
				}
			}
		}
		return photoUploadManager;
	}

	@Override
	public BaseSearchManager getSearchManager() {
		if (searchManager == null) {
			synchronized (BaseSearchManager.class) {
				if (searchManager == null) {
					searchManager = new SearchManagerMs(this);
				}
			}
		}
		return searchManager;
	}

	@Override
	public NotificationOverlayManager getNotificationOverlayManager() {
		return NotificationOverlayManager.getInstance(this);
	}

	// actions handled by the adb debug receiver
	private void registerAdbReceiver() {
		// The receiver is registered with the DUMP permission, so only senders holding that
		// permission, such as an adb shell, can deliver these actions.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.galbeto.sdk.CHANGE_IP_ADDRESS");
		intentFilter.addAction("com.galbeto.sdk.SHOW_SCREEN");
		intentFilter.addAction("com.galbeto.sdk.SHOW_USER");
		intentFilter.addAction("com.galbeto.sdk.FILL_FAKE_DATA");
		intentFilter.addAction("com.galbeto.sdk.TEST_PAYMENT_MODE");
		intentFilter.addAction("com.galbeto.sdk.ACTION_BLOCK_INCOMING");
		registerReceiver(new ADBReceiver(this), intentFilter, android.Manifest.permission.DUMP, null);
	}

	@Override
	public String getStoreUrl() {
		// A build-time boolean resource picks the Amazon or Google store prefix, and the package
		// name is appended to it.
		if (getResources().getBoolean(BooleanResources.is_amazon_build)) {
			return getString(StringIds.amazon_market_prefix) + getPackageName();
		}
		return getString(StringIds.google_market_prefix) + getPackageName();
	}


	@Override
	public PaymentManager getPaymentManager() {
		return paymentManager;
	}

	@Override
	protected PaymentManager createPaymentManager() {
		// Called once from onCreate; getPaymentManager returns the stored result and is null
		// before that.
		return com.galbeto.multisite.payment.checkout.PaymentManager.getInstance(this);
	}

	private StickersManager stickersManager;

	@Override
	public StickersManager getStickersManager() {
		if (stickersManager == null) {
			synchronized (StickersManager.class) {
				if (stickersManager == null) {
					stickersManager = new StickersManager(this);
				}
			}
		}
		return stickersManager;
	}

	public RemarketingBannerManager getRemarketingBannerManager() {
		return RemarketingBannerManager.getInstance(this);
	}

	// generates the id on first use and keeps it in the preferences
	public int getOrCreateAppId() {
		// A stored 0 means no id yet. For example, if 0 is read and randomId gives 4821, then 4821
		// is saved and every later call returns it. If randomId ever returned 0, a new id would be
		// drawn on the next call.
		int appId = getVManager().getNumberOfCores();
		if (appId == 0) {
			appId = DensityUtils.randomId();
			getVManager().setNumberOfCores(appId);
		}
		return appId;
	}

	public MultisiteNetworkManager getNetworkManager() {
		return MultisiteNetworkManager.getInstance(this);
	}

	@Override
	public BaseServerSettings getServerSettings() {
		return ServerSettings.getInstance(this);
	}

	@Override
	protected PendingIntent getPendingIntent() {
		// Every call builds an equivalent intent to ActivityService with the startFromApp extra
		// and request code 12345. FLAG_CANCEL_CURRENT cancels any matching earlier PendingIntent
		// before a new one is returned.
		Intent i = new Intent(this, ActivityService.class);
		i.putExtra("startFromApp", true);
		return PendingIntent.getService(this, 12345, i, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	@Override
	public MailManager getMailManager() {
		return MailCacheManager.getInstance(this);
	}

	@Override
	public PreferencesManagerMs getVManager() {
		return (PreferencesManagerMs) PreferencesManagerMs.getInstance(this);
	}

	public XMPPManagerMs getXmppManager() {
		if (xmppManager == null) {
			synchronized (XMPPManagerMs.class) {
				if (xmppManager == null) {
					xmppManager = new XMPPManagerMs(this);
				}
			}
		}
		return xmppManager;
	}

	public com.galbeto.multisite.manager.ChatManager getChatManager() {
		if (chatManager == null) {
			synchronized (com.galbeto.multisite.manager.ChatManager.class) {
				if (chatManager == null) {
					chatManager = com.galbeto.multisite.manager.ChatManager.getInstance(this);
				}
			}
		}
		return chatManager;
	}

	@Override
	public void updateAppBadge() {
		// apply app badge
		if (getUserManager().getOwnProfile().getActivityCounters() != null) {
			// The cast holds because getMailManager returns MailCacheManager's instance.
			MailCacheManager mailCacheManager = (MailCacheManager) getMailManager();
			// The badge shows unread mail plus pending notifications; for example, 3 unread and 2
			// notifications give 5. Nothing is applied while the own profile has no activity
			// counters.
			int count = mailCacheManager.countUnread() + getNotificationManager().getNotifications().size();
			me.leolin.shortcutbadger.ShortcutBadger.applyCount(getApplicationContext(), count);
		}
	}

	public MsLoginHandler getMsLoginHandler() {
		return MsLoginHandler.getInstance(this);
	}

	/**
	 * The sign-in screen starts: the login handler is built once and registers itself for the
	 * registration and login answers.
	 */
	public void onAuthStarted() {
		getMsLoginHandler();
	}

	public PushNotificationSettingsManagerMs getPushSettingsManager() {
		if (pushSettingsManager == null) {
			synchronized (PushNotificationSettingsManagerMs.class) {
				if (pushSettingsManager == null) {
					pushSettingsManager = new PushNotificationSettingsManagerMs(this);
				}
			}
		}
		return pushSettingsManager;
	}

	public QuizManager getQuizManager() {
		if (quizManager == null) {
			synchronized (QuizManager.class) {
				if (quizManager == null) {
					quizManager = QuizManager.getInstance(this);
				}
			}
		}
		return quizManager;
	}

	public MutualLikeMessageManager getMutualLikeMessageManager() {
		if (mutualLikeMessageManager == null) {
			synchronized (MutualLikeMessageManager.class) {
				if (mutualLikeMessageManager == null) {
					mutualLikeMessageManager = MutualLikeMessageManager.getInstance(this);
				}
			}
		}
		return mutualLikeMessageManager;
	}

	private ActivityMediator activityMediator;

	public ActivityMediator getActivityMediator() {
		if (activityMediator == null) {
			synchronized (ActivityMediator.class) {
				if (activityMediator == null) {
					activityMediator = new ActivityMediatorMS(this);
				}
			}
		}
		return activityMediator;
	}



	/**
	 * Created when the object is constructed, before onCreate. It is package-private so
	 * NotificationTagRunnable can cancel its own task.
	 */
	com.galbeto.multisite.task.DelayedTaskManager notificationTagManager = new com.galbeto.multisite.task.DelayedTaskManager(this);

	public com.galbeto.multisite.task.DelayedTaskManager getNotificationTagManager() {
		return notificationTagManager;
	}

	private com.galbeto.multisite.factory.ActionFactory settingsProvider;

    private void scheduleNotificationTagReminder() {
        boolean notificationEnabled = NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();
        // Runs only when notifications are disabled. It schedules the reminder under the key
        // "turn_on_notification_tag" after 2 × 60 × 1000 = 120,000 ms, two minutes, and
        // NotificationTagRunnable cancels that same key.
        if (!notificationEnabled)
            notificationTagManager.schedule(
                    "turn_on_notification_tag",
                    new com.galbeto.multisite.task.DelayedTask(new NotificationTagRunnable(this), 2 * 60 * 1000));
    }

}
